package com.valvaren.examtestingengine.account;

import com.valvaren.examtestingengine.util.RestClientFactory;

import retrofit.RestAdapter;

public final class AccountApiFactory {

    /**
     * System property naming another account server, e.g. "http://127.0.0.1:8080"; unset, the
     * default endpoint below is used.
     */
    public static final String ENDPOINT_PROPERTY = "examtestingengine.account.endpoint";

    private AccountApiFactory() {
    }

    public static AccountApi create() {
        RestAdapter restAdapter = RestClientFactory.newRestAdapterBuilder()
                .setEndpoint(System.getProperty(ENDPOINT_PROPERTY, "https://www.exam-backend.example"))
                .build();

        return restAdapter.create(AccountApi.class);
    }
}
