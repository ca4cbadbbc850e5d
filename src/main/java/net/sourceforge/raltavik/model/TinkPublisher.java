package net.sourceforge.raltavik.model;

import java.io.File;
import java.net.URI;
import java.util.ServiceLoader;

/**
 * Publisher that uploads a local directory to a remote location; the implementation is found
 * through ServiceLoader.
 */
public abstract class TinkPublisher {
    private Config config;
    private Output output;

    public abstract void execute() throws TinkException;

    /**
     * Create a new instance of TinkPublisher.
     *
     * @return a TinkPublisher instance.
     */
    public static TinkPublisher newInstance() {
        // Takes the first registered provider; if none is registered this throws
        // NoSuchElementException.
        return ServiceLoader
                .load(TinkPublisher.class, TinkPublisher.class.getClassLoader())
                .iterator()
                .next();
    }

    /**
     * Create a new instance of TinkPublisher configured with {@code output}.
     *
     * @return a TinkPublisher instance.
     */
    public static TinkPublisher newInstance(final Output output) {
        return newInstance(output, null);
    }

    /**
     * Create a new instance of TinkPublisher configured with {@code output} and
     * {@code config}.
     *
     * @return a TinkPublisher instance.
     */
    public static TinkPublisher newInstance(final Output output,
            final Config config) {
        // A null config leaves the configuration unset, so it must be set before execute.
        TinkPublisher instance = newInstance();
        instance.setOutput(output);
        if (config != null) {
            instance.setConfig(config);
        }
        return instance;
    }

    public TinkPublisher.Config getConfig() {
        return this.config;
    }

    public void setConfig(final TinkPublisher.Config value) {
        this.config = value;
    }

    public Output getOutput() {
        return this.output;
    }

    public void setOutput(final Output value) {
        this.output = value;
    }

    /**
     * TinkPublisher configuration.
     *
     */
    public interface Config {
        /**
         * Get the local directory to publish.
         *
         * @return the local directory.
         */
        File getLocal();
        
        /**
         * Credentials for the remote side; PublisherBuilder requires both to be non-null.
         */
        String getPassword();
        
        URI getRemote();
        
        String getUser();
    }
    
    /**
     * Simple TinkPublisher configuration bean.
     *
     */
    public static class SimpleConfig implements Config {
        /**
         * Plain bean with no checks; PublisherBuilder validates the values.
         */
        private File local;
        private String password;
        private URI remote;
        private String user;

        @Override
        public File getLocal() {
            return this.local;
        }

        public void setLocal(final File value) {
            this.local = value;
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
}
