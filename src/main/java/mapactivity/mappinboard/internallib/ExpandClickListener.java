/*
 * Opens a drawer row. The clicked panel_expand strip's parent is the row, whose editdrawer layout
 * is shown while the strip itself is hidden; CollapseClickListener reverses both steps.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

class ExpandClickListener implements View.OnClickListener
{
  final ItemListAdapter adapter;
  
  ExpandClickListener(ItemListAdapter adapter){
	this.adapter=adapter;
  }
  
  public void onClick(View v) 
  {
	View vt = (View) v.getParent();
	  
	ListView listView = (ListView) vt.getParent();
	int position = listView.getPositionForView(vt);  //获取这个点击的是第position项
	
	RelativeLayout relativeLayout = (RelativeLayout) vt.findViewById(R.id.editdrawer);
	
	// Rows without an editdrawer are left as they are.
	if (relativeLayout != null){      
      	relativeLayout.setVisibility(View.VISIBLE);
  		v.setVisibility(View.GONE);		
      }
    
  } 
}
