package com.valvaren.examtestingengine.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import java.util.Base64;

/**
 * The app as installed: Robolectric's package has no signing certificate, and the database password
 * is derived from it, so this one gets a certificate before the app's own start runs.
 */
public class SignedApplication extends ExamTestingEngineApplication {
    /** A self-signed certificate. */
    private static final String CERTIFICATE = "MIIBNzCB3qADAgECAgkAvrHkKSq6+tMwCgYIKoZIzj0EAwIwDzENMAsGA1UEAxMEdGVzdDAgFw0yNjEyMTYxNzEzMDFaGA8yMTI2MTEyMjE3MTMwMVowDzENMAsGA1UEAxMEdGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABI39hz/pFIAOaqdbwaBJMhopmMsgYLuxgpBszFCbjU18cEfE/3zhK5untCbMIRAB9ULcF83AhMn5I42ivcaK2QOjITAfMB0GA1UdDgQWBBSjbe3aw/iXQc3R5x6mN3NPcBvHHjAKBggqhkjOPQQDAgNIADBFAiBcJllnXRFAQ7+p+irIUyfNr97V3HRw9gyIhbq5ccQMkAIhAPmuo5lXGMelt1upPRFkRF6Kj8AhoPtII5D+TtND4ER3";

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature(Base64.getDecoder().decode(CERTIFICATE))};
        super.onCreate();
    }
}
