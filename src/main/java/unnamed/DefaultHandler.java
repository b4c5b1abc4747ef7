/*
 * Declares a handler that adds nothing to BaseHandler's own behavior.
 */
package unnamed;

public class DefaultHandler extends BaseHandler {
	
}
