package com.valvaren.examtestingengine.account;

import com.valvaren.examtestingengine.util.RestClientFactory;

import retrofit.RestAdapter;

public final class AccountApiFactory {

    private AccountApiFactory() {
    }

    public static AccountApi create() {
        RestAdapter restAdapter = RestClientFactory.newRestAdapterBuilder()
                .setEndpoint("https://www.exam-backend.example")
                .build();

        return restAdapter.create(AccountApi.class);
    }
}
