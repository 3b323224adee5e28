/*
 * Marks the table file of a mode data; file handling is inherited.
 */
package onyx.printer;

import org.apache.commons.vfs.FileObject;

/**
 * The calibration table file of a mode data
 */
public class TableFile extends AbstractCMSFile
{
	public TableFile(CMSType type, FileObject file)
	{
		super(type, file);
	}
}
