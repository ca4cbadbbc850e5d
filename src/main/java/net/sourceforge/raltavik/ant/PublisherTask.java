/*
 * Exposes the settings for publishing a built site to Ant: a local folder, a remote URI, and a
 * user and password. Ant fills them through the setters. execute then passes the task, as the
 * Config, to PublisherBuilder and runs the publisher it returns. A TinkException from either step
 * becomes a BuildException carrying the same message and cause.
 */
package net.sourceforge.raltavik.ant;

import java.io.File;
import java.net.URI;

import net.sourceforge.raltavik.model.Output;
import net.sourceforge.raltavik.model.TinkException;
import net.sourceforge.raltavik.model.helpers.ConsoleOutput;
import net.sourceforge.raltavik.model.helpers.PublisherBuilder;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task that publishes a built site: mirrors the local folder to the remote one.
 */
public class PublisherTask extends Task implements PublisherBuilder.Config {
    private File local;
    /**
     * Default console output; setVerbosity swaps in a new one.
     */
    private Output output = new ConsoleOutput();
    private String password;
    private URI remote;
    private String user;

    @Override
    public void execute() throws BuildException {
        try {
            // Unlike the processor task, the builder here gets no Ant project, only the settings
            // read through the getters.
            new PublisherBuilder(this).buildPublisher().execute();
        }
        catch (final TinkException x) {
            // Keeps the builder's message, so a check such as the one for a missing user reaches
            // Ant as it was written.
            throw new BuildException(x.getMessage(), x);
        }
    }

    @Override
    public File getLocal() {
        return this.local;
    }

    public void setLocal(final File value) {
        this.local = value;
    }

    @Override
    public Output getOutput() {
        return this.output;
    }

    public void setVerbosity(final String value) {
        this.output = new ConsoleOutput(ConsoleOutput.Verbosity.fromString(value));
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    public void setPassword(final String value) {
        this.password = value;
    }

    @Override
    public URI getRemote() {
        return this.remote;
    }

    public void setRemote(final URI value) {
        this.remote = value;
    }

    @Override
    public String getUser() {
        return this.user;
    }

    public void setUser(final String value) {
        this.user = value;
    }
}
