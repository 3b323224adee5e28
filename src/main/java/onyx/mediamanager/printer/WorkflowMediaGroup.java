/*
 * Named group of media whose list is created with the group and handed out live.
 * WorkflowPrinter.createMedia adds to it through getMedia, and WorkflowPrinter.save walks it in
 * order.
 */
package onyx.mediamanager.printer;

import java.util.ArrayList;

import onyx.printer.IMediaGroup;

/**
 * A media group of the program's media library: its name and its media
 */
public class WorkflowMediaGroup implements IMediaGroup
{
	private final String name;
	private final ArrayList<WorkflowMedia> media = new ArrayList<WorkflowMedia>();

	public WorkflowMediaGroup(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * @return the media of the group, to which a new media is added
	 */
	public ArrayList<WorkflowMedia> getMedia()
	{
		// The group's own list is returned, not a copy, so additions made through it are what the
		// printer saves.
		return media;
	}
}
