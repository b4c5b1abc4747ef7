/*
 * Stand-in for the OneDrive SDK's Permission (com.onedrive.sdk.extensions, not served): the answer
 * to a createLink request; data.url is the link made.
 */
package unnamed;

public class SimpleBase {
    public Link data;

    public static class Link {
        public String url;
    }
}
