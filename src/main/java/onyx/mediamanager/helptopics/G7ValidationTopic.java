/*
 * Help topic that returns a null name and gives localized topic text through getString.
 */
package onyx.mediamanager.helptopics;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

public class G7ValidationTopic extends AbstractTopic 
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		// No name is supplied; only getTopic yields text.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTopic() {		
		return getString(ActiveObjectDelegateLoop.decodeText(""));
	}

}
