/*
 * Stand-in for the vendor's account server (sign-in service: /member/android/appLoginToken.php
 * with action=login|register|forgot, registerPurchaseToken.php, checkPurchaseToken.php), which
 * cannot be had. A small local HTTP server on 127.0.0.1 that keeps the accounts registered with it
 * in memory and answers in the JSON the app reads (AccountActionResult, PurchaseTokenResponse,
 * InAppPurchaseResponse). Purchases always answer unpaid. The app reaches it when the system
 * property AccountApiFactory.ENDPOINT_PROPERTY names getEndpoint().
 */
package com.valvaren.examtestingengine.account;

import com.sun.net.httpserver.HttpExchange;
import com.valvaren.examtestingengine.LocalServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AccountServer extends LocalServer {

    private static final class Account {
        final int userId;
        final String password;
        final String userKey;

        Account(int userId, String password) {
            this.userId = userId;
            this.password = password;
            this.userKey = UUID.randomUUID().toString().replace("-", "");
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();

    private AccountServer() throws IOException {
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static AccountServer start() throws IOException {
        AccountServer accountServer = new AccountServer();
        accountServer.server.createContext("/member/android/", accountServer::handle);
        accountServer.server.start();
        return accountServer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String body;
        if (path.equals("/member/android/appLoginToken.php")) {
            body = account(query.get("action"), query.get("email"), query.get("password"));
        } else if (path.equals("/member/android/registerPurchaseToken.php")) {
            // No purchase is ever confirmed: status 0 without a signature.
            body = "{\"status\":0,\"subscription_id\":0}";
        } else if (path.equals("/member/android/checkPurchaseToken.php")) {
            // Unpaid, with the plans (months) that can be bought.
            body = "{\"result\":0,\"inapp_list\":[1,3,6,12]}";
        } else {
            body = null;
        }
        if (body == null) {
            notFound(exchange);
            return;
        }
        send(exchange, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Error codes as AccountActionResult maps them: 1/2 wrong e-mail or password, 3 no such account, 7 exists. */
    private synchronized String account(String action, String email, String password) {
        Account account = email == null ? null : accounts.get(email.toLowerCase());
        if ("register".equals(action)) {
            if (account != null) {
                return failure(7);
            }
            account = new Account(accounts.size() + 1, password);
            accounts.put(email.toLowerCase(), account);
            return success(account);
        } else if ("login".equals(action)) {
            if (account == null) {
                return failure(1);
            }
            return account.password.equals(password) ? success(account) : failure(2);
        } else if ("forgot".equals(action)) {
            return account == null ? failure(3) : "{\"result\":1,\"errorcode\":0}";
        }
        return null;
    }

    private static String success(Account account) {
        return "{\"result\":1,\"errorcode\":0,\"userid\":" + account.userId + ",\"userkey\":\"" + account.userKey + "\"}";
    }

    private static String failure(int errorCode) {
        return "{\"result\":0,\"errorcode\":" + errorCode + "}";
    }
}
