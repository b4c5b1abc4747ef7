package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.q;

import java.util.concurrent.Executors;

/**
 * Property holder fragment to keep track of running observable.
 */
public class ObservableHolderFragment<T> extends Fragment {

	/**
	 * One background executor shared by every holder.
	 */
	private static final JA BACKGROUND = xD.a(
			Executors.newCachedThreadPool());

	public ObservableHolderFragment() {
		i(true);
	}

	public static <T> ObservableHolderFragment<T> getOrCreate(
			FragmentActivity activity, String tag) {
		return getOrCreate(activity.d(), tag);
	}

	/**
	 * Returns the holder already registered under this tag, or registers a new one, so callers
	 * with the same tag share one holder.
	 */
	public static <T> ObservableHolderFragment<T> getOrCreate(
			q fm, String tag) {
		@SuppressWarnings("unchecked")
		ObservableHolderFragment<T> holder = (ObservableHolderFragment<T>) fm.a(tag);
		if (holder == null) {
			holder = new ObservableHolderFragment<>();
			fm.a().a(holder, tag).b();
		}
		return holder;
	}

	private FA<T> source;
	private LA subscription;

	public void setSource(FA<T> source, boolean asynchronous) {
		// The running subscription is disposed before the source is replaced; a null source only
		// clears it.
		disposeSubscription();

		if (source == null) {
			this.source = null;
		} else {
			this.source = asynchronous ?
					source.b()
							.b(BACKGROUND) :
					source.b(BACKGROUND);
		}
	}

	public boolean hasSource() {
		return source != null;
	}

	public void clearSource() {
		this.source = null;
	}

	public void subscribe(Activity ac, dB<T> next, dB<Throwable> error,
			cB complete) {
		// A source must be set first; any earlier subscription is disposed before the new one.
		if (source == null) {
			throw new IllegalStateException("Observable is null.");
		}
		disposeSubscription();

		/* bind the source to the activity before subscribing */
		FA<T> obs = PA
				.a(ac, source);
		subscription = subscribeWith(obs, next, error, complete);
	}

	private LA subscribeWith(FA<T> obs, dB<T> next, dB<Throwable> error,
			cB complete) {
		// The complete callback is used only when an error callback is also given; without one,
		// only next is attached.
		if (error != null && complete != null) {
			return obs
					.a(next, error, complete);
		} else if (error != null) {
			return obs
					.a(next, error);
		} else {
			return obs.b(next);
		}
	}

	public void subscribeTo(Activity ac, GA<T> observer) {
		subscribe(ac,
				observer::a,
				observer::a,
				observer::c);
	}

	public void disposeSubscription() {
		// The field is kept after disposal; a later call checks the disposed state again.
		if (subscription != null && !subscription.a()) {
			subscription.b();
		}
	}

	public void reset() {
		disposeSubscription();
		clearSource();
	}
}
