/*
 * Callback that, when a result arrives, clears the screen's resumePending flag and then runs the
 * stored asynchronous action through the screen's performAction.
 */
package unnamed;

import com.valvaren.examtestingengine.activity.MainActivity;

class ResumeAction implements MainActivity.ResultCallback {
	
	final ExamModeAdapter.AsyncAction action;
	final ExamScreen outer;
	
	ResumeAction(ExamScreen outer, ExamModeAdapter.AsyncAction action) {
		this.outer = outer;
		this.action = action;
	}
	
	@Override
	public void onResult() {
		outer.resumePending = false;
		outer.performAction(this.action);
	}
}
