/*
 * Declares a typed view of one preference store named account-credentials, holding the signed-in
 * user, purchase details, subscription state and four numbered open flags. Each getter and setter
 * names its key in its annotation, and a getter and a setter that share a key read and write the
 * same stored value. Some getters give an annotated default for an unset key, while getUserId and
 * getUserKey give none. Renaming the key on only one side of a pair would split it into two
 * separate values.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.valrivio.util.preference.DefaultBooleanValue;
import com.valrivio.util.preference.DefaultLongValue;
import com.valrivio.util.preference.DefaultStringValue;
import com.valrivio.util.preference.PreferenceGetter;
import com.valrivio.util.preference.PreferenceSetter;
import com.valrivio.util.preference.Preferences;

@Preferences(
        name = "account-credentials",
        mode = Context.MODE_MULTI_PROCESS
)
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public interface AccountCredentials {
    /**
     * Unlike the email and flag getters below, user_id and user_key carry no default annotation.
     */
    @PreferenceGetter(name = "user_id")
    int getUserId();

    @PreferenceSetter(name = "user_id")
    public void setUserId(int userId);

    @PreferenceGetter(name = "user_key")
    String getUserKey();

    @PreferenceSetter(name = "user_key")
    public void setUserKey(String userKey);

    /**
     * An unset email reads back as the empty string rather than null.
     */
    @DefaultStringValue("")
    @PreferenceGetter(name = "user_email")
    String getUserEmail();

    @PreferenceSetter(name = "user_email")
    public void setUserEmail(String email);

    /**
     * An unset authenticated flag reads as false.
     */
    @DefaultBooleanValue(false)
    @PreferenceGetter(name = "authenticated")
    boolean getAuthenticated();

    @PreferenceSetter(name = "authenticated")
    public void setAuthenticated(boolean authenticated);


    @PreferenceSetter(name = "subscription_id")
    public void setSubscriptionId(int subscription_id);

    /**
     * The purchase token and product id both read as the empty string until they are set.
     */
    @DefaultStringValue("")
    @PreferenceGetter(name = "purchase_token")
    String getPurchaseToken();

    @PreferenceSetter(name = "purchase_token")
    public void setPurchaseToken(String purchase_token);


    @DefaultStringValue("")
    @PreferenceGetter(name = "purchase_product_id")
    String getPurchaseProductId();

    @PreferenceSetter(name = "purchase_product_id")
    public void setPurchaseProductId(String purchaseProductId);


    /**
     * This setter and the isSubscriptionActive getter below share the key is_subscription_active,
     * which reads false when unset.
     */
    @PreferenceSetter(name = "is_subscription_active")
    public void setSubscriptionActive(boolean isSubscriptionActive);

    @DefaultBooleanValue(false)
    @PreferenceGetter(name = "is_subscription_active")
    boolean isSubscriptionActive();



    @PreferenceSetter(name = "subscription_start_date_time")
    public void setSubscriptionStartDateTime(long subscription_start_date_time);

    /**
     * Start and end times are longs with a default of 0, so a stored 0 and an unset time read back
     * the same.
     */
    @DefaultLongValue(0)
    @PreferenceGetter(name = "subscription_start_date_time")
    long getSubscriptionStartDateTime();



    @PreferenceSetter(name = "subscription_end_date_time")
    public void setSubscriptionEndDateTime(long subscription_end_date_time);

    @DefaultLongValue(0)
    @PreferenceGetter(name = "subscription_end_date_time")
    long getSubscriptionEndDateTime();



    /**
     * The four numbered flags use a boxed Boolean and each defaults to true, unlike the other
     * boolean keys here. They are separate keys, so setting one leaves the other three unchanged.
     */
    @PreferenceSetter(name = "list_of_possible_subscriptions_is_open_1")
    public void setListOfPossibleSubscriptionsIsOpen1(Boolean listOfPossibleSubscriptionsIsOpen);

    @DefaultBooleanValue(true)
    @PreferenceGetter(name = "list_of_possible_subscriptions_is_open_1")
    Boolean getListOfPossibleSubscriptionsIsOpen1();


    @PreferenceSetter(name = "list_of_possible_subscriptions_is_open_2")
    public void setListOfPossibleSubscriptionsIsOpen2(Boolean listOfPossibleSubscriptionsIsOpen);

    @DefaultBooleanValue(true)
    @PreferenceGetter(name = "list_of_possible_subscriptions_is_open_2")
    Boolean getListOfPossibleSubscriptionsIsOpen2();


    @PreferenceSetter(name = "list_of_possible_subscriptions_is_open_3")
    public void setListOfPossibleSubscriptionsIsOpen3(Boolean listOfPossibleSubscriptionsIsOpen);

    @DefaultBooleanValue(true)
    @PreferenceGetter(name = "list_of_possible_subscriptions_is_open_3")
    Boolean getListOfPossibleSubscriptionsIsOpen3();



    @PreferenceSetter(name = "list_of_possible_subscriptions_is_open_4")
    public void setListOfPossibleSubscriptionsIsOpen4(Boolean listOfPossibleSubscriptionsIsOpen);

    @DefaultBooleanValue(true)
    @PreferenceGetter(name = "list_of_possible_subscriptions_is_open_4")
    Boolean getListOfPossibleSubscriptionsIsOpen4();


    /**
     * purchase_checked reads false until setPurchaseChecked writes it.
     */
    @PreferenceSetter(name = "purchase_checked")
    public void setPurchaseChecked(boolean purchaseChecked);

    @DefaultBooleanValue(false)
    @PreferenceGetter(name = "purchase_checked")
    boolean getPurchaseChecked();
}
