/*
 * Exception that adds only a constructor passing a message and a cause straight to
 * ConfigException.
 */
package unnamed;

public class ArchiveException extends ConfigException {

	public ArchiveException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
