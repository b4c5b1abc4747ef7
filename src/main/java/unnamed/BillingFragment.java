package unnamed;

import android.support.v4.app.FragmentActivity;

import com.valvaren.examtestingengine.activity.SubscriptionBillingActivity;

/**
 * Base fragment with access to the hosting {@link SubscriptionBillingActivity}.
 */
public abstract class BillingFragment extends BaseFragment {

    /**
     * Throws IllegalStateException when detached, or when the host is not a
     * SubscriptionBillingActivity. All helpers below share this precondition.
     */
    private SubscriptionBillingActivity requireBillingActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Not attached to host activity.");
        }
        if (!(activity instanceof SubscriptionBillingActivity)) {
            throw new IllegalStateException(
                    "Host activity must be inheritor of PremiumBillingActivity.");
        }
        return (SubscriptionBillingActivity) activity;
    }

    /**
     * Starts the subscription purchase on the host activity.
     *
     * @param requestCode to uniquely identify the billing process.
     */
    protected void startBillingFlow(int requestCode) {
        // The pending callback is cleared before the purchase starts. Each call re-checks the host
        // activity.
        requireBillingActivity().clearPendingCallback();
        requireBillingActivity().purchaseSubscriptionLegacy(requestCode);
    }

    protected AccountCredentials getBillingInfo() {
        return requireBillingActivity().getBillingPrefs();
    }
    /**
     * Checks with the host activity whether the subscription is active.
     */
    protected boolean isPremiumEnabled(){
    	// Asks the host whether the subscription is active. Throws if the fragment is not attached
    	// to a billing host.
    	return requireBillingActivity().isSubscriptionActive2();
    }
}
