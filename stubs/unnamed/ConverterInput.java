/*
 * Stand-in for the OneDrive SDK's Item (com.onedrive.sdk.extensions, not served): a drive item. The
 * app reads none of its members.
 */
package unnamed;

public class ConverterInput {
}
