/*
 * Two callbacks reporting whether the user accepted or rejected.
 */
package app.ui.ssl;

public interface SslConfirmCallback {
    void onAccepted();

    void onRejected();
}
