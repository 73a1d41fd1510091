/*
 * Collapses an open drawer row by hiding the row's editdrawer layout and showing its panel_expand
 * strip again, which undoes what ExpandClickListener does.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

class CollapseClickListener implements View.OnClickListener
{
  final ItemListAdapter adapter;
  
  CollapseClickListener(ItemListAdapter adapter){
	this.adapter=adapter;
  }
  
  public void onClick(View v) 
  {
	// The clicked image sits three levels below the row view, so this depth must match the row
	// layout for the cast and lookups to work.
	View vt = (View) v.getParent().getParent().getParent();
	  
	ListView listView = (ListView) vt.getParent();
	int position = listView.getPositionForView(vt);  //获取这个点击的是第position项
	
	RelativeLayout relativeLayout = (RelativeLayout) vt.findViewById(R.id.editdrawer);
	LinearLayout linearLayout = (LinearLayout) vt.findViewById(R.id.panel_expand);
	
    if (relativeLayout != null){      
      	relativeLayout.setVisibility(View.GONE);
      	linearLayout.setVisibility(View.VISIBLE);
      }
    
  } 
}
