package onyx.mediamanager.helptopics;

import onyx.mediamanager.MainMenuButtonInfo;

public class PrintG7ValidationSwatchTopic extends AbstractTopic {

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
		StringBuilder sb = new StringBuilder();
		sb.append(getString(MainMenuButtonInfo.A_B_C_D("")));
		return sb.toString();    
	}

}
