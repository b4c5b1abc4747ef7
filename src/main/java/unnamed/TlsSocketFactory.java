/*
 * Builds a TLS socket factory whose server-certificate checks go to a KeyStoreTrustManager backed
 * by the provider's key store.
 */
package unnamed;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class TlsSocketFactory {

    private TlsSocketFactory() { }

    public static final SSLSocketFactory create(KeyStoreProvider provider) throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        CertificateStore keyStore = new CertificateStore(provider.getKeyStoreStream(), provider.getKeyStorePassword());
        // Null key managers mean no client certificate is presented, and null randomness uses the
        // platform default.
        sslContext.init(null, new TrustManager[]{new KeyStoreTrustManager(keyStore, provider)}, null);
        return sslContext.getSocketFactory();
    }
}
