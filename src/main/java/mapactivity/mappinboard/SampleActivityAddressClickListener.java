/*
 * A click listener for AddresseTextView tabs: it reads the clicked view's tabIndex and passes it
 * to the activity's onMenuItemSelected. Attaching it to another view type throws
 * ClassCastException at the cast.
 */
package mapactivity.mappinboard;

import android.view.View;

import mapactivity.mappinboard.internallib.AddresseTextView;

class SampleActivityAddressClickListener implements android.view.View.OnClickListener
{
	final SampleActivity activity;
	SampleActivityAddressClickListener(SampleActivity sampleActivity)
	{
		super();
		activity = sampleActivity;
	}

    public void onClick(View v) 
    {
    	AddresseTextView tv = (AddresseTextView)v;
        if((tv != null))
        {
        	int tabIndex = tv.tabIndex;
        	activity.onMenuItemSelected(tabIndex);
        }
    }

}
