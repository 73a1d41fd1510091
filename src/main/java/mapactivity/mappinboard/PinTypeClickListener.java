/*
 * Handles a tap on one of the tab views of SampleActivity's list screen. The tapped
 * AddresseTextView supplies a tab index and two coordinate pairs, which are copied into the
 * activity. The tab then picks a command code and which of the three header views is drawn as
 * selected. Last, the activity's adapter is emptied and the list is reloaded from page 1, so every
 * accepted tap replaces the list contents.
 */
package mapactivity.mappinboard;

import android.view.View;

import mapactivity.mappinboard.internallib.AddresseTextView;

class PinTypeClickListener implements View.OnClickListener {

    /**
     * Activity whose coordinate fields, header views, adapter and reload method this listener
     * drives; set once in the constructor.
     */
    final SampleActivity activity;
    PinTypeClickListener(SampleActivity activity){
        this.activity = activity;
    }
    public void onClick(View v) {
        // The cast throws if this listener is attached to any other view type; a null view returns
        // before anything changes.
        AddresseTextView addrView = (AddresseTextView)v;
        if (addrView == null)
            return;

        // Only tabs 1 to 4 get past here. Tab 4 matches no branch below, so it keeps cmdType 10100
        // and the current header styling, but it still clears and reloads the list.
        if (addrView.tabIndex <= 0 || addrView.tabIndex > 4)
            return;

        activity.llat = addrView.latitude;
        activity.llng = addrView.longitude;
        activity.rlat = addrView.targetLatitude;
        activity.rlng = addrView.targetLongitude;

        // Default code, kept unless a branch below replaces it.
        activity.cmdType = 10100;
        if (addrView.tabIndex == 1){
            activity.cmdType = 10095;
            // Both copied coordinates must be non-zero for the second code; e.g. tab 1 with llat
            // 31.2 and llng 0 stays at 10095.
            if (activity.llat != 0 && activity.llng != 0)
                activity.cmdType = 10220;

            // Tab 1 selects the middle header. The left and right headers lose their background
            // and get the normal colour, and the middle one gets the bordered background, padding
            // 0,0,6,5 and the selected colour. Tab 2 does the same for the left header and tab 3
            // for the right one.
            AddresseTextView h = (AddresseTextView) activity.findViewById(R.id.tv_left_header);
            h.setBackgroundDrawable(null);
            h.setTextColor(activity.getResources().getColor(R.color.COLOR_BUTTON_HEADER_NORMAL));

            AddresseTextView h2 = (AddresseTextView) activity.findViewById(R.id.tv_right_header);
            h2.setBackgroundDrawable(null);
            h2.setTextColor(activity.getResources().getColor(R.color.COLOR_BUTTON_HEADER_NORMAL));

            h = (AddresseTextView) activity.findViewById(R.id.tv_mid_header);
            h.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.edittext_border));
            h.setPadding(0,0, 6, 5);
            h.setTextColor(activity.getResources().getColor(R.color.COLOR_INPUT_TEXT_SELECTED));
        }
        else if (addrView.tabIndex == 2){
            activity.cmdType = 10100;
            if (activity.llat != 0 && activity.llng != 0)
                activity.cmdType = 10225;

            AddresseTextView h = (AddresseTextView) activity.findViewById(R.id.tv_mid_header);
            h.setBackgroundDrawable(null);
            h.setTextColor(activity.getResources().getColor(R.color.COLOR_BUTTON_HEADER_NORMAL));

            AddresseTextView h2 = (AddresseTextView) activity.findViewById(R.id.tv_right_header);
            h2.setBackgroundDrawable(null);
            h2.setTextColor(activity.getResources().getColor(R.color.COLOR_BUTTON_HEADER_NORMAL));

            h = (AddresseTextView) activity.findViewById(R.id.tv_left_header);
            h.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.edittext_border));
            h.setPadding(0,0, 6, 5);
            h.setTextColor(activity.getResources().getColor(R.color.COLOR_INPUT_TEXT_SELECTED));
        }
        else if (addrView.tabIndex == 3){
            activity.cmdType = 10105;
            if (activity.llat != 0 && activity.llng != 0)
                activity.cmdType = 10230;

            AddresseTextView h = (AddresseTextView) activity.findViewById(R.id.tv_mid_header);
            h.setBackgroundDrawable(null);
            h.setTextColor(activity.getResources().getColor(R.color.COLOR_BUTTON_HEADER_NORMAL));

            AddresseTextView h2 = (AddresseTextView) activity.findViewById(R.id.tv_left_header);
            h2.setBackgroundDrawable(null);
            h2.setTextColor(activity.getResources().getColor(R.color.COLOR_BUTTON_HEADER_NORMAL));

            h = (AddresseTextView) activity.findViewById(R.id.tv_right_header);
            h.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.edittext_border));
            h.setPadding(0,0, 6, 5);
            h.setTextColor(activity.getResources().getColor(R.color.COLOR_INPUT_TEXT_SELECTED));


        }

        // The old rows are cleared and the page counter is reset before reloadList is called, so
        // reloadList runs against an empty adapter with page 1.
        activity.adapter.clear();
        activity.adapter.notifyDataSetChanged();
        activity.page = 1;
        activity.reloadList();

    }
}
