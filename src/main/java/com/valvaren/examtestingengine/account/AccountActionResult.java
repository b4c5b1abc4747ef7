/*
 * Carries the server's reply to a login, registration or password-reset call, as mapped by Gson,
 * and can be passed between Android components as a Parcelable. isSuccess treats a result of 1 as
 * success. Otherwise the errorCode is turned into a user-facing string resource through the nested
 * ErrorCode table.
 */
package com.valvaren.examtestingengine.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valvaren.examtestingengine.R;

import org.apache.commons.lang3.builder.ToStringBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class AccountActionResult implements Parcelable {

    // DATA
    @SerializedName(value = "result")
    private int result;
    /**
     * Read only by getErrorMessageResId, so a value that no ErrorCode constant lists falls back to
     * UNKNOWN rather than failing.
     */
    @SerializedName(value = "errorcode")
    private int errorCode;
    @SerializedName(value = "userid")
    private int userId;
    @SerializedName(value = "userkey")
    private String userKey;

    public AccountActionResult() {
    }

    /**
     * Always yields a resource id, because fromCode never returns null: codes such as 0 or 8
     * resolve to UNKNOWN's message.
     */
    public int getErrorMessageResId() {
        ErrorCode errorCodeEnum = ErrorCode.fromCode(errorCode);
        return errorCodeEnum.messageResId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserKey() {
        return userKey;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        final ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("result", result);
        sb.append("error_code", errorCode);
        sb.append("user_id", userId);
        sb.append("user_key", userKey);
        return sb.toString();
    }

    public boolean isSuccess() {
        return result == 1;
    }

    /**
     * Maps server error codes to string resources, and one constant may cover several codes. For
     * example, 1 and 2 both give INVALID_EMAIL_OR_PASSWORD, and 4 and 6 both give INVALID_EMAIL.
     */
    private enum ErrorCode {
        INVALID_EMAIL_OR_PASSWORD(R.string.notification_account_invalidEmailOrPassword, 1, 2),
        INVALID_EMAIL(R.string.notification_account_invalidEmail, 4, 6),
        INVALID_EMAIL_DOMAIN(R.string.notification_account_invalidEmailDomain, 5),
        ACCOUNT_WITH_THIS_EMAIL_DOES_NOT_EXIST(R.string.notification_account_accountWithThisEmailDoesNotExists, 3),
        ACCOUNT_WITH_THIS_EMAIL_ALREADY_EXIST(R.string.notification_already_exists, 7),
        INCORRECT_PASSWORD_FORMAT(R.string.notification_account_incorrectPasswordFormat, 9),
        UNKNOWN(R.string.notification_account_unknownError);

        private static final Map<Collection<Integer>, ErrorCode> errorByCodes = new HashMap<>();

        static {
            // Enum static initializers run after every constant has been constructed, so each
            // constant's codes array is ready here. UNKNOWN contributes an empty list that can
            // never match.
            for (ErrorCode error : EnumSet.allOf(ErrorCode.class)) {
                errorByCodes.put(Arrays.asList(error.codes), error);
            }
        }

        private final int messageResId;
        private final Integer[] codes;

        ErrorCode(final int messageResId, final Integer... codes) {
            this.messageResId = messageResId;
            this.codes = codes;
        }

        /**
         * Scans the entries because a code is matched by membership in a list, not by key. No code
         * appears under two constants, so HashMap iteration order cannot change the answer.
         * Example: 6 finds INVALID_EMAIL, while 8 matches nothing and stays UNKNOWN.
         */
        private static ErrorCode fromCode(int code) {
            ErrorCode result = UNKNOWN;
            for (Map.Entry<Collection<Integer>, ErrorCode> entry : errorByCodes.entrySet()) {
                if (entry.getKey().contains(code)) {
                    result = entry.getValue();
                    break;
                }
            }
            return result;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor below. writeValue is
        // used for userKey so that a null key survives the round trip.
        dest.writeInt(this.result);
        dest.writeInt(this.errorCode);
        dest.writeInt(this.userId);
        dest.writeValue(this.userKey);
    }

    protected AccountActionResult(Parcel in) {
        this.result = in.readInt();
        this.errorCode = in.readInt();
        this.userId = in.readInt();
        this.userKey = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AccountActionResult> CREATOR = new ParcelCreator();

    private static class ParcelCreator implements Parcelable.Creator<AccountActionResult> {
        @Override
        public AccountActionResult createFromParcel(Parcel source) {
            return new AccountActionResult(source);
        }

        @Override
        public AccountActionResult[] newArray(int size) {
            return new AccountActionResult[size];
        }
    }
}
