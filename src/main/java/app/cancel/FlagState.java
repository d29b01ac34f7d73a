/*
 * Bare flags of one call; CallState reads and changes them under its own lock.
 */
package app.cancel;

public final class FlagState {
    public boolean cancelled = false;
    public boolean suspended = false;
    public boolean pending = false;
    public boolean retained = false;
    public Boolean lastResult = null;
}
