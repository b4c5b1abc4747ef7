/*
 * Shows the exhibits stored with one testlet, which are looked up by the id in the intent. The
 * title follows the current exhibit, and no subtitle is set.
 */
package com.valvaren.examtestingengine.activity.exhibit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.ExamListHolder;

public class TestletExhibitsActivity extends AbstractExhibitsActivity {
	private ExamListHolder exhibits;

	public static void start(Context context, long testletId) {
		Intent starter = new Intent(context, TestletExhibitsActivity.class);
		starter.putExtra("testlet_id", testletId);
		context.startActivity(starter);
	}

    @Override
    protected void loadExhibitData() {
        Bundle args = getIntent().getExtras();
        long testletId = args.getLong("testlet_id");
        exhibits = getDatabaseHelper().getSettingsDao().findById(testletId).getContent().getExhibits();
    }

    @Override
    protected String getTitleText() {
        // Changes with each swipe because onPageSelected calls this again for the new position.
        return exhibits.get(getCurrentPosition()).getTitle();
    }

    @Override
    protected ExamListHolder getExhibits() {
        return exhibits;
    }


	@Override
	protected String updateScreenWakeLock() {
		// Returning null makes onPrepareOptionsMenu skip setting a subtitle.
		return null;
	}
}
