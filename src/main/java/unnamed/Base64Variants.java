package unnamed;

/**
 * mime has to stay declared above mimeNoLinefeeds and pem, because both copy it during static
 * initialization.
 */
public final class Base64Variants {

	/**
	 * Standard variant with '=' as padding character and 76-character lines.
	 */
	public final static Base64Variant mime = new Base64Variant("MIME", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/",
			true, '=', 76);

	/**
	 * Variant based on {@link #mime} without a line length limit.
	 */
	public final static Base64Variant mimeNoLinefeeds = new Base64Variant(Base64Variants.mime, "MIME-NO-LINEFEEDS",
			Integer.MAX_VALUE);
	/**
	 * Returns the shared instance, whose line limit is Integer.MAX_VALUE.
	 */
	public static Base64Variant getMimeNoLinefeeds() { return mimeNoLinefeeds; }

	/**
	 * Variant based on {@link #mime} with 64-character lines.
	 */
	public final static Base64Variant pem = new Base64Variant(Base64Variants.mime, "PEM", true, '=', 64);

	/**
	 * Variant using '-' and '_' in place of '+' and '/', without padding
	 * and without a line length limit.
	 */
	public final static Base64Variant urlSafe;

	static {
		// url-safe variant, so alter a few character
		final StringBuilder sb = new StringBuilder("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
		// Only '+' and '/' are swapped; the other 62 characters keep their indexes.
		sb.setCharAt(sb.indexOf("+"), '-');
		sb.setCharAt(sb.indexOf("/"), '_');
		// and for URL-safe, not padding either:
		urlSafe = new Base64Variant("MODIFIED-FOR-URL", sb.toString(), false, '\0',
				Integer.MAX_VALUE);
	}

}
