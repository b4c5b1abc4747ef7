/*
 * Subclass that passes a name and value to its superclass constructor unchanged.
 */
package unnamed;

public class NamedPair extends ServiceError {


  public NamedPair(String name, String value) {
    super(name, value);
  }
}
