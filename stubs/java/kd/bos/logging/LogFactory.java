// Plain stand-in of the host platform: hands out loggers that write to java.util.logging.
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands each caller a new wrapper over the java.util.logging logger named for the class. Formatted
 * calls fill each "{}" in order and pass a trailing Throwable on as the record's error.
 */
public class LogFactory {

    public static Log getLog(Class<?> type) {
        return new JulLog(Logger.getLogger(type.getName()));
    }

    private static class JulLog implements Log {

        private final Logger logger;

        JulLog(Logger logger) {
            this.logger = logger;
        }

        @Override
        public void info(String message) {
            logger.logp(Level.INFO, logger.getName(), null, message);
        }

        @Override
        public void info(String message, Object... args) {
            log(Level.INFO, message, args);
        }

        @Override
        public void error(String message, Throwable error) {
            logger.logp(Level.SEVERE, logger.getName(), null, message, error);
        }

        @Override
        public void error(String message, Object... args) {
            log(Level.SEVERE, message, args);
        }

        private void log(Level level, String message, Object[] args) {
            if (!logger.isLoggable(level)) {
                return;
            }
            Object[] values = args == null ? new Object[0] : args;
            Throwable error = values.length > 0 && values[values.length - 1] instanceof Throwable
                    ? (Throwable) values[values.length - 1] : null;
            logger.logp(level, logger.getName(), null, format(message, values), error);
        }

        /** Fills each "{}" with the next argument; arguments left over are dropped. */
        private static String format(String message, Object[] args) {
            StringBuilder out = new StringBuilder();
            int from = 0;
            int next = 0;
            int at;
            while (next < args.length && (at = message.indexOf("{}", from)) >= 0) {
                out.append(message, from, at).append(args[next++]);
                from = at + 2;
            }
            return out.append(message.substring(from)).toString();
        }
    }
}
