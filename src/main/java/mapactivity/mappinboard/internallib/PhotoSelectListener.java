package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Toggles a thumbnail's selection, swapping its icon and recording the change in the chooser's
 * selected paths.
 */
class PhotoSelectListener implements View.OnClickListener {
	
	final ChooseMultiImagesAct chooser;
	
	PhotoSelectListener (ChooseMultiImagesAct ch) {
		chooser = ch;
	}
	
	@Override
	public void onClick(View v) {
		ActPhotoView iv = (ActPhotoView)v;
		
		if (iv != null) {
			iv.getId();
			int position =iv.itemId;
			boolean isSelected = iv.fakeImage;
			String path = iv.title;
			
			// check if it's selected or not
			// if it's selected, uncheck it
			if (!isSelected) {
				// nine already chosen, no more selection
				if (chooser.selectedPaths.size() >= 9) {
					// Shows the message that at most 9 photos can be chosen at once.
					Toast.makeText(chooser, "你一次最多只能选择9张照片", Toast.LENGTH_LONG).show();
				} else {
					iv.setImageResource(R.drawable.photoselected);
										
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(chooser.iconWidth, chooser.iconHeight);
					param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		            
					param.setMargins(0, chooser.marginTop, 10, 0);
					
					iv.setLayoutParams(param);
					
					iv.setOnClickListener(chooser.photoSelectListener);
					iv.fakeImage = true;
					// fakeImage (the selected flag) must change together with addSelected and
					// removeSelected, or the view and chooser.selectedPaths fall out of step.
					chooser.addSelected(path, position);
				}
			} else {
				iv.setImageResource(R.drawable.photonoselected);
				
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(chooser.iconWidth, chooser.iconHeight);
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	            
				param.setMargins(0, chooser.marginTop, 10, 0);
				
				iv.setLayoutParams(param);				
				
				iv.setOnClickListener(chooser.photoSelectListener);
				iv.fakeImage = false;
				chooser.removeSelected(path, position);
			}			
		}
				
		
	}

}
