/*
 * Downloads one image off the UI thread, scales it and writes it into the thumbnail cache
 * directory that ItemAdapter.getView checks, then sets it on the ActPhotoView in onPostExecute.
 * The parameters arrive as URL, view, cache file name and item type. The view and the file name
 * are kept in fields between the background step and the UI step.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/*
* ImageLoadTask
*/
class ItemImageLoadTask extends AsyncTask
	{
	final ItemAdapter parent;
	private ActPhotoView holder=null;
	private String imageCache=null;
	ItemImageLoadTask(ItemAdapter mapPinAdapter){
		super();
		this.parent=mapPinAdapter;

	}

	// 返回要显示的Bitmap图片
	protected Bitmap loadAndScaleImage(Object... params)
	{
		//Fetch
		imageCache=(String)params[2];
		String urlStr=(String)params[0];
		holder = (ActPhotoView)params[1];
		String itemType=(String)params[3];
		Bitmap imageBitmap = null;
		try
		{


			//fetch the bmp from the internet
			imageBitmap = HttpUtil.fetchBitmap(urlStr);

			// Target width is the adapter width capped at 400, or 45 for topic covers: a width of
			// 720 gives 400 and a width of 300 stays 300.
			int pointThumbWidth = this.parent.width;
			if (this.parent.width>400)
			{
				pointThumbWidth=400;
			}
			if (itemType.equalsIgnoreCase("topic"))
			{
				pointThumbWidth=45;
			}

			// If the fetch gave null, this call throws and the catch runs, so null is returned;
			// showImage still hands that null to the view.
			imageBitmap = ItemAdapter.scaleBitmapToWidth(imageBitmap, pointThumbWidth);
			//图片进行缓存处理
			if (imageBitmap != null)
			{
                ImageStorage.saveBitmap(imageBitmap,ImageStorage.getExternalStorageDir()+"/"+parent.activity.getResources().getString(R.string.thumbnail_name),imageCache);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return imageBitmap;
	}

	// 将Bitmap显示在ImageHolder中
	protected void showImage(Bitmap result)
	{
		holder.setImageBitmap(result);
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return loadAndScaleImage(params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showImage((Bitmap)result);
	}
}
