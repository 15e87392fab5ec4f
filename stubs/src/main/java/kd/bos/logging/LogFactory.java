// Stand-in for the host platform's class of this name: the factory of loggers.
package kd.bos.logging;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Hands out loggers that write to standard error.
 */
public final class LogFactory {
    private LogFactory() {
    }

    /**
     * A logger named after the class.
     */
    public static Log getLog(Class<?> type) {
        return new StderrLog(type == null ? "" : type.getSimpleName());
    }

    /**
     * A logger writing one line per message to standard error.
     */
    private static final class StderrLog implements Log {
        private final String name;

        StderrLog(String name) {
            this.name = name;
        }

        @Override
        public void info(String message) {
            write("INFO", message, null);
        }

        @Override
        public void info(String message, Object... args) {
            write("INFO", format(message, args), trailingError(message, args));
        }

        @Override
        public void error(String message) {
            write("ERROR", message, null);
        }

        @Override
        public void error(String message, Throwable error) {
            write("ERROR", message, error);
        }

        @Override
        public void error(String message, Object... args) {
            write("ERROR", format(message, args), trailingError(message, args));
        }

        @Override
        public void warn(String message) {
            write("WARN", message, null);
        }

        @Override
        public void warn(String message, Throwable error) {
            write("WARN", message, error);
        }

        /**
         * This stub prints every message at every level to standard error, with no level threshold
         * or output configuration. The platform's logger instead writes through its configured
         * logging setup.
         */
        private void write(String level, String message, Throwable error) {
            PrintStream err = System.err;
            synchronized (err) {
                err.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + level + " "
                        + name + " - " + message);
                if (error != null) {
                    error.printStackTrace(err);
                }
            }
        }

        /**
         * An exception given as the last argument with no placeholder left for it.
         */
        private static Throwable trailingError(String message, Object[] args) {
            if (args == null || args.length == 0 || !(args[args.length - 1] instanceof Throwable)) {
                return null;
            }
            return placeholders(message) < args.length ? (Throwable) args[args.length - 1] : null;
        }

        private static int placeholders(String message) {
            int count = 0;
            if (message != null) {
                for (int at = message.indexOf("{}"); at >= 0; at = message.indexOf("{}", at + 2)) {
                    count++;
                }
            }
            return count;
        }

        private static String format(String message, Object[] args) {
            if (message == null || args == null || args.length == 0) {
                return message;
            }
            StringBuilder text = new StringBuilder();
            int from = 0;
            int next = 0;
            for (int at = message.indexOf("{}"); at >= 0 && next < args.length; at = message.indexOf("{}", from)) {
                text.append(message, from, at).append(show(args[next++]));
                from = at + 2;
            }
            return text.append(message.substring(from)).toString();
        }

        private static String show(Object value) {
            if (value instanceof Object[]) {
                return Arrays.deepToString((Object[]) value);
            }
            return String.valueOf(value);
        }
    }
}
