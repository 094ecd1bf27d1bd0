/*
 * Receives update progress as text such as "25%".
 */
package ble.ota;

public interface ProgressListener {

    void onProgress(String progress);
}
