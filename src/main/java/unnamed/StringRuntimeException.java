package unnamed;

/**
 * Runtime exception carrying an error message.
 * 
 */
public class StringRuntimeException
    extends RuntimeException
{

    /**
     * Constructor StringRuntimeException.
     * 
     * @param message the error message
     */
    public StringRuntimeException( final String message )
    {
        // Unchecked, so methods that throw it need not declare it.
        super( message );
    }

}
