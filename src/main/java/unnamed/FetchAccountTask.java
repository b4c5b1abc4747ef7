/*
 * Loads the current Dropbox account on a background thread and reports the outcome on the main
 * thread through a callback. A caught DbxException goes to onError, and otherwise the account goes
 * to onSuccess.
 */
package unnamed;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

public class FetchAccountTask extends AsyncTask<Void, Void, FullAccount> {

    private final DbxClientV2 client;
    private final AccountCallback callback;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these in order and makes
     * the write visible, so no lock is used.
     */
    private Exception error;

    public interface AccountCallback {
        void onSuccess(FullAccount result);
        void onError(Exception error);
    }

    public FetchAccountTask(DbxClientV2 client, AccountCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(FullAccount result) {
        super.onPostExecute(result);
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    protected FullAccount doInBackground(Void... params) {
        try {
            return client.users().getCurrentAccount();
        } catch (DbxException e) {
            error = e;
        }
        return null;
    }
}
