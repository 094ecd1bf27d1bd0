/*
 * Declares upload lifecycle callbacks: start, byte and percent progress, success with a result,
 * and error.
 */
package app.upload;

public interface UploadCallback<T> {
    void onStart();

    void onProgress(long bytesWritten, long contentLength, int percent);

    void onSuccess(T downloadUrl);

    void onError(String message);
}
