/*
 * Publishes a local directory tree to a remote location through Commons VFS, making the remote
 * side mirror it. Files are copied, folders created, and remote entries missing locally deleted.
 * login must run before mirror, since it resolves the remote root that mirror and logout use;
 * logout runs in a finally block, so the remote file system is closed even when mirroring fails.
 */
package net.sourceforge.raltavik.model.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import net.sourceforge.raltavik.model.Output;
import net.sourceforge.raltavik.model.TinkException;
import net.sourceforge.raltavik.model.TinkPublisher;

import org.apache.commons.vfs.AllFileSelector;
import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemOptions;
import org.apache.commons.vfs.VFS;
import org.apache.commons.vfs.auth.StaticUserAuthenticator;
import org.apache.commons.vfs.impl.DefaultFileSystemConfigBuilder;
import org.apache.commons.vfs.provider.ftp.FtpFileSystemConfigBuilder;

/**
 * Publisher that uses Apache VFS module.
 */

public class TinkPublisherVFSImpl extends TinkPublisher {

	/**
	 * Remote root, set by login and null before it.
	 */
	private FileObject remote;

	@Override
	public void execute() throws TinkException {
		Output out = getOutput();
		out.info("Publishing %s to %s",getConfig().getLocal().toString(),getConfig().getRemote().toString());
		try {
			login();
			try {
				mirror(getConfig().getLocal(), remote);
			} finally {
				logout();
			}
		} catch (IOException x) {
			// I/O failures from login, mirroring or logout surface as a TinkException.
			throw new TinkException(x);
		}
	}

	protected void copy(File localFile, FileObject remoteFile)
			throws TinkException, IOException {
		// Both streams are closed by try-with-resources, even when a read or write fails.
		try (OutputStream out = remoteFile.getContent().getOutputStream();
				InputStream in = new FileInputStream(localFile)) {
			int n;
			byte[] buff = new byte[1024];
			while ((n = in.read(buff)) > 0) {
				out.write(buff, 0, n);
			}
		}
	}

	/**
	 * Any remote child whose base name is not in names is deleted together with everything below
	 * it, since AllFileSelector selects the file and all descendants.
	 */
	protected void keep(FileObject remoteDir, Set<String> names)
			throws TinkException, IOException {
		for (FileObject child : remoteDir.getChildren()) {
			if (!names.contains(child.getName().getBaseName())) {
				child.delete(new AllFileSelector());
			}
		}
	}

	protected void login() throws TinkException,IOException {
		URI location = getConfig().getRemote();
		StaticUserAuthenticator auth = new StaticUserAuthenticator(
				null,getConfig().getUser(), getConfig().getPassword());
		FileSystemOptions opts = new FileSystemOptions();
		// Use passive FTP mode.
		FtpFileSystemConfigBuilder.getInstance().setPassiveMode(opts, true);
		// Authenticate with the configured credentials.
		DefaultFileSystemConfigBuilder.getInstance().setUserAuthenticator(opts,
				auth);
		remote = VFS.getManager().resolveFile(location.toString(), opts);
	}

	protected void logout() throws TinkException,IOException {
		VFS.getManager().closeFileSystem(remote.getFileSystem());
	}

	/**
	 * Plain files are copied; directories are created remotely and each child is mirrored
	 * recursively. Pruning runs after the loop, so the set of names is complete before extra
	 * remote entries are removed.
	 */
	protected void mirror(File localFile, FileObject remoteFile)
			throws TinkException, IOException {
		if (localFile.isFile()) {
			copy(localFile, remoteFile);
		} else {
			remoteFile.createFolder();
			Set<String> names = new HashSet<String>();
			for (File f : localFile.listFiles()) {
				mirror(f, remoteFile.resolveFile(f.getName()));
				names.add(f.getName());
			}
			keep(remoteFile, names);
		}
	}
}
