package unnamed;

import com.google.common.io.BaseEncoding;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Obfuscates preference values with an AES key derived from the salt, the package name and the
 * device id, so the values read back only on the device and in the app that wrote them. Each value
 * carries its preference key, so a value copied under another key fails validation.
 */
public class DeviceKeyDerivation implements Obfuscator {

    private static final String HEADER = "obfuscated-preference|";
    private static final byte[] IV = new byte[16];

    private final SecretKey secret;

    public DeviceKeyDerivation(byte[] salt, String packageName, String deviceId) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // The password is the package name joined to the device id; 1024 iterations give a
            // 256-bit result, used directly as the AES key.
            PBEKeySpec spec = new PBEKeySpec((packageName + deviceId).toCharArray(), salt, 1024, 256);
            secret = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    @Override
    public String obfuscate(String original, String key) {
        if (original == null) {
            return null;
        }
        try {
            // Example: key "score" and value "42" encrypt the UTF-8 bytes of HEADER + "score42".
            byte[] plain = (HEADER + key + original).getBytes(StandardCharsets.UTF_8);
            return BaseEncoding.base64().encode(cipher(Cipher.ENCRYPT_MODE).doFinal(plain));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    @Override
    public String unobfuscate(String obfuscated, String key) throws ValidationException {
        if (obfuscated == null) {
            return null;
        }
        String result;
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(BaseEncoding.base64().decode(obfuscated));
            result = new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Bad Base64, or a decryption that fails (for example a padding error under a
            // different derived key), becomes a ValidationException that carries the input.
            throw new ValidationException(e.getMessage() + ":" + obfuscated);
        }
        String prefix = HEADER + key;
        // A value written under another preference key still decrypts, but it lacks HEADER
        // followed by this key, so it is rejected.
        if (!result.startsWith(prefix)) {
            throw new ValidationException("Header not found (invalid data or key):" + obfuscated);
        }
        // Continuing the example, stripping HEADER + "score" leaves "42".
        return result.substring(prefix.length());
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Both directions use the same IV, so decryption matches what encryption produced.
        cipher.init(mode, secret, new IvParameterSpec(IV));
        return cipher;
    }
}
