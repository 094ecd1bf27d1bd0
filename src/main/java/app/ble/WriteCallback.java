package app.ble;

/**
 * Failure codes 1 to 3 come from writeData; 5 means a failed write.
 */
public interface WriteCallback {

    /** call when write success*/
    void onSuccess();

    /** call when write failed */
    void onFailed(int failedReason);
}
