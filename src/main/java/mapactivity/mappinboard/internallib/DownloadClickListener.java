/*
 * Passes a download request to the adapter's handler as message 80048. It takes the clicked text
 * view's fileType and itemGuid, which getView fills with the object's file name and its local
 * cache path, and sends them as url and localcache_filename.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class DownloadClickListener implements View.OnClickListener
{
  final ItemListAdapter adapter;
  
  DownloadClickListener(ItemListAdapter adapter){
	this.adapter=adapter;
  }
  
  public void onClick(View view)
  {
     	  AddresseTextView tv = (AddresseTextView) view;
     	  String url = tv.fileType;
     	  String localcache_filename = tv.itemGuid;
     	  
     	  ActPhotoView dimg = (ActPhotoView)adapter.activity.findViewById(R.id.stream_download);
     	  
     	  if (dimg != null){
     	  }
     	  
     	  Message msg = adapter.handler.obtainMessage(80048);
          Bundle b = msg.getData();
          b.putString("url", url);
          b.putString("localcache_filename", localcache_filename);          
          adapter.handler.sendMessage(msg);  
      }
}
