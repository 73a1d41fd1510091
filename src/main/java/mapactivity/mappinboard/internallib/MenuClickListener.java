/*
 * Opens the map screen from AlbumDetailAct with the album's latitude and longitude, a fixed
 * distance and the origin name. The request code lets the map's result come back through
 * startActivityForResult.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class MenuClickListener
  implements View.OnClickListener
{
  final AlbumDetailAct activity;

  MenuClickListener(AlbumDetailAct activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    Intent intent = MapVendor.createMapIntent(this.activity);
    intent.putExtra("lat", this.activity.latitude);
    intent.putExtra("lng", this.activity.longitude);
    intent.putExtra("dis", 300000);
    intent.putExtra("from", "AlbumDetailAct");
    this.activity.startActivityForResult(intent, 50010);
  }
}
