/*
 * Declares a single-method callback that receives a ResponseStatus result.
 */
package app.callback;

import app.card.ResponseStatus;

public interface ResultCallback {
    void onResult(ResponseStatus status);
}
