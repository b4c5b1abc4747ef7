/*
 * Loads a BKS keystore from a stream and indexes each of its certificates by subject name. The
 * index answers two questions about a certificate: which stored certificate issued and signed it,
 * and whether a stored certificate has the same subject and the same public key. Any keystore or
 * stream failure during construction becomes an AssertionError, so a built instance always holds a
 * loaded store.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;

class CertificateStore {
	
	final KeyStore keyStore;
	/**
	 * Maps a subject principal to its certificate. When two aliases share a subject, the one
	 * enumerated later replaces the earlier one.
	 */
	private final HashMap<Principal, X509Certificate> trustedBySubject;
	
	public CertificateStore(InputStream keystoreInputStream, String keyStorePassword) {
		KeyStore store = loadKeyStore(keystoreInputStream, keyStorePassword);
		this.trustedBySubject = indexCertificates(store);
		this.keyStore = store;
	}
	
	/**
	 * Returns null in three cases: no stored certificate has the subject's issuer name, the
	 * certificate is self-issued, or its signature does not verify with the candidate's public
	 * key.
	 */
	public X509Certificate findIssuer(X509Certificate subject) {
		X509Certificate issuer = trustedBySubject.get(subject.getIssuerX500Principal());
		
		if (issuer == null) {
			return null;
		}
		
		// The candidate was found by the subject's issuer name, so matching subjects here means
		// the certificate names itself as issuer. Returning null at this point ends any walk up
		// the chain.
		if (issuer.getSubjectX500Principal().equals(subject.getSubjectX500Principal())) {
			return null;
		}
		
		try {
			subject.verify(issuer.getPublicKey());
		} catch (GeneralSecurityException e) {
			return null;
		}
		
		return issuer;
	}
	
	public boolean isTrusted(X509Certificate certificate) {
		X509Certificate found = trustedBySubject.get(certificate.getSubjectX500Principal());
		return found != null && found.getPublicKey().equals(certificate.getPublicKey());
	}
	
	private HashMap<Principal, X509Certificate> indexCertificates(KeyStore store) {
		try {
			HashMap<Principal, X509Certificate> index = new HashMap<Principal, X509Certificate>();
			Enumeration<String> aliases = store.aliases();
			
			while (aliases.hasMoreElements()) {
				// Entries that hold no certificate are skipped. A non-X.509 entry would fail this
				// cast.
				X509Certificate c = (X509Certificate) store.getCertificate(aliases.nextElement());
				
				if (c != null) {
					index.put(c.getSubjectX500Principal(), c);
				}
			}
			
			return index;
		} catch (KeyStoreException e) {
			throw new AssertionError(e);
		}
	}
	
	private KeyStore loadKeyStore(InputStream keyStore, String password) {
		try {
			KeyStore store = KeyStore.getInstance("BKS");
			BufferedInputStream stream = new BufferedInputStream(keyStore);
			
			try {
				store.load(stream, password.toCharArray());
			} finally {
				// The stream is closed even when loading throws.
				stream.close();
			}
			
			return store;
		} catch (KeyStoreException ex) {
			throw new AssertionError(ex);
		} catch (NoSuchAlgorithmException ex) {
			throw new AssertionError(ex);
		} catch (CertificateException ex) {
			throw new AssertionError(ex);
		} catch (IOException ex) {
			throw new AssertionError(ex);
		}
	}
}
