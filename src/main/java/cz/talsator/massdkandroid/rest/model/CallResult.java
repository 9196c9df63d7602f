/*
 * Status code and message returned by the register, reset and change-password calls.
 */
package cz.talsator.massdkandroid.rest.model;

public class CallResult {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
