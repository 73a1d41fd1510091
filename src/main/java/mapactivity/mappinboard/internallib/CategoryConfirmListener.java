/*
 * Applies the category dialog's choices. Each of the first two filters whose checked state differs
 * from its applied state raises an add or remove flag, and each raised flag sends one UI message,
 * with removals sent before additions. Then all flags are cleared and appliedFilters becomes a
 * copy of checkedFilters, which is the state a later cancel restores.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;
import android.os.Message;

class CategoryConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    CategoryConfirmListener(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Unchanged filters send nothing. Example: applied {true,false} and checked {false,true}
        // raise removeAllPending and addMyPending, so 0x2717 and then 0x271a are sent.
        if(activity.appliedFilters[0] != activity.checkedFilters[0])
        {
            if(activity.checkedFilters[0])
            {
                activity.cmdType="";
                activity.addAllPending = true;
            }
            if(!activity.checkedFilters[0])
            {
            	activity.cmdType="none";
                activity.removeAllPending = true;
            }
        }
        if(activity.appliedFilters[1] != activity.checkedFilters[1])
        {
            if(activity.checkedFilters[1])
            {
            	activity.cmdType="my";
                activity.addMyPending = true;
            }
            if(!activity.checkedFilters[1])
            {
            	activity.cmdType="none";
            	activity.removeMyPending = true;
            }
        }
        // 0x2717 and 0x2718 are 10007 and 10008, which MapSearchHandler handles by clearing
        // primaryMarkers and secondaryMarkers. 0x2719 and 0x271a are 10009 and 10010, its searches
        // at the map centre with an empty or "my" command type.
        if(activity.removeAllPending)
        {
        	activity.cmdType="none";
            Message message = activity.uiHandler.obtainMessage(0x2717);
            activity.uiHandler.sendMessage(message);
        }
        if(activity.removeMyPending)
        {
        	activity.cmdType="none";
            Message message1 = activity.uiHandler.obtainMessage(0x2718);
            activity.uiHandler.sendMessage(message1);
        }
        if(activity.addAllPending)
        {
        	activity.cmdType="";
            Message message2 = activity.uiHandler.obtainMessage(0x2719);
            activity.uiHandler.sendMessage(message2);
        }
        if(activity.addMyPending)
        {
        	activity.cmdType="my";
            Message message3 = activity.uiHandler.obtainMessage(0x271a);
            activity.uiHandler.sendMessage(message3);
        }
        activity.addAllPending = false;
        activity.removeAllPending = false;
        activity.addMyPending = false;
        activity.removeMyPending = false;
        // Setting cameraInitialized makes the next bounds request in MapSearchHandler search
        // again, even when the bounds equal the stored ones.
        activity.cameraInitialized = true;
        for(int j = 0; j < activity.appliedFilters.length; j++)
            activity.appliedFilters[j] = activity.checkedFilters[j];

    }

    final SearchGMapAct activity;
}
