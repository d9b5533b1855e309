package oracle.beam.common.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the host server: a logger of one module over java.util.logging.
 */
public class Log {

    public enum BeamLogModule {
        IMPEXP, T2P
    }

    private final Logger logger;
    private final String className;

    public Log(String className, BeamLogModule module) {
        this.className = className;
        this.logger = Logger.getLogger("oracle.beam." + module.name().toLowerCase() + "." + className);
    }

    public boolean isLoggable(Level level) {
        return logger.isLoggable(level);
    }

    public void log(Level level, String message, String method) {
        logger.logp(level, className, method, message);
    }

    public void log(Level level, String message, String method, Throwable thrown) {
        logger.logp(level, className, method, message, thrown);
    }

    /**
     * The current thread, as a prefix for log messages.
     */
    public static String tid() {
        return "[" + Thread.currentThread().getName() + "] ";
    }
}
