/*
 * Base for handlers that consume one action from a JsonReader; the shared defaultHandler starts
 * out null.
 */
package unnamed;

public abstract class ActionHandler {
	
    public static ActionHandler defaultHandler = null;

	abstract public void handle(JsonReader actionReader);
}
