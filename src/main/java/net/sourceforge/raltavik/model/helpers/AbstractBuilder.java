/*
 * Shared validation for the builders: each check throws a TinkException with a readable message on
 * the first missing or wrong setting, so a builder can run its checks in sequence before creating
 * anything.
 */
package net.sourceforge.raltavik.model.helpers;

import java.io.File;

import net.sourceforge.raltavik.model.TinkException;

public abstract class AbstractBuilder {
    protected void requireDirectory(final File dir, final String attribute, final String name)
            throws TinkException {
        // The null check comes first so isDirectory is never called on a null; isDirectory is also
        // false when the path exists but is a plain file.
        requireValue(dir, attribute);
        if (!dir.isDirectory()) {
            throw new TinkException(name + " directory doesn't exists: "
                    + dir.getAbsolutePath());
        }
    }

    protected void requireFile(final File file, final String attribute, final String name)
            throws TinkException {
        requireValue(file, name);
        if (!file.isFile()) {
            throw new TinkException(name + " file doesn't exists: "
                    + file.getAbsolutePath());
        }
    }

    protected void requireValue(final Object value, final String name)
            throws TinkException {
        if (value == null) {
            throw new TinkException(name + " must be set!");
        }
    }
}
