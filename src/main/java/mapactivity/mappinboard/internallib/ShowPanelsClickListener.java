/*
 * Switches the search screen to map mode on click. It shows the map fragment with its location and
 * zoom buttons, hides the history list, and replaces the list-mode button with the map-mode
 * button.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class ShowPanelsClickListener implements View.OnClickListener {
	final SearchGMapAct A;
	ShowPanelsClickListener(SearchGMapAct searchGMapAct) {
		A = searchGMapAct;
	}

	@Override
	public void onClick(View v) {
		A.getSupportFragmentManager().beginTransaction()
				.show(A.mapFragment).commit(); 
		A.myLocationButton.setVisibility(View.VISIBLE);
		A.zoomOutButton.setVisibility(View.VISIBLE);
		A.zoomInButton.setVisibility(View.VISIBLE);
		A.historyList.setVisibility(View.INVISIBLE);
		// GONE removes the list-mode button from the layout, while the history list above is only
		// INVISIBLE and keeps its space.
		A.listModeButton.setVisibility(View.GONE);
		A.mapModeButton.setVisibility(View.VISIBLE);
	}
}
