/*
 * Stand-in for the colour engine's printing and measuring front (onyx.core.colorprocess). The printer
 * output and the measuring instrument are not rebuilt here: printing a swatch writes the mode data's
 * swatch file as the printed swatch leaves it, readings come from a readings file that the user picks,
 * a measurement with the instrument ends as cancelled (there is none on this machine), and the
 * measurements are shown in a plain table window. See Profile.
 */
package onyx.core.colorprocess;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import onyx.core.colorprocess.exceptions.ColorProcessException;
import onyx.framework.ui.OnyxApp;

/**
 * Prints, measures and shows the swatch of a profiling session
 */
public class Profiler
{
	/**
	 * Prints the swatch of the session's mode data
	 */
	public static void printSwatch(Profile profile) throws ColorProcessException
	{
		profile.printSwatch();
	}

	/**
	 * Measures the printed swatch with the instrument: there is none, so the measurement is cancelled
	 */
	public static void doMeasure(Profile profile) throws ColorProcessException
	{
		throw new ColorProcessException(CMSStatus.CANCEL, "No measuring instrument is connected");
	}

	/**
	 * Takes the readings of the printed swatch from a readings file: a line per patch that ends with its L*,
	 * a* and b*; lines that do not end with three numbers are skipped, and a file without readings fails
	 */
	public static void importMeasure(Profile profile, String fileName) throws ColorProcessException
	{
		List<double[]> readings = new ArrayList<double[]>();
		try (BufferedReader in = new BufferedReader(new FileReader(fileName)))
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				String[] values = line.trim().split("\\s+");
				if (values.length >= 3 && !line.startsWith("#"))
				{
					try
					{
						int n = values.length;
						readings.add(new double[] {Double.parseDouble(values[n - 3]),
							Double.parseDouble(values[n - 2]), Double.parseDouble(values[n - 1])});
					}
					catch (NumberFormatException e)
					{
						// not a line of readings
					}
				}
			}
		}
		catch (IOException e)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "Cannot read " + fileName + ": " + e.getMessage());
		}
		if (readings.isEmpty())
		{
			throw new ColorProcessException(CMSStatus.ERROR, "No readings in " + fileName);
		}
		profile.setReadings(readings);
	}

	/**
	 * Shows the readings of the swatch's last read
	 */
	public static void viewMeasurements(Profile profile) throws ColorProcessException
	{
		List<double[]> readings = profile.getReadings();
		final Object[][] rows = new Object[readings.size()][];
		for (int i = 0; i < rows.length; i++)
		{
			rows[i] = new Object[] {readings.get(i)[0], readings.get(i)[1], readings.get(i)[2]};
		}
		final String title = String.valueOf(profile.getCMM());
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				JDialog dialog = new JDialog(OnyxApp.getOwningFrame(), title);
				dialog.add(new JScrollPane(new JTable(rows, new Object[] {"L*", "a*", "b*"})));
				dialog.pack();
				dialog.setLocationRelativeTo(null);
				dialog.setVisible(true);
			}
		});
	}
}
