/*
 * Preference whose summary shows the persisted font size and whose dialog fragment lets the user
 * pick a size. Every constructor loads the default size from resources, which gives getSummary its
 * fallback. newInstance stores a caller's key listener in a static field. The fragment's view
 * forwards key presses to that listener through DialogKeyListener, and DelayedShowRunnable shows
 * the view after a delay.
 */
package com.valvaren.examtestingengine.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welritix.utilsdk.compat.AppCompatDialogPreference;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.dialog.TextSizePreferenceDialogView;

import unnamed.FeatureKey;
import unnamed.PreferenceHelper;

public class TextSizeDialogPreference extends AppCompatDialogPreference {

	private int defaultValue;
	private TextSizePreferenceDialogView dialogView;

	@TargetApi(21)
	public TextSizeDialogPreference(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initialize();
	}

	public TextSizeDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

	public TextSizeDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public TextSizeDialogPreference(Context context) {
		super(context);
		initialize();
	}

	private void initialize() {
		// Read once per instance; getPersistedInt returns this value when nothing has been saved
		// yet.
		defaultValue = getContext().getResources().getInteger(R.integer.preferenceDefaultValue_appearance_fontSize);
	}

	@Override
	public CharSequence getSummary() {
		// The summary must be set and must contain a format specifier: a template of "Size: %d"
		// with a persisted 18 gives "Size: 18", while a null summary throws.
		String template = super.getSummary().toString();
		int value = getPersistedInt(defaultValue);
		PreferenceHelper.getIntPreference(getContext(), FeatureKey.FONT_SIZE);
		return String.format(template, value);
	}

	/**
	 * Shared by every fragment and set in newInstance. Until newInstance runs it holds a listener
	 * that consumes no key, so DialogKeyListener can call it unguarded.
	 */
	static View.OnKeyListener mListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
			return false;
		}
	};

	public static class TextSizePreferenceDialogFragment extends DialogFragment implements
			View.OnClickListener {
		TextSizePreferenceDialogView dialogView;
		final String logTag = "myLogs";

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
		}

		@Override
		public void onClick(View v) {
			dismiss();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			dialogView = TextSizePreferenceDialogView.create(getContext());
			// Takes the starting value from PreferenceHelper, not from this preference's persisted
			// int.
			int value = PreferenceHelper.getIntPreference(getContext(), FeatureKey.FONT_SIZE);
			dialogView.setCurrentValue(value);

			//создаем слушатель кнопок
			dialogView.setListener(new DialogKeyListener(this));

			// A Handler built with no arguments posts to the looper of the calling thread, here
			// the UI thread, so the view is shown 300 ms after it is created.
			new Handler().postDelayed(new DelayedShowRunnable(this), 300);
			return dialogView;
		}
	}

	public DialogFragment newInstance(String preferenceKey, View.OnKeyListener listener) {
		TextSizeDialogPreference.TextSizePreferenceDialogFragment frag = new TextSizeDialogPreference.TextSizePreferenceDialogFragment();
		// The field is static, so each call replaces the listener for every fragment, including
		// any that are already showing.
		TextSizeDialogPreference.mListener = listener;
		return frag;
	}
}
