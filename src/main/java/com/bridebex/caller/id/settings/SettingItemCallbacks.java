/*
 * Receives actions from settings rows; SettingsAdapter picks which method to call from an option's
 * priority value, and passes the option for clicks and toggles.
 */
package com.bridebex.caller.id.settings;

import app.callerid.DisplayOption;

public interface SettingItemCallbacks 
{
	public void onTertiaryAction();
	
	public void onSecondaryToggle(DisplayOption option);

	public void onItemClicked(DisplayOption option);

	public void onSecondaryAction();

	public void onCheckableItemClicked(DisplayOption option);
	
	public void onTertiaryToggle(DisplayOption option);
	
	public void onPrimaryAction();
	
	public void onQuaternaryAction();
	
}
