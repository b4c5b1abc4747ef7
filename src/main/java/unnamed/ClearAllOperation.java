/*
 * Implements clearAll by handing the client's execute method a ClearAllCall built from this
 * operation and the client. StatusCallback then turns an integer status code into a Status on a
 * result holder.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class ClearAllOperation implements ClearAllApi {
	@Override
	public final com.google.android.gms.common.api.PendingResult<Status> clearAll(com.google.android.gms.common.api.GoogleApiClient client) {
		return client.execute(new ClearAllCall(this, client));
	}

	/**
	 * Passes each status code on to the wrapped result holder as a {@link Status}.
	 */
	static final class StatusCallback extends NoOpListener {
		private final com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<Status> callback;

		public StatusCallback(com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<Status> callback) {
			this.callback = callback;
		}

		@Override
		public final void onResult(int statusCode) {
			// A status code of 0, for example, reaches the holder as new Status(0).
			callback.setResult(new Status(statusCode));
		}
	}
}
