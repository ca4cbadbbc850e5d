/*
 * Resolves per-module test locations: a work directory and a resource directory, each a
 * subdirectory named after the module under a base taken from a system property or a relative
 * default. The constructor sets both bases before deriving the module paths from them, and
 * attaches a console output. Nothing is created on disk until init runs.
 */
package net.sourceforge.raltavik.model.test;

import java.io.File;

import net.sourceforge.raltavik.model.Output;
import net.sourceforge.raltavik.model.helpers.ConsoleOutput;

public class Helper {

	private Output output;
	private File workDir;
	private File workDirBase;
	private File resourceDir;
	private File resourceDirBase;

	public static final String PROP_WORK_DIR = "test.work.directory";
	public static final String PROP_RESOURCE_DIR = "test.resource.directory";
	public static final String DEFAULT_WORK_DIR = "target/test";
	public static final String DEFAULT_RESOURCE_DIR = "src/test/resources";

	/**
	 * The module paths are computed once from the bases; calling a base setter later does not move
	 * workDir or resourceDir.
	 */
	public Helper(String module) throws Exception {
		setWorkDirBase(getDir(PROP_WORK_DIR, DEFAULT_WORK_DIR));
		setResourceDirBase(getDir(PROP_RESOURCE_DIR, DEFAULT_RESOURCE_DIR));
		setOutput(new ConsoleOutput());
		setWorkDir(new File(getWorkDirBase(), module));
		setResourceDir(new File(getResourceDirBase(), module));
	}

	public Output getOutput() {
		return output;
	}

	public void setOutput(Output value) {
		output = value;
	}

	public File getResourceDir() {
		return resourceDir;
	}

	public void setResourceDir(File value) {
		resourceDir = value;
	}

	public File getResourceDirBase() {
		return resourceDirBase;
	}

	public void setResourceDirBase(File resourceDirBase) {
		this.resourceDirBase = resourceDirBase;
	}

	public File getWorkDir() {
		return workDir;
	}

	public void setWorkDir(File value) {
		workDir = value;
	}

	public File getWorkDirBase() {
		return workDirBase;
	}

	public void setWorkDirBase(File workDirBase) {
		this.workDirBase = workDirBase;
	}

	/**
	 * mkdir creates only one level, so the base is made before the module directory; only work
	 * directories are created.
	 */
	public void init() throws Exception {
		if (!getWorkDirBase().exists()) {
			getWorkDirBase().mkdir();
		}
		if (!getWorkDir().exists()) {
			getWorkDir().mkdir();
		}
	}

	protected File getDir(String propertyName, String defaultValue) {
		// An unset property yields the default, e.g. test.work.directory unset gives target/test,
		// resolved against the JVM's working directory.
		return new File(System.getProperty(propertyName) == null ? defaultValue : System.getProperty(propertyName));
	}

}
