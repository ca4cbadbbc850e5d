/*
 * Turns Ant-style task settings into a ready TinkProcessor. buildProcessor validates the
 * destination, template, data and source settings, resolves the source FileSet, copies everything
 * into a SimpleConfig and attaches the output. The Ant project held here is what the FileSet uses
 * to resolve its directory and scan for files.
 */
package net.sourceforge.raltavik.model.helpers;

import java.io.File;
import java.util.Arrays;

import net.sourceforge.raltavik.model.FileObject;
import net.sourceforge.raltavik.model.Output;
import net.sourceforge.raltavik.model.TinkException;
import net.sourceforge.raltavik.model.TinkProcessor;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.FileSet;

public class ProcessorBuilder extends AbstractBuilder {
    private final Config config;
    private final Project project;
    
    public ProcessorBuilder(final Config config) {
        this.config = config;
        this.project = new Project();
        // A new project must be initialised before FileSets can use it.
        this.project.init();
    }
    
    public ProcessorBuilder(final Config config, final Project project) {
        this.config = config;
        this.project = project;
    }
    
    public TinkProcessor buildProcessor() throws TinkException {
        // The destination is created if missing before it is checked; mkdir makes only the last
        // path component, so a missing parent still fails the directory check below.
        if ((this.config.getDestdir() != null)
                && !this.config.getDestdir().exists()) {
            this.config.getDestdir().mkdir();
        }
        this.requireDirectory(this.config.getDestdir(), "destdir", "Destination");
        this.requireFile(this.config.getTemplate(), "template", "Template");
        this.requireFile(this.config.getData(), "data", "Data");
        // The source directory is only required when no explicit FileSet is given.
        if (this.config.getSrc() == null) {
            this.requireDirectory(this.config.getSrcdir(), "srcdir", "Source");
        }

        final FileSet set = this.getSourceSet();
        
        final TinkProcessor processor = TinkProcessor.newInstance();
        final TinkProcessor.SimpleConfig processorConfig
                = new TinkProcessor.SimpleConfig();
        processorConfig.setOutputDirectory(this.config.getDestdir());
        // Passing absolute paths makes each FileObject's top its own canonical parent directory.
        processorConfig.setTemplate(
                new FileObject(this.config.getTemplate().getAbsolutePath()));
        processorConfig.setData(
                new FileObject(this.config.getData().getAbsolutePath()));
        processorConfig.setInputDirectory(set.getDir(this.project));
        // Scanned names are relative to the set's directory; listInput later joins them with the
        // input directory and collects them in a HashSet, so duplicates collapse and order is
        // lost.
        processorConfig.getInputFiles().addAll(Arrays.asList(set.getDirectoryScanner()
                .getIncludedFiles()));
        processor.setConfig(processorConfig);
        processor.setOutput(this.config.getOutput());
        
        return processor;
    }
    
    protected FileSet getSourceSet() {
        // An explicit src FileSet is used as is, and the srcdir, includes and excludes settings
        // are then ignored.
        FileSet ret = this.config.getSrc();
        if (ret == null) {
            ret = new FileSet();
            ret.setProject(this.project);
            ret.setDir(this.config.getSrcdir());
            // Unset patterns and pattern files are skipped, so the FileSet keeps its defaults.
            if (this.config.getIncludes() != null) {
                ret.setIncludes(this.config.getIncludes());
            }
            if (this.config.getExcludes() != null) {
                ret.setExcludes(this.config.getExcludes());
            }
            if (this.config.getIncludesfile() != null) {
                ret.setIncludesfile(this.config.getIncludesfile());
            }
            if (this.config.getExcludesfile() != null) {
                ret.setExcludesfile(this.config.getExcludesfile());
            }
        }
        return ret;
    }
    
    public interface Config {
        File getData();
        
        File getDestdir();
        
        String getExcludes();
        
        File getExcludesfile();
        
        String getIncludes();
        
        File getIncludesfile();
        
        Output getOutput();
        
        FileSet getSrc();
        
        File getSrcdir();
        
        File getTemplate();
    }
}
