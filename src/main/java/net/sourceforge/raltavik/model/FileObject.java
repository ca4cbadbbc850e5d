/*
 * Wraps a file path together with a top directory and its path relative to that top, and opens
 * UTF-8 readers and writers on the file. Each constructor fixes the top first and then calls
 * makeRelativePath, which needs that top and rejects files whose canonical path falls outside it.
 * The three constructors differ only in how the top is chosen and how the path is built: from a
 * plain path, from a top and child name, or by resolving a URI reference against a top or a base
 * file.
 */
package net.sourceforge.raltavik.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.Charset;

public class FileObject extends File {
    public static final Charset CHARSET = Charset.forName("UTF-8");
    public static final char PATH_SEPARATOR = '/';

    private final String relativePath;
    private final File topFile;

    public FileObject(final String pathname) throws TinkException {
        super(pathname);
        try {
            // The top becomes the canonical parent, so a file is always under its own top and its
            // relative path is its separator-prefixed name, e.g. "/index.html".
            this.topFile = this.getCanonicalFile().getParentFile();
        }
        catch (final IOException x) {
            throw new TinkException(x);
        }
        this.relativePath = this.makeRelativePath();
    }

    public FileObject(final File top, final String child) throws TinkException {
        super(top, child);
        this.topFile = top;
        this.relativePath = this.makeRelativePath();
    }

    public FileObject(final File top, final FileObject base, final URI reference) throws TinkException {
        // A reference path starting with '/' is joined to the top, otherwise to the base file's
        // directory: top "/site", base "/site/pages/a.html", "b.html" gives "/site/pages/b.html",
        // "/img/x.png" gives "/site/img/x.png"; an empty reference path makes charAt(0) throw.
        super(((reference.getPath().charAt(0) == PATH_SEPARATOR) ?
                top.getAbsolutePath() : (base.getParentFile().getAbsolutePath() + PATH_SEPARATOR))
                + reference.getPath());
        this.topFile = top;
        this.relativePath = this.makeRelativePath();
    }

    public String getRelativePath() {
        return this.relativePath;
    }

    public File getTopFile() {
        return this.topFile;
    }

    public Reader openReader() throws IOException {
        final FileInputStream stream = new FileInputStream(this);
        return new InputStreamReader(stream, CHARSET);
    }

    public Writer openWriter() throws IOException {
        final FileOutputStream stream = new FileOutputStream(this);
        return new OutputStreamWriter(stream, CHARSET);
    }

    protected String makeRelativePath() throws TinkException {
        try {
            final String path = this.getCanonicalPath();

            final String dir = this.topFile.getCanonicalPath();
            // match whole path components so that sibling directories sharing a prefix are rejected
            final String dirPrefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
            // Canonical paths resolve ".." and links first, so a child like "../other/x" lands
            // outside the top and is rejected here.
            if (!path.equals(dir) && !path.startsWith(dirPrefix)) {
                throw new TinkException("File " + path + " not under top directory " + dir);
            }

            // Keeps the leading separator: top "/site" and file "/site/pages/a.html" give
            // "/pages/a.html"; the top itself gives "".
            return path.substring(dir.length());
        }
        catch (final IOException x) {
            throw new TinkException(x);
        }
    }
}
