/*
 * Value holder for a media: its name, inks and colour information, set once in the constructor and
 * read back by the getters. WorkflowPrinter.createMedia builds these with null colour information.
 */
package onyx.mediamanager.printer;

import onyx.printer.ColorInfo;
import onyx.printer.IMedia;
import onyx.printer.InkConfig;

/**
 * A media of the program's media library: its name, its inks and its colour information
 */
public class WorkflowMedia implements IMedia
{
	private final String name;
	private final InkConfig inkConfig;
	private final ColorInfo colorInfo;

	/**
	 * @param colorInfo the spot colours of the media, or null
	 */
	public WorkflowMedia(String name, InkConfig inkConfig, ColorInfo colorInfo)
	{
		this.name = name;
		this.inkConfig = inkConfig;
		this.colorInfo = colorInfo;
	}

	public String getName()
	{
		return name;
	}

	public InkConfig getInkConfig()
	{
		return inkConfig;
	}

	public ColorInfo getColorInfo()
	{
		return colorInfo;
	}
}
