/*
 * Fills a statement from holder.queryDatabase with two nullable strings at positions 1 and 2, runs
 * it inside rawDatabase's c(), n() and j() calls, and returns null. Once the outer try is entered,
 * the statement is passed back to queryDatabase.d.
 */
package app.backup;

import androidx.room.v_2;

import java.util.concurrent.Callable;

public final class ParamUpdateCallable implements Callable {
    public final DirentConverter holder;
    public final String firstKey;
    public final String secondKey;

    public ParamUpdateCallable(DirentConverter holder, String firstKey, String secondKey) {
        this.holder = holder;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        DirentConverter holder = this.holder;
        v_2 queryDatabase = (DirentQueryStatement) holder.queryDatabase;
        androidx.room.o_2 rawDatabase = (androidx.room.o_2) holder.rawDatabase;
        androidx.sqlite.db.framework.l_2 statement = queryDatabase.a();
        String first = this.firstKey;
        // A null key goes through m(position) instead of v(value, position), so both keys may be
        // null.
        if (first == null) {
            statement.m(1);
        } else {
            statement.v(first, 1);
        }
        String second = this.secondKey;
        if (second == null) {
            statement.m(2);
        } else {
            statement.v(second, 2);
        }
        try {
            rawDatabase.c();
            // n() runs only when statement.d() returns normally, while j() runs in either case.
            try {
                statement.d();
                rawDatabase.n();
                return null;
            } finally {
                rawDatabase.j();
            }
        } finally {
            queryDatabase.d(statement);
        }
    }
}
