/*
 * Shows the exhibits attached to a session's current question. loadExhibitData resolves the
 * session id from the intent into the session and its exam record. It then resumes the current
 * question and takes its exhibit list. The action-bar title is the exam name, while the subtitle
 * combines the question number, the exhibit position and the exhibit's title.
 */
package com.valvaren.examtestingengine.activity.exhibit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.valvaren.examtestingengine.R;

import unnamed.ExamContentItem;
import unnamed.QuestionFactory;
import unnamed.ExamRecord;
import unnamed.FeatureKey;
import unnamed.ExamSession2;
import unnamed.PreferenceHelper;
import unnamed.ExamListHolder;

public class ExhibitsActivity extends AbstractExhibitsActivity {

	private ExamSession2 session;
	private ExamRecord sessionInfo;
	private ExamListHolder exhibits;

	public static void start(Context context, ExamSession2 task) {
		start(context, task.getId());
	}

	public static void start(Context context, long sessionId) {
		Intent starter = new Intent(context, ExhibitsActivity.class);
		starter.putExtra("session_id", sessionId);
		context.startActivity(starter);
	}

	@Override
	protected void applyOrientation() {
		String orientation = PreferenceHelper.getStringPreference(this, FeatureKey.SCREEN_ORIENTATION);
		setRequestedOrientation(
					"auto".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_USER :
					"portrait".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}


	@Override
	protected String updateScreenWakeLock() {
		// The title comes from the exhibit at the pager's current index, so this assumes the list
		// is not empty.
		int nExhibits = getExhibits().size();
		int currentExhibit = getCurrentPosition();
		String exhibitName = getExhibits().get(currentExhibit).getTitle();

		// Question numbers are shown one-based. For example, with current question 2 of 10 and
		// exhibit index 1 of 3, the format gets 3, 10, 2, 3 and the name; a single exhibit gets
		// only 3, 10 and the name.
		return
				nExhibits == 1 ?
						getString(R.string.subtitle_exhibits_singleExhibit,
								session.getCurrentQuestion() + 1,
								session.getQuestionCount(),
								exhibitName) :
						getString(R.string.subtitle_exhibits_multipleExhibits,
								session.getCurrentQuestion() + 1,
								session.getQuestionCount(),
								currentExhibit + 1,
								nExhibits,
								exhibitName);
	}

    @Override
    protected void loadExhibitData() {
        Bundle args = getIntent().getExtras();
        long sessionId = args.getLong("session_id");
        session = getDatabaseHelper().getSessionDao().findById(sessionId);
        sessionInfo = getDatabaseHelper().getExamDao().findById(session.getExamId());
        // The left side of the resumed result is cast to ExamContentItem, so the current question
        // must be of that kind.
        Object questionInfo = QuestionFactory.resumeQuestion(this, session, session.getCurrentQuestion()).left();
        exhibits = ((ExamContentItem)questionInfo).getExhibits();
    }

    @Override
    protected String getTitleText() {
        return sessionInfo.getName();
    }

    @Override
    protected ExamListHolder getExhibits() {
        return exhibits;
    }
}
