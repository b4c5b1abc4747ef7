/*
 * Acts as the success/error callback of an account fetch. It stores the account's email in the
 * app's default shared preferences and ignores errors.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.dropbox.core.v2.users.FullAccount;
import com.valvaren.examtestingengine.R;

final class DropboxEmailSaver implements FetchAccountTask.AccountCallback {
  final Context context;

  DropboxEmailSaver(Context context) {
    this.context = context;
  }

  @Override
  public void onSuccess(FullAccount result) {
    // Nothing is written when the account or its email is null, so any previously stored email
    // stays in place.
    if(result != null && result.getEmail() != null) {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString(context.getString(R.string.preferenceKey_Cloud_dropboxLogin_email), result.getEmail());
      // commit writes synchronously on the calling thread, and its boolean result is not checked.
      editor.commit();
    }
  }

  @Override
  public void onError(Exception e) {
    //nothing
  }
}
