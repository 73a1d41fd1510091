/*
 * Keeps the two choices of a multi-choice dialog mutually exclusive with exactly one checked,
 * writing each change into the activity's D1 array and the list rows. Checking entry 1 needs a
 * login account; without one the login screen is started and the activity finishes.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

class TripOptionChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final SearchAMapAct activity;
    TripOptionChoiceListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        GlobalCache cache = ((GlobalCache) activity.getApplication());
        // An empty mLoginAccount is filled from the cache's user id when already logged in,
        // without prompting.
        if(isChecked&&which==1&&activity.mLoginAccount.equalsIgnoreCase("")){
            if(!cache.isLoggedIn()){
                Log.v("debug", "Not Login.");
                //request login first
                Intent intentLogin = new Intent(activity, LoginActivity.class);
                intentLogin.putExtra("from", "SampleActivity");
                // On this path the choice is never recorded, because the method returns before D1
                // is updated.
                activity.startActivityForResult(intentLogin, 50010);
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(2131165231), Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }else {
                activity.mLoginAccount = cache.getUserId();
            }
        }
        activity.mSelectCategoryD1Values[which] = isChecked;
        // With entry 0 checked and 1 unchecked, unchecking 0 sets D1 to false, true and checks row
        // 1.
        if(which==0){
            if(activity.mSelectCategoryD1Values[0]) {
                activity.mSelectCategoryD1Values[1] = false;
                ((AlertDialog) dialog).getListView().setItemChecked(1, false);
            }else if (!activity.mSelectCategoryD1Values[1]) {
                activity.mSelectCategoryD1Values[1] = true;
                ((AlertDialog) dialog).getListView().setItemChecked(1, true);
            }
        }
        // Entry 1 mirrors entry 0, so after any click exactly one of the two stays checked.
        if(which==1){
            if(activity.mSelectCategoryD1Values[1]) {
                activity.mSelectCategoryD1Values[0] = false;
                ((AlertDialog) dialog).getListView().setItemChecked(0, false);
            }else if (!activity.mSelectCategoryD1Values[0]) {
                activity.mSelectCategoryD1Values[0] = true;
                ((AlertDialog) dialog).getListView().setItemChecked(0, true);
            }
        }
    }
}
