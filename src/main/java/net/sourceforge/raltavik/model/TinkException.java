/*
 * Checked exception used for configuration, path and I/O failures, either with a message or
 * wrapping the underlying cause.
 */
package net.sourceforge.raltavik.model;

/**
 *
 * Tink task exception.
 *
 */
public class TinkException extends Exception {
    public TinkException(final String message) {
        super(message);
    }

    public TinkException(final Throwable cause) {
        super(cause);
    }

    public TinkException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
