/*
 * Declares the account server's HTTP calls for Retrofit, each returning an RxJava Observable of
 * the Gson-mapped response. Login, registration and password reset hit the same script and differ
 * only in the fixed action query value. Purchase-token registration and checking use two other
 * scripts. The authflag parameters take caller-computed tokens whose inputs match the builders in
 * RequestSigner.
 */
package com.valvaren.examtestingengine.account;

import java.nio.charset.Charset;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

public interface AccountApi {
    /**
     * Interface fields are implicitly public static final. The signing code in this package hashes
     * its text with this charset.
     */
    Charset utf8 = Charset.forName("UTF-8");

    // BASIC CONTROLS

    @GET("/member/android/appLoginToken.php?action=login")
    Observable<AccountActionResult> loginAccount(@Query("email") String email, @Query("password") String password, @Query("appid") String appId, @Query("authflag") String authToken);

    @GET("/member/android/appLoginToken.php?action=register")
    Observable<AccountActionResult> registerAccount(@Query("email") String email, @Query("password") String password, @Query("appid") String appId, @Query("authflag") String authToken);

    @GET("/member/android/appLoginToken.php?action=forgot")
    Observable<AccountActionResult> forgotPassword(@Query("email") String email, @Query("appid") String testId, @Query("authflag") String signatureToken);

    @GET("/member/android/registerPurchaseToken.php")
    Observable<PurchaseTokenResponse> registerPurchaseToken(@Query("token") String token, @Query("userid") int userId, @Query("userkey") String userKey, @Query("appid") String appId, @Query("productid") String productId);

    @GET("/member/android/checkPurchaseToken.php")
    Observable<InAppPurchaseResponse> checkPurchaseToken(@Query("userid") int userId, @Query("userkey") String userKey, @Query("appid") String appId, @Query("authflag") String signature);
}
