// Stand-in for the host platform's interface of this name: a logger.
package kd.bos.logging;

/**
 * A logger; "{}" in a message is replaced by the next argument.
 */
public interface Log {
    /**
     * Logs an informational message.
     */
    void info(String message);

    /**
     * Logs an informational message with "{}" placeholders.
     */
    void info(String message, Object... args);

    /**
     * Logs an error message.
     */
    void error(String message);

    /**
     * Logs an error message with the exception's stack trace.
     */
    void error(String message, Throwable error);

    /**
     * Logs an error message with "{}" placeholders; a trailing exception is printed too.
     */
    void error(String message, Object... args);

    /**
     * Logs a warning.
     */
    void warn(String message);

    /**
     * Logs a warning with the exception's stack trace.
     */
    void warn(String message, Throwable error);
}
