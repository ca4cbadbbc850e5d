/*
 * Tests PublisherTask against an embedded Apache FtpServer listening on loopback. setUp seeds the
 * user's remote home with a stale file, starts the server on a free port with one write-enabled
 * user, and points the task from the resource site folder to that server's /site path. The tests
 * check that publishing copies the local tree and removes the stale file, that a wrong password
 * fails without touching the remote side, and that a missing user is reported by message. tearDown
 * stops the server after each test, so every test gets a fresh server.
 */
package net.sourceforge.raltavik.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;

import net.sourceforge.raltavik.model.test.Helper;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PublisherTaskTest {
    private File home;
    private Helper helper;
    private FtpServer server;
    private PublisherTask task;

    @Before
    public void setUp() throws Exception {
        this.helper = new Helper("publisher");
        this.helper.init();
        this.home = new File(this.helper.getWorkDir(), "home");
        // This file exists only on the remote side, so a correct mirror has to delete it.
        final File stale = new File(this.home, "site/stale.txt");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), "old".getBytes("UTF-8"));

        final int port;
        // Binding port 0 lets the system choose a free port; the socket is closed right away so
        // the FTP listener can bind the same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final FtpServerFactory factory = new FtpServerFactory();
        final ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        final UserManager users = new PropertiesUserManagerFactory().createUserManager();
        final BaseUser user = new BaseUser();
        user.setName("tink");
        user.setPassword("secret");
        // The home directory is the FTP root for this user, so the URI path /site maps to
        // home/site on disk.
        user.setHomeDirectory(this.home.getAbsolutePath());
        // Uploading and deleting need write permission; without it, mirroring would be refused.
        user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
        users.save(user);
        factory.setUserManager(users);
        this.server = factory.createServer();
        this.server.start();

        final Project project = new Project();
        project.init();
        this.task = new PublisherTask();
        this.task.setProject(project);
        this.task.setLocal(new File(this.helper.getResourceDir(), "site"));
        // The port is the one chosen above, and the path names the folder under the user's home
        // that gets mirrored.
        this.task.setRemote(new URI("ftp://127.0.0.1:" + port + "/site"));
        this.task.setUser("tink");
        this.task.setPassword("secret");
    }

    @After
    public void tearDown() {
        // Stopping here frees the port and the server before the next test starts its own.
        this.server.stop();
    }

    @Test
    public void mirrorsLocalTree() throws Exception {
        this.task.execute();

        assertEquals(read(new File(this.helper.getResourceDir(), "site/index.html")),
                read(new File(this.home, "site/index.html")));
        assertEquals(read(new File(this.helper.getResourceDir(), "site/img/logo.svg")),
                read(new File(this.home, "site/img/logo.svg")));
        // The stale file being gone shows that remote files absent from the local tree are
        // deleted.
        assertFalse(new File(this.home, "site/stale.txt").exists());
    }

    @Test
    public void failsWithWrongPassword() {
        this.task.setPassword("wrong");
        try {
            this.task.execute();
            fail();
        }
        catch (final BuildException x) {
            // The stale file is still there, so a failed login changed nothing on the remote side.
            assertTrue(new File(this.home, "site/stale.txt").exists());
        }
    }

    @Test
    public void failsWithoutUser() {
        this.task.setUser(null);
        try {
            this.task.execute();
            fail();
        }
        catch (final BuildException x) {
            // The builder checks for a user before connecting, and the task passes its message on
            // unchanged.
            assertEquals("user must be set!", x.getMessage());
        }
    }

    /**
     * Reads the whole file as UTF-8 so that local and remote copies can be compared as text.
     */
    private String read(final File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
