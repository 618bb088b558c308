/*
 * Forwards a window's closing event to the watched IWindow by calling its closed method.
 */
package symbols;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CWatchClose extends WindowAdapter {


    private IWindow towatch;

    CWatchClose(IWindow w) {
        this.towatch = w;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        towatch.closed();
    }

}
