package unnamed;

import android.content.Context;

import com.valvaren.examtestingengine.account.AccountApi;
import com.valvaren.examtestingengine.account.AccountApiFactory;
import com.valvaren.examtestingengine.account.RequestSigner;

import rx.Observable;

/**
 * The login request: logs in on the account server and, when that succeeds, asks the server for
 * the account's purchases with the returned user id and key. A refused login carries no purchases.
 */
public final class LoginRequest {

    private LoginRequest() {
    }

    public static Observable<AccountResultHolder> create(Context context, String email, String password) {
        final AccountApi api = AccountApiFactory.create();
        final String androidId = RequestSigner.getAndroidId(context);
        String token = RequestSigner.buildLoginToken(email, password, androidId);

        return api.loginAccount(email, password, androidId, token)
                .flatMap(result -> {
                    if (result.isFailure()) {
                        return Observable.just(new AccountResultHolder(result, null));
                    }
                    String checkToken = RequestSigner.buildCheckToken(result.getUserId(), result.getUserKey(), androidId);
                    return api.checkPurchaseToken(result.getUserId(), result.getUserKey(), androidId, checkToken)
                            .map(purchases -> new AccountResultHolder(result, purchases));
                });
    }
}
