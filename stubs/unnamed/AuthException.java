/*
 * Stand-in for the OneDrive SDK's ClientAuthenticatorException (com.onedrive.sdk.authentication,
 * not served): signing in failed.
 */
package unnamed;

public class AuthException extends ServiceError {
    private final AuthErrorCode code;

    public AuthException(String message, AuthErrorCode code) {
        super(message);
        this.code = code;
    }
}
