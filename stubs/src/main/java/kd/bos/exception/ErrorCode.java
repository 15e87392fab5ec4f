// Stand-in for the host platform's class of this name: an error code with its message.
package kd.bos.exception;

/**
 * An error code and its message.
 */
public class ErrorCode {
    private final String code;
    private final String message;

    /**
     * An error code with the given code and message.
     */
    public ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The message.
     */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code == null || code.isEmpty() ? String.valueOf(message) : code + ": " + message;
    }
}
