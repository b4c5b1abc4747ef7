/*
 * Computes the request tokens sent with account calls and reads the device's Android ID. Every
 * token is the lowercase hex MD5 of its fields joined with no separators and ending in a constant
 * string. Account actions put the action name first, while the purchase check starts with the app
 * id.
 */
package com.valvaren.examtestingengine.account;

import android.content.Context;
import android.provider.Settings;

import com.google.common.hash.Hashing;

import java.util.Locale;

public final class RequestSigner {

    private RequestSigner() {
    }

    public static String buildLoginToken(String email, String password, String appId) {
        return md5Signature("login", email, password, appId);
    }

    public static String buildRegisterToken(String email, String password, String appId) {
        return md5Signature("register", email, password, appId);
    }

    public static String buildForgotToken(String email, String appId) {
        // Reuses the account-action layout with no password text between the email and the app id.
        return md5Signature("forgot", email, "", appId);
    }

    public static String buildCheckToken(int userId, String userKey, String appId) {
        final String rawSignature = String.format("%s%s%s%s", appId, userId, userKey, "SIGNING_SECRET_PLACEHOLDER");
        return Hashing.md5().hashString(rawSignature, AccountApi.utf8).toString().toLowerCase(Locale.getDefault());
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String md5Signature(String action, String email, String password, String appId) {
        // Example: action "login", email "e", password "p" and app id "7" hash "loginep7" followed
        // by the constant.
        final String rawSignature = String.format("%s%s%s%s%s", action, email, password, appId, "SIGNING_SECRET_PLACEHOLDER");
        return Hashing.md5().hashString(rawSignature, AccountApi.utf8).toString().toLowerCase(Locale.getDefault());
    }
}
