/*
 * Toolbar button that gives MBP the token selected in the spread watch, as both its token and its
 * spread token, then asks App to show MBP.
 */
package app.ralverel;

import app.App;

import controls.ToolButton;

import data.MBP;

class ButtonSpreadQuote extends ToolButton {

    private static final long serialVersionUID = 1L;

    public ButtonSpreadQuote() {
        super("spreadquote.png", "View SpreadQuote");
    }

    @Override
    protected void execute() {
        MBP.SetToken(RalveRelControl.getSelectedToken());
        MBP.SetSpreadToken(RalveRelControl.getSelectedToken());
        App.ShowMBP();
    }

}
