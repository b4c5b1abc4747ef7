/*
 * Deferred work for QuestionsRangeActivity. When run, it calls updateSeekBarClip with the index
 * captured at construction and then updateTotalTime, in that order.
 */
package com.valvaren.examtestingengine.activity.mode;

class DelayedUpdateRunnable implements Runnable {
	final QuestionsRangeActivity activity;
	final int index;

	DelayedUpdateRunnable(QuestionsRangeActivity questionsrangeactivity, int i) {
		super();
		activity = questionsrangeactivity;
		index = i;
	}

	@Override
	public void run() {
		activity.updateSeekBarClip(index);
		activity.updateTotalTime();
	}
}
