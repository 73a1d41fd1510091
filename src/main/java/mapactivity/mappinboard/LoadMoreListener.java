/*
 * Builds the request for the next page from the activity's current query state and hands it to
 * startLoad together with the current page number. The tab, reset and session listeners write that
 * state before each reload, so a load-more request uses whatever the last of them left. The
 * command decides which user id is sent and whether a trip or category id is added.
 */
package mapactivity.mappinboard;

import android.os.Bundle;

import com.huewu.pla.lib.d;

class LoadMoreListener implements d {
	final  SampleActivity  activity;

	LoadMoreListener(SampleActivity activity) {
		this.activity = activity;
	}
	
	// Requests the next page with the current query parameters.
	@Override
	public void a() {
		Bundle bundle = new Bundle();
		// Commands 10010, 10015, 10016 and 10017 list a user's items, so they send ownerGuid.
		// Every other command sends the signed-in userGuid.
		bundle.putInt("cmd_type", activity.cmdType);
		if(activity.cmdType == 10010 || activity.cmdType == 10015 || activity.cmdType == 10016 || activity.cmdType == 10017)
			bundle.putString("userguid", activity.ownerGuid);
		else
			bundle.putString("userguid", activity.userGuid);
		// At most one of tripguid and catguid is added. For example, cmdType 10085 adds catguid
		// and no tripguid, while 10005 adds neither.
		if (activity.cmdType == 10060) {
			bundle.putString("tripguid", activity.tripGuid);
		}
		else if (activity.cmdType == 10080
				|| activity.cmdType == 10085
				|| activity.cmdType == 10090)
			bundle.putString("catguid", activity.catGuid);
			
		// All seven coordinate and distance values are sent for every command, and they are 0.0
		// where nothing has set them.
		bundle.putDouble("lat", activity.lat);
		bundle.putDouble("lng", activity.lng);
		bundle.putDouble("distance", activity.distance);
		bundle.putDouble("llat", activity.llat);
		bundle.putDouble("llng", activity.llng);
		bundle.putDouble("rlat", activity.rlat);
		bundle.putDouble("rlng", activity.rlng);
		// The command goes out twice: as the number under cmd_type and as the cmdTypeName string
		// under cmdtype.
		bundle.putString("cmdtype", activity.cmdTypeName);
		// page is passed as it stands; this method does not advance it.
		activity.startLoad(bundle, activity.page);	
	
	}

}
