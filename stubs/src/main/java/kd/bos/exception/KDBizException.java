// Stand-in for the host platform's class of this name: the unchecked business exception.
package kd.bos.exception;

/**
 * A business error shown to the user; unchecked.
 */
public class KDBizException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * A business error with the given message.
     */
    public KDBizException(String message) {
        super(message);
    }

    /**
     * A business error caused by another exception; the message is the error code's message.
     */
    public KDBizException(Throwable cause, ErrorCode errorCode) {
        super(errorCode == null ? null : errorCode.getMessage(), cause);
    }
}
