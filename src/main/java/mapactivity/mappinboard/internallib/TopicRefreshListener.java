/*
 * Reloads the topic list: each click calls TopicDetailAct.InitOrRefreshList and does nothing else.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class TopicRefreshListener implements View.OnClickListener
{
	final TopicDetailAct topicActivity;

	TopicRefreshListener(TopicDetailAct topicactivity)
	{
		this.topicActivity = topicactivity;
	}
	
    @Override
    public void onClick(View v)
    {
    	topicActivity.InitOrRefreshList();
    }    
}
