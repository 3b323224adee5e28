/*
 * Wraps the text in html tags unless it already starts with <html>, compared without regard to
 * case, so JLabel receives HTML markup.
 */
package onyx.framework.controls;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label that shows its text as HTML.
 */
public class HTMLLabel extends JLabel
{
	/**
	 * @param html the text, marked up as HTML with or without its html tag
	 * @param icon the icon beside the text, may be null
	 * @param horizontalAlignment as JLabel takes it
	 */
	public HTMLLabel(String html, Icon icon, int horizontalAlignment)
	{
		super(html != null && html.regionMatches(true, 0, "<html>", 0, 6) ? html : "<html>" + html + "</html>", icon,
			horizontalAlignment);
	}
}
