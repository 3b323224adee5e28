/*
 * Help topic whose name and topic text are both localized strings, each looked up by its own key
 * through the inherited getString.
 */
package onyx.mediamanager.helptopics;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

public class G7IterateValidationTopic extends AbstractTopic 
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return getString(ActiveObjectDelegateLoop.decodeText(""));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTopic() {		
		return getString(ActiveObjectDelegateLoop.decodeText(""));
	}
}
