/*
 * When run, hands a stored font retrieval error code to the callback's failure method.
 */
package unnamed;

class FontRetrievalFailureRunnable implements Runnable {
    final FontResources.FontCallback callback;
    final int errorCode;

    FontRetrievalFailureRunnable(FontResources.FontCallback callback, int errorRetrievalException) {
        this.callback = callback;
        errorCode = errorRetrievalException;
    }

    @Override
    public void run() {
        callback.onFontRetrievalFailed(errorCode);
    }
}
