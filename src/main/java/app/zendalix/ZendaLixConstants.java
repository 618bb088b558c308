/*
 * Holds the shared constant for the number of levels in the book.
 */
package app.zendalix;

public class ZendaLixConstants {
    public static final int NUM_LEVELS_IN_BOOK = 10;

    public ZendaLixConstants() {
    }
}
