/*
 * Declares what a print mode offers: its inks, its media, the repository folder for its files and
 * the mode data kept per CMS type. createModeData both makes a data set and adds it. addModeData
 * and removeModeData change the mode's set directly, and save writes the mode and reports whether
 * that worked.
 */
package onyx.printer;

import java.util.Collection;

import onyx.framework.repository.Repository;

/**
 * A print mode of a media: its inks, its mode data for each CMS type and the repository that holds
 * their files
 */
public interface IMode
{
	/**
	 * @return the ink configuration of the mode
	 */
	InkConfig getInkConfig();

	/**
	 * @param type the CMS type
	 * @return the mode data of that type, or null when there is none
	 */
	Collection<IModeData> getModeData(CMSType type);

	/**
	 * Creates a new mode data of the given type, with its files in the mode's repository.
	 *
	 * @param type the CMS type
	 * @param name the name of the mode data
	 * @return the new mode data, added to the mode
	 */
	IModeData createModeData(CMSType type, String name);

	/**
	 * Makes the mode data the default one of its type.
	 */
	void setDefaultModeData(IModeData modeData);

	/**
	 * Saves the mode in its repository.
	 *
	 * @return true when it was saved
	 */
	boolean save();

	/**
	 * Adds a mode data made elsewhere, for example by ModeDataFactory.build, which does not add it
	 * itself.
	 */
	void addModeData(IModeData modeData);

	void removeModeData(IModeData modeData);

	/**
	 * @return the media of the mode
	 */
	IMedia getMedia();

	/**
	 * @return the folder that holds the mode's files
	 */
	Repository getRepository();
}
