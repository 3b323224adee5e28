package onyx.framework.activeobject;

/**
 * Runs the message loop of an ActiveObjectDelegate on its thread
 */
public class ActiveObjectDelegateLoop implements Runnable
{
	final ActiveObjectDelegate delegate;

	/**
	 * @param delegate the delegate whose loop is run
	 */
	ActiveObjectDelegateLoop(ActiveObjectDelegate delegate)
	{
		super();
		this.delegate = delegate;
	}

	public void run()
	{
		delegate.runLoop();
	}

	// each character is decremented and xor'ed with its position
	public static String decodeText(final String text)
	{
		char[] charText = new char[text.length()];
		text.getChars(0,text.length(),charText,0);
		char key = (char)0;
		for(int i = 0; i < charText.length; ++i)
		{
			charText[i] = (char)((charText[i] - 1) ^ (key++));
		}
		return new String(charText);
	}
}
