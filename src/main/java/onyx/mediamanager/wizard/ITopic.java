package onyx.mediamanager.wizard;

/**
 * A help topic shown for a wizard step
 */
public interface ITopic
{
	/**
	 * @return the localized name of the topic
	 */
	public String getName();

	/**
	 * @return the localized text of the topic
	 */
	public String getTopic();
}
