/*
 * Marks the swatch file of a mode data; all file handling comes from AbstractCMSFile.
 */
package onyx.printer;

import org.apache.commons.vfs.FileObject;

/**
 * The swatch file of a mode data: what was printed and read
 */
public class SwatchFile extends AbstractCMSFile
{
	public SwatchFile(CMSType type, FileObject file)
	{
		super(type, file);
	}
}
