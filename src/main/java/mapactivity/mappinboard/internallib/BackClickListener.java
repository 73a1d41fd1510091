/*
 * Click listener that hands every click to NewPinAMapAct's onBackPressed, the same handling the
 * system back key triggers.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final NewPinAMapAct activity;
	BackClickListener(final NewPinAMapAct activity)
	{
		this.activity = activity;
	}	
	
	@Override
	public void onClick(final View v)
	{		
		activity.onBackPressed();
	}	
}
