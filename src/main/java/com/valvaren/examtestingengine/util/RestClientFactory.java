/*
 * Builds Retrofit rest adapters backed by an OkHttp client with 5-second connect, read and write
 * timeouts and a certificate pinner. On API 19 and below it also installs a TLS 1.2 socket factory
 * and connection specs. A static initialiser splits two encoded strings into primary and backup
 * pin arrays, and each entry gets a "sha1/" prefix.
 */
package com.valvaren.examtestingengine.util;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.ConnectionSpec;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.TlsVersion;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;

public final class RestClientFactory {

    private static final String[] primaryPins;
    private static final String[] backupPins;

    static {
        String primaryCertificateSha1 = "729pJtpScq0HFctRKa6djMpTaGWKLVgnt4KdMyLbHHB0RSO1Ysx14w==";
        StringBuilder[] primaryCertificateSha1Pins = new StringBuilder[2];
        for (int i = 0; i < primaryCertificateSha1Pins.length; i++) {
            primaryCertificateSha1Pins[i] = new StringBuilder();
        }

        // Characters are dealt out in turn: index 0 goes to the first builder, index 1 to the
        // second, index 2 to the first again, and so on. Because charAt reads i + j, the string
        // length must be a multiple of the builder count, or the last step throws.
        for (int i = 0; i < primaryCertificateSha1.length(); i += primaryCertificateSha1Pins.length) {
            for (int j = 0; j < primaryCertificateSha1Pins.length; j++) {
                primaryCertificateSha1Pins[j].append(primaryCertificateSha1.charAt(i + j));
            }
        }

        primaryPins = new String[primaryCertificateSha1Pins.length];
        for (int i = 0; i < primaryCertificateSha1Pins.length; i++) {
            // Each pin is the "sha1/" prefix followed by one of the interleaved halves.
            primaryPins[i] = "sha1/" + primaryCertificateSha1Pins[i];
        }

        String secondaryCertificateSha1 = "v2hp3tpS7quHeceRtawdgMsT+GwKsVDnB44dhyOb8Hz0lSb1rsj1Mw==";
        StringBuilder[] secondaryCertificateSha1Pins = new StringBuilder[2];
        for (int i = 0; i < secondaryCertificateSha1Pins.length; i++) {
            secondaryCertificateSha1Pins[i] = new StringBuilder();
        }

        // Same split as for the primary string, producing the backup pins.
        for (int i = 0; i < secondaryCertificateSha1.length(); i += secondaryCertificateSha1Pins.length) {
            for (int j = 0; j < secondaryCertificateSha1Pins.length; j++) {
                secondaryCertificateSha1Pins[j].append(secondaryCertificateSha1.charAt(i + j));
            }
        }

        backupPins = new String[secondaryCertificateSha1Pins.length];
        for (int i = 0; i < secondaryCertificateSha1Pins.length; i++) {
            backupPins[i] = "sha1/" + secondaryCertificateSha1Pins[i];
        }
    }

    private RestClientFactory() {
    }

    public static RestAdapter.Builder newRestAdapterBuilder() {
        // Each call builds a separate client through createClient.
        return new RestAdapter.Builder().setClient(createClient());
    }

    private static CertificatePinner createConnectionSpec() {
        return new CertificatePinner.Builder()
                .build();
    }

    private static Client createClient() {
        new HttpLoggingInterceptor();
        OkHttpClient okClient = new OkHttpClient();
        // TLS setup runs before the timeouts and pinner are set; on old devices a failure there
        // propagates out of createClient.
        configureTls(okClient);
        okClient.setConnectTimeout(5000L, TimeUnit.MILLISECONDS);
        okClient.setReadTimeout(5000L, TimeUnit.MILLISECONDS);
        okClient.setWriteTimeout(5000L, TimeUnit.MILLISECONDS);
        okClient.setCertificatePinner(createConnectionSpec());

        return new OkClient(okClient);
    }

    private static void configureTls(OkHttpClient client) {
        // KITKAT is API 19, so this branch covers API 19 and earlier.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                // Add support of TLS_v1.2

                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Null arguments make the context use the default key managers, trust managers and
                // random source.
                sc.init(null, null, null);
                client.setSslSocketFactory(new TlsSocketFactory(sc.getSocketFactory()));

                ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
                specBuilder.tlsVersions(new TlsVersion[]{TlsVersion.TLS_1_2});
                ConnectionSpec spec = specBuilder.build();

                // The TLS 1.2-only spec is listed first, followed by the compatible set and then
                // cleartext.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(spec);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                client.setConnectionSpecs(specs);
            } catch (Exception e) {
                // Any setup failure, such as TLSv1.2 being unavailable, is rethrown as an
                // unchecked exception.
                throw new RuntimeException(e);
            }
        }
    }
}
