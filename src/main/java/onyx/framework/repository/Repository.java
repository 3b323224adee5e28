/*
 * Wraps one folder and exposes it as a plain path or as a VFS FileObject for resolving the files
 * in it.
 */
package onyx.framework.repository;

import java.io.File;

import onyx.framework.utils.FileUtils;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;

/**
 * A folder that holds the files of one item, such as a print mode
 */
public class Repository
{
	private final File folder;

	/**
	 * @param folder the folder of the repository
	 */
	public Repository(File folder)
	{
		this.folder = folder;
	}

	/**
	 * @return the absolute path of the folder
	 */
	public String getPath()
	{
		// A relative folder resolves against the working directory; the folder's existence is not
		// checked.
		return folder.getAbsolutePath();
	}

	/**
	 * @return the folder as a file object, to resolve the repository's files against
	 */
	public FileObject getRoot() throws FileSystemException
	{
		// Converts the folder on every call; nothing is cached here.
		return FileUtils.getFileSystemManager().toFileObject(folder);
	}
}
