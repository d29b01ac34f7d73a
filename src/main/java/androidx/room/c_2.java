/*
 * Declares one method, a, that returns an OpenHelper.
 */
package androidx.room;

import db.OpenHelper;

public interface c_2 {
    OpenHelper a();
}
