/*
 * Wraps a commons-vfs FileObject for one colour management file and turns its FileSystemException
 * failures into plain results. A file that is absent or can't be checked is invalid, and a failed
 * delete gives false. toString falls back from the decoded path to the raw one.
 */
package onyx.printer;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;

/**
 * A file of a mode's repository that holds colour management data of a CMS type
 */
public abstract class AbstractCMSFile
{
	private final FileObject file;

	/**
	 * @param type the CMS type of the data
	 * @param file the file in the mode's repository
	 */
	protected AbstractCMSFile(CMSType type, FileObject file)
	{
		this.file = file;
	}

	/**
	 * @return true when the file is present
	 */
	public boolean isValid()
	{
		try
		{
			return file.exists();
		}
		catch (FileSystemException e)
		{
			// An error while checking counts as the file being absent.
			return false;
		}
	}

	/**
	 * Deletes the file.
	 *
	 * @return true when it was deleted
	 */
	public boolean remove()
	{
		try
		{
			return file.delete();
		}
		catch (FileSystemException e)
		{
			return false;
		}
	}

	/**
	 * @return the path of the file
	 */
	@Override
	public String toString()
	{
		try
		{
			return file.getName().getPathDecoded();
		}
		catch (FileSystemException e)
		{
			// The raw path may still be in its encoded form.
			return file.getName().getPath();
		}
	}
}
