/*
 * File chooser for readings files that can restrict itself to one measurement condition.
 */
package onyx.mediamanager.controls;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * The file chooser of a readings file to import. Given the measurement condition of the swatch
 * (n for Mn), it shows only the readings files whose name tells that condition; given -1, every file.
 */
public class ImportReadingsDialog extends JFileChooser
{
	/**
	 * @param measureCondition the measurement condition of the swatch, or -1
	 */
	public ImportReadingsDialog(final int measureCondition)
	{
		// For any negative value no filter is set, and the chooser keeps its default filter.
		if (measureCondition >= 0)
		{
			setFileFilter(new FileFilter()
			{
				@Override
				public boolean accept(File file)
				{
					// Folders always pass, so the user can still browse. Matching is by substring,
					// so condition 1 also accepts names that contain M10 or M12.
					return file.isDirectory() || file.getName().toUpperCase().contains("M" + measureCondition);
				}

				@Override
				public String getDescription()
				{
					return "M" + measureCondition;
				}
			});
		}
	}
}
