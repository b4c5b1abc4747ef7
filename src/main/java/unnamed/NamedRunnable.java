/*
 * Runs execute() with the current thread renamed to a name built by String.format, then restores
 * the previous name.
 */
package unnamed;

/**
 * Runnable implementation which always sets its thread name.
 */
public abstract class NamedRunnable implements Runnable {
	protected final String threadName;

	public NamedRunnable(String format, Object... args) {
		this.threadName = String.format(format, args);
	}

	@Override
	public final void run() {
		String oldName = Thread.currentThread().getName();
		Thread.currentThread().setName(threadName);
		try {
			execute();
		} finally {
			// Done in finally so the name reverts even when execute throws.
			Thread.currentThread().setName(oldName);
		}
	}

	protected abstract void execute();
}
