/*
 * Writes Output messages to a print stream, by default standard error at VERBOSE level. Each
 * message method checks its level against the configured verbosity, formats the message with its
 * parameters and ends the line.
 */
package net.sourceforge.raltavik.model.helpers;

import java.io.PrintStream;

import net.sourceforge.raltavik.model.Output;

public class ConsoleOutput implements Output {
    private PrintStream stream;
    private Verbosity verbosity;
    
    /**
     * Declared from most to least detailed; a level is enabled when the configured verbosity's
     * ordinal is not above it.
     */
    public enum Verbosity {
        DEBUG,
        VERBOSE,
        INFO,
        WARNING,
        ERROR;
        
        public static Verbosity fromString(String str)
        {
          // Matches case-insensitively, "warning" gives WARNING; an unknown name makes valueOf
          // throw IllegalArgumentException and a null name throws NullPointerException.
          return Verbosity.valueOf(str.toUpperCase());
        }
    }

    public ConsoleOutput() {
        this(Verbosity.VERBOSE, System.err);
    }

    public ConsoleOutput(final Verbosity verbosity) {
        this(verbosity, System.err);
    }

    public ConsoleOutput(final Verbosity verbosity, final PrintStream stream) {
        this.verbosity = verbosity;
        this.stream = stream;
    }

    @Override
    public boolean isDebugEnabled() {
        // With INFO configured, INFO minus DEBUG is 2 minus 0, above zero, so debug is off, while
        // WARNING gives 2 minus 3, so warnings show.
        return this.verbosity.compareTo(Verbosity.DEBUG) <= 0;
    }
    
    @Override
    public boolean isErrorEnabled() {
        // ERROR is the last constant, so this holds for every verbosity.
        return this.verbosity.compareTo(Verbosity.ERROR) <= 0;
    }
    
    @Override
    public boolean isInfoEnabled() {
        return this.verbosity.compareTo(Verbosity.INFO) <= 0;
    }
    
    @Override
    public boolean isVerboseEnabled() {
        return this.verbosity.compareTo(Verbosity.VERBOSE) <= 0;
    }
    
    @Override
    public boolean isWarningEnabled() {
        return this.verbosity.compareTo(Verbosity.WARNING) <= 0;
    }
    
    @Override
    public void debug(final String message, final Object... params) {
        if (this.isDebugEnabled()) {
            // The message is a format string, so a literal percent sign in it must be written as
            // "%%"; format adds no line end, hence the println.
            this.stream.format(message, params);
            this.stream.println();
        }
    }
    
    @Override
    public void debug(final Throwable cause, final String message,
            final Object... params) {
        if (this.isDebugEnabled()) {
            // Debug and verbose print the full stack trace of the cause, while error, info and
            // warning print only its toString line.
            cause.printStackTrace(this.stream);
            this.stream.format(message, params);
            this.stream.println();
        }
    }
    
    @Override
    public void error(final String message, final Object... params) {
        if (this.isErrorEnabled()) {
            this.stream.format(message, params);
            this.stream.println();
        }
    }
    
    @Override
    public void error(final Throwable cause, final String message,
            final Object... params) {
        if (this.isErrorEnabled()) {
            this.stream.println(cause.toString());
            this.stream.format(message, params);
            this.stream.println();
        }
    }
    
    @Override
    public void info(final String message, final Object... params) {
        if (this.isInfoEnabled()) {
            this.stream.format(message, params);
            this.stream.println();
        }
    }
    
    @Override
    public void info(final Throwable cause, final String message,
            final Object... params) {
        if (this.isInfoEnabled()) {
            this.stream.println(cause.toString());
            this.stream.format(message, params);
            this.stream.println();
        }
    }
    
    @Override
    public void verbose(final String message, final Object... params) {
        if (this.isVerboseEnabled()) {
            this.stream.format(message, params);
            this.stream.println();
        }
    }
    
    @Override
    public void verbose(final Throwable cause, final String message,
            final Object... params) {
        if (this.isVerboseEnabled()) {
            cause.printStackTrace(this.stream);
            this.stream.format(message, params);
            this.stream.println();
        }
    }
    
    @Override
    public void warning(final String message, final Object... params) {
        if (this.isWarningEnabled()) {
            this.stream.format(message, params);
            this.stream.println();
        }
    }
    
    @Override
    public void warning(final Throwable cause, final String message,
            final Object... params) {
        if (this.isWarningEnabled()) {
            this.stream.println(cause.toString());
            this.stream.format(message, params);
            this.stream.println();
        }
    }
}
