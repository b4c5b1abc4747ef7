package unnamed;

/**
 * Runnable that delivers a ticket to the session's current callback while holding the session's
 * lock, and does nothing when no callback is set.
 */
final class SynchronizedCallback implements Runnable {
	private final Session holder;
	private final Ticket payload;

	SynchronizedCallback(Session session, Ticket ticket) {
		this.holder = session;
		this.payload = ticket;
	}

	@Override
	public final void run() {
		synchronized (this.holder.lock) {
			if (this.holder.callback != null) {
				this.holder.callback.deliver(this.payload);
			}

		}
	}
}
