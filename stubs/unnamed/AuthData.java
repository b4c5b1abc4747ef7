/*
 * Stand-in for the OneDrive SDK's IAccountInfo (com.onedrive.sdk.authentication, not served): the
 * signed-in account an authenticator hands back.
 */
package unnamed;

public class AuthData {
}
