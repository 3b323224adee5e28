/*
 * Help topic giving a localized name and topic text, both resolved by key through the inherited
 * getString.
 */
package onyx.mediamanager.helptopics;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

public class ReadG7ValidationSwatchTopic extends AbstractTopic {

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
		// With a single append, the returned topic is exactly the one looked-up localized string.
		StringBuilder sb = new StringBuilder();
		sb.append(getString(ActiveObjectDelegateLoop.decodeText("")));
		return sb.toString();    
	}

}
