/*
 * Dialog click listener whose onClick does nothing; it stores the holder it is given, but this
 * class never reads it.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;

	class EmptyClickListener implements android.content.DialogInterface.OnClickListener
	{
		final PlacemarkMessageHandler holder;
		EmptyClickListener(PlacemarkMessageHandler holder)
		{
			this.holder = holder;
		}
		public void onClick(DialogInterface arg0, int arg1)
		{
		}		
	}
