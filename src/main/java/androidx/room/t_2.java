/*
 * Abstract type that is both an OpenHelper and a c_2, with no members of its own.
 */
package androidx.room;

import db.OpenHelper;

public abstract class t_2 implements OpenHelper, c_2 {}
