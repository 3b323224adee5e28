package onyx.mediamanager.helptopics;

import onyx.mediamanager.MainMenuButtonInfo;

public class G7IterateValidationTopic extends AbstractTopic 
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return getString(MainMenuButtonInfo.A_B_C_D(""));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTopic() {		
		return getString(MainMenuButtonInfo.A_B_C_D(""));
	}
}
