package onyx.printer;

/**
 * A media of a printer: its inks and colours
 */
public interface IMedia
{
	/**
	 * @return the ink configuration of the media
	 */
	InkConfig getInkConfig();

	/**
	 * @return the colour information of the media (its spot colours), or null
	 */
	ColorInfo getColorInfo();
}
