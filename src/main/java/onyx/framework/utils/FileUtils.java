package onyx.framework.utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.jcip.annotations.GuardedBy;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.logging.impl.Jdk14Logger;
import org.apache.commons.vfs.CacheStrategy;
import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSelector;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.FileSystemManager;
import org.apache.commons.vfs.FileType;
import org.apache.commons.vfs.FileUtil;
import org.apache.commons.vfs.NameScope;
import org.apache.commons.vfs.Selectors;
import org.apache.commons.vfs.impl.StandardFileSystemManager;
import org.apache.commons.vfs.provider.UriParser;

/**
 * The FileUtils is a utility class for general file handling functions.
 */
public class FileUtils
{
	/**
	 * Controls access to manager.
	 */
	private static final Object managerLock = new Object();

	/**
	 * The file system manager.
	 */
	@GuardedBy("managerLock")
	private static StandardFileSystemManager manager;

	/**
	 * The characters that cannot be used in file names. This set is used by
	 * utility methods that strip invalid characters from user input.
	 */
	private static final char[] ILLEGAL_CHARACTERS = {};

	/**
	 * Delete the given directory.
	 *
	 * @param path_I the directory to delete
	 * @return true if the directory has been removed successfully
	 */
	static public boolean deleteDir(File path_I)
	{
		boolean result_L = true;

		// first, attempt to delete all files in the directory.
		// a link to a folder is deleted, not the files of the folder it names
		if (path_I.isDirectory() && !Files.isSymbolicLink(path_I.toPath()))
		{
			String[] children_L = path_I.list();

			for (int index_i = 0, size_i = (children_L == null) ? 0 : children_L.length; index_i < size_i; ++index_i)
			{
				result_L &= deleteDir(new File(path_I, children_L[index_i]));
			}
		}

		// now call the default file delete.
		if (!path_I.delete())
		{
			path_I.deleteOnExit();
			result_L = false;
		}
		return result_L;
	}

	/**
	 * @return a File representing the "File" on a path
	 *
	 * @param path_I the path to traverse
	 * @param fileName_I the file name to find
	 */
	static public File findInPath(File path_I, String fileName_I)
	{
		// start at the base if none provided.
		if (path_I == null)
		{
			return findInPath(new File(ActiveObjectDelegateLoop.decodeText("")), fileName_I);
		}
		else
		{
			// If the item is a file...
			if (path_I.isFile())
			{
				if (path_I.getName().equals(fileName_I))
				{
					return path_I;
				}

				return null;
			}
		}
		// ...otherwise it's a directory.

		File children_L[] = path_I.listFiles();

		if (children_L == null)
		{
			return null;
		}

		for (int index_i = 0, size_i = children_L.length; index_i < size_i; ++index_i)
		{
			File result_L = findInPath(children_L[index_i], fileName_I);

			if (result_L != null)
			{
				return result_L;
			}
		}

		return null;
	}

	/**
	 * Read the given file into a string (null where it cannot be read)
	 *
	 * @param File_I the file to read
	 */
	static public String readToString(File File_I)
	{
		if (File_I == null)
		{
			return null;
		}

		// read the specified file into a string.
		StringBuilder result_L = new StringBuilder();

		BufferedReader reader_L = null;

		try
		{
			reader_L = new BufferedReader(new FileReader(File_I));

			char buffer_L[] = new char[1024];

			int count_i;
			while ((count_i = reader_L.read(buffer_L)) != -1)
			{
				result_L.append(buffer_L, 0, count_i);
			}

			reader_L.close();
		}
		catch (IOException ioExc_i)
		{
			ErrorLog.getInstance().logError(ioExc_i.getMessage());
			return null;
		}
		finally
		{
			try
			{
				if (reader_L != null)
				{
					reader_L.close();
				}
			}
			catch (IOException ex_i)
			{
			}
		}

		return result_L.toString();
	}

	/**
	 * Writes the specified input stream to the given output stream.
	 *
	 * @param inputStream_I the input stream
	 * @param outputStream_I the output stream to write the input stream to
	 *
	 * @return true if the write was successful
	 */
	static public boolean write(InputStream inputStream_I, OutputStream outputStream_I)
	{
		byte buffer_L[] = new byte[4096];
		int count_i;

		try
		{
			while ((count_i = inputStream_I.read(buffer_L)) > 0)
			{
				outputStream_I.write(buffer_L, 0, count_i);
			}

			inputStream_I.close();
			outputStream_I.close();
		}
		catch (IOException e)
		{
			close(inputStream_I);
			close(outputStream_I);
			return false;
		}

		return true;
	}

	/**
	 * Writes the specified reader to the given output stream.
	 *
	 * @param reader_I the reader
	 * @param outputStream_I the output stream to write the reader to
	 *
	 * @return true if the write was successful
	 */
	static public boolean write(Reader reader_I, OutputStream outputStream_I)
	{
		// the characters are encoded as readToString decodes them
		Writer writer_L = new OutputStreamWriter(outputStream_I);
		try
		{
			int c_i;
			while ((c_i = reader_I.read()) != -1)
			{
				writer_L.write(c_i);
			}

			reader_I.close();
			writer_L.close();
		}
		catch (IOException e)
		{
			close(reader_I);
			close(writer_L);
			return false;
		}

		return true;
	}

	/**
	 * Writes the specified input file to the given output file.
	 *
	 * @param inputFile_I the input file
	 * @param outputFile_I the file to write the input file to
	 *
	 * @return true if the write was successful
	 */
	static public boolean write(File inputFile_I, File outputFile_I)
	{
		FileChannel inChannel = null;
		FileChannel outChannel = null;

		try
		{
			inChannel = new FileInputStream(inputFile_I).getChannel();
			outChannel = new FileOutputStream(outputFile_I).getChannel();

			// one transfer may copy less than the whole file
			for (long position_L = 0, size_L = inChannel.size(); position_L < size_L; )
			{
				position_L += inChannel.transferTo(position_L, size_L - position_L, outChannel);
			}
			inChannel.close();
			outChannel.close();
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			try
			{
				if (inChannel != null)
				{
					inChannel.close();
				}

				if (outChannel != null)
				{
					outChannel.close();
				}
			}
			catch (IOException e)
			{
			}
		}

		return true;
	}

	/**
	 * Closes the given stream, if any, after a failed write.
	 */
	static private void close(Closeable closeable_I)
	{
		try
		{
			if (closeable_I != null)
			{
				closeable_I.close();
			}
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * Writes the specified input stream to the given file.
	 *
	 * @param inputStream_I the input stream
	 * @param outputFile_I the file to write the input stream to
	 */
	static public boolean write(InputStream inputStream_I, File outputFile_I)
	{
		byte buffer_L[] = new byte[4096];
		OutputStream os = null;

		try
		{
			os = new FileOutputStream(outputFile_I);
			int count_i;
			while ((count_i = inputStream_I.read(buffer_L)) > 0)
			{
				os.write(buffer_L, 0, count_i);
			}

			inputStream_I.close();
			os.close();
		}
		catch (IOException e)
		{
			close(inputStream_I);
			close(os);
			return false;
		}

		return true;
	}

	/**
	 * Writes the specified input file to the given file object.
	 *
	 * @param inputFile_I the input file
	 * @param outputFile_I the file object to write the input file to
	 */
	static public boolean write(File inputFile_I, FileObject outputFile_I)
	{
		FileInputStream is_L = null;
		OutputStream os_L = null;

		try
		{
			is_L = new FileInputStream(inputFile_I);
		}
		catch (final FileNotFoundException e)
		{
			e.printStackTrace();
		}
		try
		{
			os_L = outputFile_I.getContent().getOutputStream();
		}
		catch (final FileSystemException e)
		{
			e.printStackTrace();
		}

		if (is_L == null || os_L == null)
		{
			close(is_L);
			close(os_L);
			return false;
		}

		return write(is_L, os_L);
	}

	/**
	 * Writes the first file object to the second.
	 *
	 * @param inputFile_I the input file object
	 * @param outputFile_I the file object to write the input file to
	 */
	static public boolean write(FileObject inputFile_I, FileObject outputFile_I)
	{
		InputStream is_i = null;
		OutputStream os_i = null;

		try
		{
			is_i = inputFile_I.getContent().getInputStream();
			os_i = outputFile_I.getContent().getOutputStream();
		}
		catch (FileSystemException fsExc_i)
		{
			ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("") + outputFile_I.getName() + ActiveObjectDelegateLoop.decodeText("") + inputFile_I.getName() + ActiveObjectDelegateLoop.decodeText(""));
		}

		if (is_i == null || os_i == null)
		{
			close(is_i);
			close(os_i);
			return false;
		}

		return write(is_i, os_i);
	}

	/**
	 * Writes the specified string to the given file.
	 *
	 * @param File_I the file object to write to
	 * @param string_I the string to write
	 *
	 * @return true if the write was successful
	 */
	static public boolean writeString(FileObject File_I, String string_I)
	{
		try
		{
			OutputStream os = File_I.getContent().getOutputStream();
			return write(new StringReader(string_I), os);
		}
		catch (FileSystemException e)
		{
		}

		return false;
	}

	/**
	 * Writes the specified string to the given file.
	 *
	 * @param File_I the file to write to
	 * @param string_I the string to write
	 *
	 * @return true if the write was successful
	 */
	static public boolean writeString(File File_I, String string_I)
	{
		try
		{
			FileOutputStream os = new FileOutputStream(File_I);
			return write(new StringReader(string_I), os);
		}
		catch (FileNotFoundException e)
		{
		}

		return false;
	}

	/**
	 * @return the relative paths of all files underneath the given path.
	 *
	 * @param path_I the starting point from which to traverse
	 */
	static public String[] list(File path_I)
	{
		return list(path_I, null);
	}

	static public String[] list(File path_I, String extension_I)
	{
		if (path_I != null && path_I.exists() && path_I.isDirectory())
		{
			String prefix_L = path_I.getAbsolutePath();

			if (!prefix_L.endsWith(File.separator))
			{
				prefix_L += File.separator;
			}

			List<String> l_L = new ArrayList<String>();

			// get the list of valid files underneath the path.
			File[] children_L = listFiles(path_I, extension_I);
			if (children_L != null)
			{
				for (File file_i : children_L)
				{
					if (!file_i.equals(path_I))
					{
						l_L.add(file_i.getAbsolutePath().replace(prefix_L, ActiveObjectDelegateLoop.decodeText("")));
					}
				}
			}

			String[] result_L = new String[l_L.size()];
			return l_L.toArray(result_L);
		}

		return null;
	}

	/**
	 * @return the selection of child files under the given path
	 *
	 * @param path_I - the starting point in which to find children
	 */
	static public File[] listFiles(File path_I)
	{
		return listFiles(path_I, null);
	}

	/**
	 * @return the selection of child files under the given path
	 *
	 * @param path_I - the starting point in which to find children
	 * @param extension_I - a filter for acceptable files
	 */
	static public File[] listFiles(File path_I, final String extension_I)
	{
		if (path_I != null && path_I.exists() && path_I.isDirectory())
		{
			// build the file list from the search path.
			List<File> children_L = new ArrayList<File>();

			FileFilter filter_L = (extension_I == null) ? null : new FileFilter()
			{
				public boolean accept(File file_I)
				{
					// folders are accepted so that the files beneath them are found
					return file_I.isDirectory() || file_I.getName().toLowerCase().endsWith(extension_I.toLowerCase());
				}
			};

			buildChildFileList(children_L, path_I, filter_L);

			children_L.remove(path_I);

			// get the list of valid files underneath the path.
			File[] result_L = new File[children_L.size()];
			return children_L.toArray(result_L);
		}

		// otherwise, return null.
		return null;
	}

	/**
	 * Recursively builds a list of files given a path and a filter.
	 *
	 * @param list_I - the list of files to augment.
	 * @param path_I - the current path.
	 * @param fileFilter_I - the filter used to examine acceptable files.
	 */
	static private void buildChildFileList(List<File> list_I, File path_I, FileFilter fileFilter_I)
	{
		// always add the path. This is the basis for recursion and keeps
		// empty folders in the resulting list.
		list_I.add(path_I);

		// comb this path for children.
		if (path_I.isDirectory())
		{
			File[] children_L = path_I.listFiles(fileFilter_I);

			if (children_L != null)
			{
				for (File child_i : children_L)
				{
					buildChildFileList(list_I, child_i, fileFilter_I);
				}
			}
		}
	}

	/**
	 * Copy files recursively from one location to another using Apache VFS.
	 *
	 * @param destFile_I - the target of the copy
	 * @param srcDir_I - the folder whose selected files are copied
	 * @param selector_I the file selector (or null)
	 * @param preserveLastModifiedTime_I does the copy propagate the last
	 * modification date
	 */
	static public void copyFiles(
			FileObject destFile_I,
			FileObject srcDir_I,
			FileSelector selector_I,
			boolean preserveLastModifiedTime_I)
			throws FileSystemException
	{
		// Validate and prepare the source/target.
		if (!srcDir_I.exists())
		{
			throw new FileSystemException(ActiveObjectDelegateLoop.decodeText(""), srcDir_I);
		}

		if (!destFile_I.isWriteable())
		{
			throw new FileSystemException(ActiveObjectDelegateLoop.decodeText(""), new Object[]
					{
							srcDir_I.getType(), srcDir_I.getName(), destFile_I
					}, null);
		}

		// Find the base folder. This controls how file names are built based
		// on the path of the source.
		FileObject baseFolder_L = null;

		if (destFile_I.getType().equals(FileType.FILE))
		{
			baseFolder_L = destFile_I.getParent().resolveFile(
					ActiveObjectDelegateLoop.decodeText(""), NameScope.DESCENDENT_OR_SELF);
		}
		else if (destFile_I.getType().equals(FileType.FOLDER))
		{
			baseFolder_L = destFile_I.resolveFile(
					ActiveObjectDelegateLoop.decodeText(""), NameScope.DESCENDENT_OR_SELF);
		}

		// Always create the base directory.
		if (baseFolder_L != null)
		{
			baseFolder_L.createFile();
		}

		// Use the srcDir_I folder as the base for this search; each found file
		// is resolved by its relative name against destFile_I.
		ArrayList<FileObject> files_L = new ArrayList<FileObject>();

		srcDir_I.findFiles(selector_I, false, files_L);

		for (int i = 0, size = files_L.size(); i < size; ++i)
		{
			FileObject srcFile_L = files_L.get(i);

			// first get the relative file name
			String relName_L = srcDir_I.getName().getRelativeName(srcFile_L.getName());

			// use UriParser to encode the file name (needed to fix space)
			relName_L = UriParser.encode(relName_L);

			// second resolve this name against the destination
			FileObject dstFile_L = destFile_I.resolveFile(relName_L,
					NameScope.DESCENDENT_OR_SELF);

			// check if types match
			if (dstFile_L.exists() && dstFile_L.getType() != srcFile_L.getType())
			{
				dstFile_L.delete(Selectors.SELECT_ALL);
			}

			try
			{
				if (srcFile_L.getType().hasContent())
				{
					FileUtil.copyContent(srcFile_L, dstFile_L);

					if (preserveLastModifiedTime_I)
					{
						dstFile_L.getContent().setLastModifiedTime(
								srcFile_L.getContent().getLastModifiedTime());
					}
				}
				else if (srcFile_L.getType().hasChildren())
				{
					dstFile_L.createFolder();
				}
			}
			catch (IOException ioe_i)
			{
				Object[] filesIdentity_L =
						{
								srcFile_L, dstFile_L
						};
				throw new FileSystemException(ActiveObjectDelegateLoop.decodeText(""), filesIdentity_L, ioe_i);
			}
		}

		// Finally, remove the base entry created above.
		if (baseFolder_L != null)
		{
			baseFolder_L.delete(Selectors.SELECT_SELF);
		}
	}

	/**
	 * Obtain a file object from a given file (using Apache VFS).
	 *
	 * @param File_I the file
	 */
	static public FileObject getFileObject(File File_I)
	{
		try
		{
			return getFileSystemManager().resolveFile(File_I, ActiveObjectDelegateLoop.decodeText(""));
		}
		catch (FileSystemException fsException_I)
		{
			ErrorLog.getInstance().logError(fsException_I.getMessage());
		}

		return null;
	}

	/**
	 * Obtain the file system manager.
	 */
	static public FileSystemManager getFileSystemManager()
	{
		synchronized (managerLock)
		{
			if (manager == null)
			{
				Log log_L = LogFactory.getLog(ActiveObjectDelegateLoop.decodeText(""));
				if (log_L instanceof Jdk14Logger)
				{
					((Jdk14Logger) log_L).getLogger().setLevel(Level.SEVERE);
				}

				manager = new StandardFileSystemManager();
				try
				{
					manager.setCacheStrategy(CacheStrategy.ON_CALL);
					manager.init();
				}
				catch (FileSystemException fsException_I)
				{
					ErrorLog.getInstance().logError(fsException_I.getMessage());
				}
			}

			return manager;
		}
	}

	/**
	 * Sanitizes a file name by substituting all illegal characters found in a
	 * file name with underscore characters.
	 * @param fileName_I the file name
	 * @return string - the santized file name
	 */
	static public String sanitizeFileName(String fileName_I)
	{
		for (char illegal_i : ILLEGAL_CHARACTERS)
		{
			fileName_I = fileName_I.replace(illegal_i, '_');
		}

		return fileName_I;
	}

	/**
	 * Sanitizes a file name by substituting all illegal characters found in a
	 * file name with underscore characters. This method uses an additional
	 * requirement that no spaces are permitted in the file name.
	 * @param fileName_I the file name
	 * @return string - the santized file name
	 */
	static public String sanitizeFileNameNoSpaces(String fileName_I)
	{
		fileName_I = sanitizeFileName(fileName_I);

		fileName_I = fileName_I.replace(' ', '_');

		return fileName_I;
	}
}
