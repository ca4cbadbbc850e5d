/*
 * Logging sink with five levels, each offering an enabled check and a message method with and
 * without a causing throwable, so callers can skip building costly messages when a level is off.
 */
package net.sourceforge.raltavik.model;

public interface Output {
    boolean isDebugEnabled();

    boolean isErrorEnabled();

    boolean isInfoEnabled();

    boolean isVerboseEnabled();

    boolean isWarningEnabled();

    void debug(String message, Object... params);

    void debug(Throwable cause, String message, Object... params);

    void error(String message, Object... params);

    void error(Throwable cause, String message, Object... params);

    void info(String message, Object... params);

    void info(Throwable cause, String message, Object... params);

    void verbose(String message, Object... params);

    void verbose(Throwable cause, String message, Object... params);

    void warning(String message, Object... params);

    void warning(Throwable cause, String message, Object... params);
}
