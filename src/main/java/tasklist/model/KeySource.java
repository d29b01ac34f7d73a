/*
 * Source of key and value sets, with an enabled flag.
 */
package tasklist.model;

import java.util.Set;

public interface KeySource {
    Set getKeys();

    boolean isEnabled();

    Set getValues();
}
