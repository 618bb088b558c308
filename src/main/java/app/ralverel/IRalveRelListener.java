package app.ralverel;

/*
 * Listener interface for spread watch events
 */
public interface IRalveRelListener {

    /*
     * Called upon row select on spread watch table
     */
    void onRowSelect(int selectedToken);
}
