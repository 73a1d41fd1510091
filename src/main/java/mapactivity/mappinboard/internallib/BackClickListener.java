package mapactivity.mappinboard.internallib;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final ChooseMultiImagesAct activity;
	BackClickListener(final ChooseMultiImagesAct activity)
	{
		this.activity = activity;
	}	
	
	@Override
	public void onClick(final View v)
	{		
		// Same path as the hardware back key.
		activity.onBackPressed();
	}	
}
