/*
 * Forwards a click on the remove strip to the remove control inside it, found by id. bindView
 * gives that control the ConfirmRemoveListener, so tapping anywhere on the strip opens the same
 * confirmation.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class ForwardClickListener implements View.OnClickListener
{
	final PlaceItemViewBuilder builder;
    
	ForwardClickListener(PlaceItemViewBuilder builder)
	{
		this.builder = builder;
	}
	
		@Override
		public void onClick(View v)
		{
			AddresseTextView avPlaceAddress = (AddresseTextView)v.findViewById(2131099845);
			if (avPlaceAddress != null)
				avPlaceAddress.performClick();
		}
	}
