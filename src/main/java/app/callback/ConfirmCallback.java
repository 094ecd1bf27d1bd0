/*
 * Declares a two-choice callback: one method for confirming, one for cancelling.
 */
package app.callback;

public interface ConfirmCallback {
    void onConfirm();
    void onCancel();
}
