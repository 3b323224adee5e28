package onyx.mediamanager.printer;

import java.util.ArrayList;

import onyx.printer.ColorInfo;
import onyx.printer.IMedia;
import onyx.printer.InkConfig;
import onyx.printer.PassInfo;

/**
 * A media of the program's media library: its name, its inks, its colour information and its print passes
 * (the layers that EditLayerDialog adds and edits).
 */
public class WorkflowMedia implements IMedia
{
	private final String name;
	private final InkConfig inkConfig;
	private final ColorInfo colorInfo;
	private final ArrayList<PassInfo> passes;

	/**
	 * @param colorInfo the spot colours of the media, or null
	 */
	public WorkflowMedia(String name, InkConfig inkConfig, ColorInfo colorInfo, ArrayList<PassInfo> passes)
	{
		this.name = name;
		this.inkConfig = inkConfig;
		this.colorInfo = colorInfo;
		this.passes = passes;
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

	/**
	 * @return the passes of the media, to which a new layer is added
	 */
	public ArrayList<PassInfo> getPasses()
	{
		return passes;
	}
}
