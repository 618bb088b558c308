/*
 * Toolbar button labelled Spread Watch whose action only asks App to show the spread watch view.
 */
package app.ralverel;

import app.App;

import controls.ToolButtonB;

public class ButtonRalveRel extends ToolButtonB {

    private static final long serialVersionUID = 1L;

    public ButtonRalveRel() {

        super("ralverel.png", "Spread Watch");
    }

    @Override
    protected void execute() {
        App.ShowRalveRel();
    }

}
