/*
 * Holds a single public constant, DEFAULT_VALUE, which is set to null.
 */
package unnamed;

public class Defaults2
{
    public Defaults2()
    {
    }

    public static final String DEFAULT_VALUE = null;
}
