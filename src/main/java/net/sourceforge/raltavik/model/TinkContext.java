package net.sourceforge.raltavik.model;

/**
 *
 * Tink runtime context (common for all processed pages).
 *
 */
public interface TinkContext {
    /**
     * Shared output channel used for all messages.
     */
    Output getOutput();
}
