/*
 * Publishes the picked image into the current point. It resets the stored title preference and
 * shows the shared progress dialog. It then builds the upload parameters and runs an
 * ImageUploadTask on a new thread, which reports to the placemarker's resultHandler. The panels
 * switch back at once, without waiting for the upload, in the same way CancelPublishClickListener
 * switches them.
 */
package mapactivity.mappinboard.internallib;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

class PublishClickListener implements View.OnClickListener {
		final NewPlacemarker placemarker;

		PublishClickListener(NewPlacemarker placemarker2) {
			placemarker = placemarker2;
		}

		@Override
		public void onClick(View view) {
			// Returns before any UI change or upload when both guids are empty strings.
			if ("".equals(placemarker.pointGuid) && "".equals(placemarker.draftPointGuid)) {
				return;
			}
			// 清空旧发表述求
			PrefsUtil.putPref(placemarker, "title", "");

			// The progress dialog is static and shared, so it is created once per screen instance
			// and reused.
			if (NewPlacemarker.progressDialog == null
					|| NewPlacemarker.progressDialog.getOwnerActivity() != placemarker) {
				NewPlacemarker.progressDialog = new ProgressDialog(placemarker);
				NewPlacemarker.progressDialog.setOwnerActivity(placemarker);
			}
			NewPlacemarker.progressDialog.setTitle(R.string.loading);
			NewPlacemarker.progressDialog.show();
			
			
			
			GlobalCache gc4 = (GlobalCache)placemarker.getApplication();

			Map<String,String> paramMap = new HashMap<String,String>();
			// An empty pointGuid means only a draft exists, so the draft guid is sent and
			// pointtype marks it as a draft.
			if("".equals(placemarker.pointGuid)){
				paramMap.put("pointguid",placemarker.draftPointGuid);
				paramMap.put("pointtype","pointguid_draft");
			}
			else{
				paramMap.put("pointguid",placemarker.pointGuid);
				paramMap.put("pointtype","pointguid");	
			}
			// idx is the number of topics the adapter places before the selected item, sent as a
			// string; desc is always empty here.
			String idx2 = Integer.toString(placemarker.adapter.countTopicsBefore(placemarker.adapter.selectedGuid));
			paramMap.put("desc","");
			paramMap.put("idx",idx2);
			paramMap.put("ownerguid",gc4.getUserId());
			ImageUploadTask uploadTask = new ImageUploadTask(
					placemarker.filename, paramMap, placemarker,
					placemarker.resultHandler);

			// The upload runs on a plain thread, and its outcome arrives through the resultHandler
			// passed in above.
			Thread uploadThread = new Thread(uploadTask);
			uploadThread.start();
			
			// 返回
			RelativeLayout rl = ((RelativeLayout)placemarker
					.findViewById(R.id.layout_share));
			rl.setVisibility(android.view.View.GONE);
			RelativeLayout rlOverlayLayout = ((RelativeLayout)placemarker.findViewById(R.id.overlay_layout)); // 能够显示层
			// As in CancelPublishClickListener, overlay_layout must exist, because its children
			// are looked up before its null test.
			LinearLayout layoutone = (LinearLayout) rlOverlayLayout.findViewById(R.id.panel_button);
			if(layoutone != null){
				layoutone.setVisibility(android.view.View.VISIBLE);
			}
			if(rlOverlayLayout != null){
				AddresseTextView ataPanelNote = (AddresseTextView) rlOverlayLayout.findViewById(R.id.pannel_note);
				if(ataPanelNote != null){
					ataPanelNote.setVisibility(android.view.View.VISIBLE);
				}
			}
			
			LinearLayout layoutBtns2 = (LinearLayout) rlOverlayLayout.findViewById(R.id.panel_buttons2);
			if(layoutBtns2 != null){
				layoutBtns2.setVisibility(android.view.View.GONE);
			}
			
			LinearLayout layoutButtons = (LinearLayout) rlOverlayLayout.findViewById(R.id.panel_buttons);
			if(layoutButtons != null){
				layoutButtons.setVisibility(android.view.View.VISIBLE);
			}
			
			
		}
	}
