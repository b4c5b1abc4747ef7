package com.valvaren.examtestingengine.dropbox;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttpRequestor;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

public final class DropboxApiConfig {

    /**
     * System property naming another Dropbox API server, e.g. "http://127.0.0.1:8080"; unset, the
     * SDK's own hosts are used.
     */
    public static final String ENDPOINT_PROPERTY = "examtestingengine.dropbox.endpoint";

    private DropboxApiConfig() {
    }

    /**
     * The request config of the Dropbox calls. With the property set, every call the SDK makes is
     * sent to that server instead of Dropbox's hosts.
     */
    public static DbxRequestConfig create(String clientIdentifier, String userLocale) {
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (endpoint == null) {
            return new DbxRequestConfig(clientIdentifier, userLocale);
        }
        HttpUrl server = HttpUrl.parse(endpoint);
        OkHttpClient client = new OkHttpClient();
        client.interceptors().add(chain -> {
            Request request = chain.request();
            HttpUrl url = request.httpUrl().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build();
            try {
                return chain.proceed(request.newBuilder().url(url).build());
            } catch (IOException e) {
                // A failed call names the Dropbox host it was for, as it does without this server.
                throw new IOException(request.httpUrl().host() + ": " + e.getMessage(), e);
            }
        });
        return new DbxRequestConfig(clientIdentifier, userLocale, new OkHttpRequestor(client));
    }
}
