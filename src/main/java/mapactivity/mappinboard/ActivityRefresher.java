/*
 * Runnable that refreshes the column list view of the activity held by its owning PointsLoadTask
 * each time it runs.
 */
package mapactivity.mappinboard;

	class ActivityRefresher implements Runnable {
		
		final PointsLoadTask owner;
		
		ActivityRefresher(PointsLoadTask task) {
			this.owner = task;
			
		}
		
		public void run() {
			owner.activity.columnListView.refresh(); 
		}
	}
