/*
 * Called on the main thread from the cancel listener that ProgressHandler sets.
 */
package app.data.api;

/**
 * Told when the user cancels the progress dialog of a request.
 */
public interface CancelCallback {
    void onCancel();
}
