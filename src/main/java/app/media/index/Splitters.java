/*
 * Holds two shared splitter instances, one on ':' and one on '*'. Each wraps a
 * com.google.common.base.b_2 built from that character inside an AccountRepository of kind 7. The
 * class also has per-instance state, position and entries fields.
 */
package app.media.index;

import java.util.ArrayList;

import app.account.AccountRepository;

public final class Splitters {
    public static final com.google.android.material.datepicker.t_2 COLON_SPLITTER;
    public static final com.google.android.material.datepicker.t_2 STAR_SPLITTER;

    public int state = 0;

    public int position;

    public final ArrayList entries = new ArrayList<>();

    static {
        com.google.common.base.b_2 colonMatcher = new com.google.common.base.b_2(':');
        COLON_SPLITTER = new com.google.android.material.datepicker.t_2(new AccountRepository(7, colonMatcher));
        STAR_SPLITTER = new com.google.android.material.datepicker.t_2(new AccountRepository(7, new com.google.common.base.b_2('*')));
    }
}
