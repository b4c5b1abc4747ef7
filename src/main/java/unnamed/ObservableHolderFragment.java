/*
 * Keeps an Observable and its Subscription in a retained fragment found by tag, so a running job
 * outlives activity recreation. Callers get the holder with getOrCreate, call setSource, and then
 * call subscribe or subscribeTo. Every source subscribes on one shared cached thread pool.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.concurrent.Executors;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Property holder fragment to keep track of running observable.
 */
public class ObservableHolderFragment<T> extends Fragment {

	private static final Scheduler BACKGROUND = Schedulers.from(
			Executors.newCachedThreadPool());

	public ObservableHolderFragment() {
		// Retaining the instance keeps the source and subscription across configuration changes.
		setRetainInstance(true);
	}

	public static <T> ObservableHolderFragment<T> getOrCreate(
			FragmentActivity activity, String tag) {
		return getOrCreate(activity.getSupportFragmentManager(), tag);
	}

	public static <T> ObservableHolderFragment<T> getOrCreate(
			FragmentManager fm, String tag) {
		@SuppressWarnings("unchecked")
		ObservableHolderFragment<T> holder = (ObservableHolderFragment<T>) fm.findFragmentByTag(tag);
		if (holder == null) {
			holder = new ObservableHolderFragment<>();
			fm.beginTransaction().add(holder, tag).commit();
		}
		return holder;
	}

	private Observable<T> source;
	private Subscription subscription;

	/**
	 * Any earlier subscription is dropped first. When asynchronous is true, the source is cached,
	 * so a later subscribe replays the results instead of starting the work again.
	 */
	public void setSource(Observable<T> source, boolean asynchronous) {
		disposeSubscription();

		if (source == null) {
			this.source = null;
		} else {
			this.source = asynchronous ?
					source.cache()
							.subscribeOn(BACKGROUND) :
					source.subscribeOn(BACKGROUND);
		}
	}

	public boolean hasSource() {
		return source != null;
	}

	/**
	 * Leaves any live subscription running, whereas reset both unsubscribes and clears the source.
	 */
	public void clearSource() {
		this.source = null;
	}

	/**
	 * Throws if no source is set. Otherwise the previous subscription is disposed before the new
	 * one is made.
	 */
	public void subscribe(Activity ac, Action1<T> next, Action1<Throwable> error,
			Action0 complete) {
		if (source == null) {
			throw new IllegalStateException("Observable is null.");
		}
		disposeSubscription();

		/* bind the source to the activity before subscribing */
		Observable<T> obs = rx.android.app.AppObservable
				.bindActivity(ac, source);
		subscription = subscribeWith(obs, next, error, complete);
	}

	private Subscription subscribeWith(Observable<T> obs, Action1<T> next, Action1<Throwable> error,
			Action0 complete) {
		// complete is used only when error is also given. When error is null, only next is passed.
		if (error != null && complete != null) {
			return obs
					.subscribe(next, error, complete);
		} else if (error != null) {
			return obs
					.subscribe(next, error);
		} else {
			return obs.subscribe(next);
		}
	}

	public void subscribeTo(Activity ac, Observer<T> observer) {
		subscribe(ac,
				observer::onNext,
				observer::onError,
				observer::onCompleted);
	}

	public void disposeSubscription() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	public void reset() {
		disposeSubscription();
		clearSource();
	}
}
