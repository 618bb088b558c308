/*
 * Callback that receives the token whose trades changed.
 */
package data;

public interface TradesNotify {
    void tradesDataChanged(int token);
}
