package mapactivity.mappinboard.internallib;

import android.view.View;

/**
 * The close button of the title bar leaves the topic, as the back key does.
 */
class TopicCloseClickListener implements View.OnClickListener
{
	final TopicDetailAct topicActivity;

	TopicCloseClickListener(TopicDetailAct topicactivity)
	{
		this.topicActivity = topicactivity;
	}

	@Override
	public void onClick(View v)
	{
		// The activity is passed to a static helper, since a listener cannot call another object's
		// super method itself.
		TopicDetailAct.callSuperOnBackPressed(topicActivity);
	}
}
