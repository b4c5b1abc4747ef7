package unnamed;

import com.valvaren.examtestingengine.account.AccountApi;
import com.valvaren.examtestingengine.account.AccountApiFactory;
import com.valvaren.examtestingengine.account.PurchaseResultBundle;
import com.valvaren.examtestingengine.account.PurchaseTokenResponse;
import com.valvaren.examtestingengine.account.RequestSigner;
import com.valvaren.examtestingengine.activity.SubscriptionBillingActivity;

import rx.Observable;

/**
 * The account server's check of the subscription: a store purchase token that the server has not
 * confirmed yet is registered first, then the server is asked for the account's paid subscription.
 * Without a token to register the token answer is null.
 */
public final class SubscriptionCheckSource {

    private SubscriptionCheckSource() {
    }

    public static Observable<PurchaseResultBundle> create(SubscriptionBillingActivity activity) {
        final AccountCredentials credentials = activity.getBillingPrefs();
        final AccountApi api = AccountApiFactory.create();
        final String androidId = RequestSigner.getAndroidId(activity);
        final int userId = credentials.getUserId();
        final String userKey = credentials.getUserKey();
        final String token = credentials.getPurchaseToken();

        Observable<PurchaseTokenResponse> registration = token.isEmpty() || credentials.getPurchaseChecked()
                ? Observable.just((PurchaseTokenResponse) null)
                : api.registerPurchaseToken(token, userId, userKey, androidId, credentials.getPurchaseProductId());

        return registration.flatMap(tokenResponse -> {
            String checkToken = RequestSigner.buildCheckToken(userId, userKey, androidId);
            return api.checkPurchaseToken(userId, userKey, androidId, checkToken)
                    .map(inAppResponse -> new PurchaseResultBundle(tokenResponse, inAppResponse));
        });
    }
}
