/*
 * Tests ProcessorTask on the "processor" resources that Helper provides. setUp gives each test a
 * fresh initialised Ant project and a task with a source folder, an html include pattern, an
 * output folder under the work directory, and a data file. It leaves the template unset, so each
 * test decides whether to set one. The tests check the rendered pages, copied files, open file
 * handles after a build, the error raised when no template is set, and ConsoleOutput level
 * filtering.
 */
package net.sourceforge.raltavik.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import net.sourceforge.raltavik.model.helpers.ConsoleOutput;
import net.sourceforge.raltavik.model.test.Helper;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Before;
import org.junit.Test;

public class ProcessorTaskTest {
    private Helper helper;
    private ProcessorTask task;

    @Before
    public void setUp() throws Exception {
        this.helper = new Helper("processor");
        this.helper.init();
        final Project project = new Project();
        project.init();
        this.task = new ProcessorTask();
        // The project must be set because execute hands it to ProcessorBuilder.
        this.task.setProject(project);
        this.task.setSrcdir(new File(this.helper.getResourceDir(), "src"));
        // buildsSite still expects img/logo.svg and about.css in the output, so files outside this
        // pattern still reach destdir.
        this.task.setIncludes("**/*.html");
        this.task.setDestdir(new File(this.helper.getWorkDir(), "out"));
        this.task.setData(new File(this.helper.getResourceDir(), "data.xml"));
    }

    @Test
    public void buildsSite() throws Exception {
        this.task.setTemplate(new File(this.helper.getResourceDir(), "template/page.html"));
        this.task.execute();

        final String index = read("index.html");
        // Top depends on depth: index.html at the root gives an empty top, while docs/guide.html,
        // one folder down, gives "../".
        assertTrue(index, index.contains("<h1>Home</h1><p>Test Site</p><p>top=</p>"));
        final String guide = read("docs/guide.html");
        assertTrue(guide, guide.contains("<h1>Guide</h1><p>Test Site</p><p>top=../</p>"));
        // The logo is compared with its source text, so it must come through unchanged.
        assertEquals(new String(Files.readAllBytes(
                new File(this.helper.getResourceDir(), "src/img/logo.svg").toPath()), "UTF-8"),
                read("img/logo.svg"));
        assertEquals("p { color: red; }\n", read("about.css"));
    }

    @Test
    public void buildLeavesNoFileOpen() throws Exception {
        this.task.setTemplate(new File(this.helper.getResourceDir(), "template/page.html"));
        this.task.execute();
        final String work = this.helper.getWorkDir().getCanonicalPath();
        final String resources = this.helper.getResourceDir().getCanonicalPath();
        // Each entry under /proc/self/fd is a link for one descriptor this process has open, and
        // getCanonicalPath resolves it to the file it points to; the check needs a procfs system.
        for (final File fd : new File("/proc/self/fd").listFiles()) {
            final String target = fd.getCanonicalPath();
            // Any descriptor still pointing into the work or resource folder after execute means
            // the build left a file open.
            assertFalse(target, target.startsWith(work) || target.startsWith(resources));
        }
    }

    @Test
    public void failsWithoutTemplate() {
        try {
            this.task.execute();
            fail();
        }
        catch (final BuildException x) {
            // Without a template the builder fails, and the task passes its message through
            // unchanged.
            assertEquals("Template must be set!", x.getMessage());
        }
    }

    @Test
    public void warningVerbosityHidesInfoAndVerbose() throws Exception {
        final ByteArrayOutputStream buff = new ByteArrayOutputStream();
        // The output writes to its own buffer, so the test can read exactly what was printed.
        final ConsoleOutput output = new ConsoleOutput(ConsoleOutput.Verbosity.fromString("warning"),
                new PrintStream(buff, true, "UTF-8"));
        output.verbose("verbose %d", 1);
        output.info("info %d", 2);
        output.warning("warning %d", 3);
        output.error("error %d", 4);
        final String text = buff.toString("UTF-8");
        assertTrue(text, text.contains("warning 3") && text.contains("error 4"));
        // At warning level, warning and error lines appear while info and verbose lines are
        // dropped.
        assertFalse(text, text.contains("info") || text.contains("verbose"));
    }

    /**
     * Paths are taken relative to the out folder that setUp gives as destdir.
     */
    private String read(final String path) throws Exception {
        return new String(Files.readAllBytes(
                new File(this.helper.getWorkDir(), "out/" + path).toPath()), "UTF-8");
    }
}
