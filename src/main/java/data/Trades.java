/*
 * Holds one token's trades in three parallel arrays kept in ascending volume order, which locate
 * searches by bisection. post overwrites the entry with an equal volume or inserts a new one,
 * growing the arrays by 32 when full, and then records the token with TradesNotifier. The
 * package-level getters read rows in reverse array order, so row 0 is the highest-volume entry.
 */
package data;

public class Trades {
    private int token;
    private int[] time = new int[32];
    private int[] price = new int[32];
    private int[] volume = new int[32];
    private int nticks;

    Trades(int token) {
        this.token = token;
    }

    public int getCount() {
        return this.nticks;
    }

    public void post(int time, int price, int volume) {
        int k = locate(volume); // locate is based on volume
        if (k >= 0) {
            this.time[k] = time;
            this.price[k] = price;
            this.volume[k] = volume;
        } else {
            if (nticks >= this.time.length) {
                this.time = grow(this.time, 32);
                this.price = grow(this.price, 32);
                this.volume = grow(this.volume, 32);
            }

            // Turns locate's negative result into the insertion point: with volumes 10, 20, 40,
            // posting 30 gives -3, so k is 2 and 40 shifts to index 3.
            k = -k - 1;

            for (int j = nticks - 1; j >= k; j--) {
                this.time[j + 1] = this.time[j];
                this.price[j + 1] = this.price[j];
                this.volume[j + 1] = this.volume[j];
            }
            nticks++;

            this.time[k] = time;
            this.price[k] = price;
            this.volume[k] = volume;
        }
        TradesNotifier.note(token);
    }

    private int locate(int qty) {
        int l = 0;
        int h = nticks - 1;
        while (l <= h) {
            int m = (l + h) / 2;
            if (volume[m] == qty)
                return m;
            if (volume[m] < qty)
                l = m + 1;
            else
                h = m - 1;
        }
        // Encodes "not found" as minus (insertion point + 1), which stays negative even when the
        // insertion point is 0.
        return -(l + 1);
    }

    private int[] grow(int[] a, int size) {
        int[] d = new int[a.length + size];
        for (int i = 0; i < a.length; i++) {
            d[i] = a[i];
        }
        return d;
    }

    private int rowToday(int row) {
        if (row >= nticks) return -1;
        return nticks - 1 - row;
    }

    public int getTime(int row) {
        return this.time[row];
    }

    public int getPrice(int row) {
        return this.price[row];
    }

    public int getVolume(int row) {
        return this.volume[row];
    }

    int getTradeTime(int row) {
        row = rowToday(row);
        return row >= 0 ? time[row] : 0;
    }

    int getTradePrice(int row) {
        row = rowToday(row);
        return row >= 0 ? price[row] : 0;
    }

    int getTradeVolume(int row) {
        row = rowToday(row);
        return row >= 0 ? volume[row] : 0;
    }

    boolean isTradeDirUp(int row) {
        row = rowToday(row);
        // The first stored entry, and any row at or past nticks, counts as up.
        if (row <= 0) return true;
        return price[row] >= price[row - 1];
    }
}
