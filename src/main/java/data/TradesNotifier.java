package data;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Broadcasts trade changes: Trades.post notes its token in tokenSet, and after each poll
 * TradesData calls fireAll, which calls every listener's tradesDataChanged once per token in the
 * set.
 */
public class TradesNotifier {
    private static final List<TradesNotify> listeners = Collections.synchronizedList(new ArrayList<>(64));
    private static final IntSet tokenSet = new IntOpenHashSet();

    public static void add(final TradesNotify listener) {
        listeners.add(listener);
    }

    public static void remove(final TradesNotify listener) {
        listeners.remove(listener);
    }

    public static void fire(final int token) {
        // Iterating a synchronized list needs a lock on the list itself, which also holds off add
        // and remove while listeners run.
        synchronized (listeners) {
            for (final TradesNotify listener : listeners) {
                listener.tradesDataChanged(token);
            }
        }
    }

    static void note(final int token) {
        tokenSet.add(token);
    }

    static void fireAll() {
        for (final int token : tokenSet) {
            fire(token);
        }
    }
}
