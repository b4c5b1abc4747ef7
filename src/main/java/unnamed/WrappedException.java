/*
 * ServiceError subtype that passes its code and message straight to the superclass.
 */
package unnamed;

public class WrappedException extends ServiceError {

	public WrappedException(String code,String message) {
		super(code,message);
	}
	
}
