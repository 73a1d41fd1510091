/*
 * Re-fires a row click on the row's folderview2 text view, so tapping anywhere on a row acts like
 * tapping its label.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class AddresseClickForwarder implements View.OnClickListener
{
	final ChooseMultiImagesAct activity;
	AddresseClickForwarder(final ChooseMultiImagesAct activity)
	{
		this.activity = activity;
	}	
	
	@Override
	public void onClick(final View v)
	{
	  AddresseTextView vv = (AddresseTextView) v.findViewById(R.id.folderview2); 
	  vv.performClick();
	}	
}
