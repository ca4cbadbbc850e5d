package net.sourceforge.raltavik.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.ServiceLoader;
import java.util.Set;

/**
 * Page processor whose implementation is found through ServiceLoader.
 */
public abstract class TinkProcessor {
    private Config config;
    private Output output;

    public abstract void execute() throws TinkException;

    /**
     * Create a new instance of TinkProcessor.
     *
     * @return a TinkProcessor instance.
     */
    public static TinkProcessor newInstance() {
        // Takes the first provider registered for TinkProcessor; if none is registered this throws
        // NoSuchElementException.
        return ServiceLoader
                .load(TinkProcessor.class, TinkProcessor.class.getClassLoader())
                .iterator()
                .next();
    }

    /**
     * Create a new instance of TinkProcessor configured with {@code output}.
     *
     * @return a TinkProcessor instance.
     */
    public static TinkProcessor newInstance(final Output output) {
        return newInstance(output, null);
    }

    /**
     * Create a new instance of TinkProcessor configured with {@code output} and
     * {@code config}.
     *
     * @return a TinkProcessor instance.
     */
    public static TinkProcessor newInstance(final Output output,
            final Config config) {
        // A null config leaves the configuration unset, so it must be set before execute.
        TinkProcessor instance = newInstance();
        instance.setOutput(output);
        if (config != null) {
            instance.setConfig(config);
        }
        return instance;
    }

    public TinkProcessor.Config getConfig() {
        return this.config;
    }

    public void setConfig(final TinkProcessor.Config value) {
        this.config = value;
    }

    public Output getOutput() {
        return this.output;
    }

    public void setOutput(final Output value) {
        this.output = value;
    }

    /**
     * TinkProcessor configuration.
     *
     */
    public interface Config {
        /**
         * Get Page data file.
         *
         * @return page data file.
         */
        FileObject getData();
        
        /**
         * Get the output directory.
         *
         * @return The output directory.
         */
        File getOutputDirectory();
        
        /**
         * Get the template file.
         *
         * @return The template file.
         */
        FileObject getTemplate();

        /**
         * Get input files list.
         *
         * @return The input files list.
         */
        Iterable<FileObject> listInput() throws TinkException;
    }
    
    /**
     * Simple TinkProcessor configuration bean.
     *
     */
    public static class SimpleConfig implements Config {
        private FileObject data;
        private File inputDirectory;
        private final Collection<String> inputFiles = new ArrayList<String>();
        private File outputDirectory;
        private FileObject template;

        @Override
        public FileObject getData() {
            return this.data;
        }

        public void setData(final FileObject value) {
            this.data = value;
        }

        public File getInputDirectory() {
            return this.inputDirectory;
        }

        public void setInputDirectory(final File value) {
            this.inputDirectory = value;
        }

        public Collection<String> getInputFiles() {
            return this.inputFiles;
        }

        @Override
        public File getOutputDirectory() {
            return this.outputDirectory;
        }

        public void setOutputDirectory(final File value) {
            this.outputDirectory = value;
        }
        
        @Override
        public FileObject getTemplate() {
            return this.template;
        }
        
        public void setTemplate(final FileObject value) {
            this.template = value;
        }
        
        @Override
        public Iterable<FileObject> listInput() throws TinkException {
            // A set drops duplicate names, and input order is not kept.
            final Set<FileObject> files = new HashSet<FileObject>();
            for (final String name : this.inputFiles) {
                // Each input gets the input directory as its top, so a name that resolves outside
                // that directory throws TinkException.
                files.add(new FileObject(this.getInputDirectory(), name));
            }
            return files;
        }
    }
}
