/*
 * Starts an image upload for the current point while showing the shared progress dialog. The only
 * parameters are the point guid, the point type and the owner guid. A background thread runs
 * ImageUploadTask and reports to resultHandler.
 */
package mapactivity.mappinboard.internallib;

import android.app.ProgressDialog;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class PublishTaskClickListener implements View.OnClickListener {
		final NewPlacemarker placemarker;

		PublishTaskClickListener(NewPlacemarker placemarker2) {
			placemarker = placemarker2;
		}
		
		@Override
		public void onClick(View view) {
			// Unlike PublishClickListener, this reuses any existing dialog without checking its
			// owner activity. It also has no guard for empty guids.
			if (NewPlacemarker.progressDialog == null) {
				NewPlacemarker.progressDialog = new ProgressDialog(placemarker);
			}
			NewPlacemarker.progressDialog.setTitle(R.string.loading);
			NewPlacemarker.progressDialog.show();

			GlobalCache gc4 = (GlobalCache)placemarker.getApplication();

			Map<String,String> paramMap = new HashMap<String,String>();
			if("".equals(placemarker.pointGuid)){
				paramMap.put("pointguid",placemarker.draftPointGuid);
				paramMap.put("pointtype","pointguid_draft");
			}
			else{
				paramMap.put("pointguid",placemarker.pointGuid);
				paramMap.put("pointtype","pointguid");	
			}
			paramMap.put("ownerguid",gc4.getUserId());
			ImageUploadTask uploadTask = new ImageUploadTask(
					placemarker.filename, paramMap, placemarker,
					placemarker.resultHandler);

			Thread uploadThread = new Thread(uploadTask);
			uploadThread.start();
		}
	}
