/*
 * When the placemarker's draft handler exists, onClick shows the cached file in the
 * ActPhotoViewer1 view if that view is found, then sends message 80050 with the image URL under
 * "url" and the file path under "localcache_filename"; without a draft handler the click does
 * nothing.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

class CacheImageClickListener implements  android.content.DialogInterface.OnClickListener
	{
		private final String filePath;
		private final String imageUrl;
		final PlacemarkMessageHandler holder;
		CacheImageClickListener(PlacemarkMessageHandler holder, String filePath, String imageUrl)
		{
			this.filePath = filePath;
			this.imageUrl= imageUrl;
			this.holder = holder;
		}

		public void onClick(DialogInterface dialog, int which)
		{
			if (holder.placemarker.draftHandler != null)       					
			{
				Message msg;
				
				ActPhotoView v = (ActPhotoView) holder.placemarker.findViewById(R.id.ActPhotoViewer1);
				if(v != null)
				{
					// decodeFile returns null for a missing or unreadable file, and that null is
					// then passed to the view.
					v.setImageBitmap(BitmapFactory.decodeFile(filePath, null));
				}
				
				Bundle b = new Bundle();
				b.putString("url", imageUrl);
				b.putString("localcache_filename", filePath);
				msg = holder.placemarker.draftHandler.obtainMessage();
				msg.setData(b);
				msg.what = 80050;
				holder.placemarker.draftHandler.sendMessage(msg);
			}
		}
	}
