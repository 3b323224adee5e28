package onyx.mediamanager.helptopics;

import onyx.mediamanager.MainMenuButtonInfo;

public class G7ValidationTopic extends AbstractTopic 
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTopic() {		
		return getString(MainMenuButtonInfo.A_B_C_D(""));
	}

}
