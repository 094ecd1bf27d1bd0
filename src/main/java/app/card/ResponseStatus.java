/*
 * Turns a numeric status code into a success flag; only 0x9000 (36864) sets it.
 */
package app.card;

public class ResponseStatus {
    public boolean success;

    public static ResponseStatus fromCode(int code) {
        ResponseStatus responseStatus = new ResponseStatus();
        responseStatus.applyCode(code);
        return responseStatus;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * A later call with another code leaves an earlier success in place.
     */
    public void applyCode(int code) {
        if (code == 0x9000) {
            success = true;
        }
    }
}
