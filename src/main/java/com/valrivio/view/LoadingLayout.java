/*
 * Wraps one content child and an optional loading child in a ViewSwitcher and shows one or the
 * other through setLoading. While inflating, addView sorts children by comparing their id with the
 * configured loading id. onFinishInflate then checks the children, supplies a centered
 * indeterminate ProgressBar when no loading child was given, moves both views into the switcher
 * and applies the initial loading flag.
 */
package com.valrivio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.valvaren.examtestingengine.R;

/**
 * ローディング表示をするためのレイアウト<br>
 * 子にローディングを表すViewと読み込みが終わったContentViewを指定してどちらを表示するか<br>
 * {@link #setLoading(boolean)}によって一括管理
 *
 */
public class LoadingLayout extends FrameLayout {

	/**
	 * Defaults to Integer.MIN_VALUE in initAttributes, so without the attribute children are
	 * compared with that value and normally all taken as content.
	 */
	private int loadingId;

	private boolean loading;

	private View loadingView;

	private View contentView;

	/**
	 * Set at the start of onFinishInflate, so views added afterwards, such as the switcher itself,
	 * are no longer sorted into loadingView or contentView.
	 */
	private boolean inflated;

	private ViewSwitcher viewSwitcher;

	public LoadingLayout(Context context) {
		super(context);
		initAttributes(null);
	}

	private void initAttributes(AttributeSet attrs) {
		this.viewSwitcher = new ViewSwitcher(getContext());
		ViewGroup.LayoutParams switcherParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.viewSwitcher.setLayoutParams(switcherParams);
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingLayout);
		this.loadingId = attributes.getResourceId(4, Integer.MIN_VALUE);
		// Defaults to true, so the loading view is shown first unless the layout says otherwise.
		this.loading = attributes.getBoolean(3, true);
		int inAnimId = attributes.getResourceId(0, 0);
		// Animations are set only for a real resource id; zero means the attribute is absent.
		if (inAnimId > 0) {
			this.viewSwitcher.setInAnimation(getContext(), inAnimId);
		}
		int outAnimId = attributes.getResourceId(1, 0);
		if (outAnimId > 0) {
			this.viewSwitcher.setOutAnimation(getContext(), outAnimId);
		}
		boolean animateFirst = attributes.getBoolean(2, true);
		this.viewSwitcher.setAnimateFirstView(animateFirst);
		attributes.recycle();
	}

	private void assembleViews() {
		// The inflated children are detached from this layout and re-added inside the switcher,
		// loading at index 0 and content at index 1, the indexes setLoading relies on.
		removeAllViews();
		addView(this.viewSwitcher);
		this.viewSwitcher.addView(this.loadingView);
		this.viewSwitcher.addView(this.contentView);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Each later non-loading child replaces contentView, so with two content children the last
		// one wins and loadingView stays null, which onFinishInflate rejects.
		if (!this.inflated) {
			if (child.getId() == this.loadingId) {
				this.loadingView = child;
			} else {
				this.contentView = child;
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		this.inflated = true;
		int childCount = getChildCount();
		if (childCount > 2) {
			throw new IllegalStateException("LoadingLayout can have only one or two child views.");
		}
		// A single child is accepted only if it is content; a lone loading child fails here.
		if (childCount == 1 && this.contentView == null) {
			throw new IllegalStateException("LoadingLayout must have content child view.");
		}
		if (childCount == 2 && this.loadingView == null) {
			throw new IllegalStateException("LoadingLayout can have only one content child view.");
		}
		if (this.loadingView == null) {
			createLoadingView();
		}
		assembleViews();
		setLoading(this.loading);
	}

	/**
	 * レイアウトの表示を切り替える<br>
	 * trueならローディング用View, falseならコンテント用View
	 *
	 * @param loading ローディングの有無
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
		// Example: setLoading(false) shows child 1, the content view.
		this.viewSwitcher.setDisplayedChild(loading ? 0 : 1);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void createLoadingView() {
		this.loadingView = new ProgressBar(getContext());
		((ProgressBar) this.loadingView).setIndeterminate(true);
		LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressParams.gravity = Gravity.CENTER;
		this.loadingView.setLayoutParams(progressParams);
	}

}
