/*
 * Exposes the settings of a site build to Ant and runs the build. Ant fills the fields through the
 * setters for attributes and through addSrc for a nested src element. execute then hands the task
 * itself, as the Config, to ProcessorBuilder together with the Ant project, and runs the processor
 * the builder returns. A TinkException from building or running becomes a BuildException with the
 * same message and cause, which is how Ant learns the build failed.
 */
package net.sourceforge.raltavik.ant;

import java.io.File;

import net.sourceforge.raltavik.model.Output;
import net.sourceforge.raltavik.model.TinkException;
import net.sourceforge.raltavik.model.helpers.ConsoleOutput;
import net.sourceforge.raltavik.model.helpers.ProcessorBuilder;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

/**
 * Ant task that builds a site: renders the source pages through the template with the data file
 * into destdir.
 */
public class ProcessorTask extends Task implements ProcessorBuilder.Config {
    private File data;
    private File destdir;
    private String excludes;
    private File excludesfile;
    private String includes;
    private File includesfile;
    /**
     * Starts as a console output built with no verbosity argument; setVerbosity replaces the whole
     * object rather than adjusting it.
     */
    private Output output = new ConsoleOutput();
    /**
     * Holds one fileset only: a second nested src element replaces the first.
     */
    private FileSet src;
    private File srcdir;
    private File template;

    @Override
    public void execute() throws BuildException {
        try {
            // The builder reads every setting through this task's getters, so all attributes must
            // be set before execute; the project is passed along too.
            new ProcessorBuilder(this, this.getProject()).buildProcessor().execute();
        }
        catch (final TinkException x) {
            // The message is kept unchanged, so a builder message such as "Template must be set!"
            // reaches the Ant user as it is.
            throw new BuildException(x.getMessage(), x);
        }
    }

    @Override
    public File getData() {
        return this.data;
    }

    public void setData(final File value) {
        this.data = value;
    }

    @Override
    public File getDestdir() {
        return this.destdir;
    }

    public void setDestdir(final File value) {
        this.destdir = value;
    }

    @Override
    public String getExcludes() {
        return this.excludes;
    }

    public void setExcludes(final String value) {
        this.excludes = value;
    }

    @Override
    public File getExcludesfile() {
        return this.excludesfile;
    }

    public void setExcludesfile(final File value) {
        this.excludesfile = value;
    }

    @Override
    public String getIncludes() {
        return this.includes;
    }

    public void setIncludes(final String value) {
        this.includes = value;
    }

    @Override
    public File getIncludesfile() {
        return this.includesfile;
    }

    public void setIncludesfile(final File value) {
        this.includesfile = value;
    }

    @Override
    public Output getOutput() {
        return this.output;
    }

    /**
     * Handles the verbosity attribute; the string is parsed by Verbosity.fromString and a new
     * ConsoleOutput replaces the default, so getOutput then returns the new object.
     */
    public void setVerbosity(final String value) {
        this.output = new ConsoleOutput(ConsoleOutput.Verbosity.fromString(value));
    }

    @Override
    public FileSet getSrc() {
        return this.src;
    }

    /**
     * Ant calls this once per nested src element, and each call overwrites the field, so only the
     * last fileset is used.
     */
    public void addSrc(final FileSet value) {
        this.src = value;
    }

    @Override
    public File getSrcdir() {
        return this.srcdir;
    }

    public void setSrcdir(final File value) {
        this.srcdir = value;
    }

    @Override
    public File getTemplate() {
        return this.template;
    }

    public void setTemplate(final File value) {
        this.template = value;
    }
}
