package unnamed;

import java.util.List;

/**
 * A named property holding an Integer, Boolean, String or List value.
 */
public class Property {

  private final String name;
  private final Object value;

  /**
   * Constructs a new property.
   *
   * @param name the name of the property
   * @param value a supported value for the property
   */
  public Property(String name, Object value) {
    if (name == null) {
      throw new IllegalArgumentException("Property name cannot be null.");
    }
    if (value == null) {
      throw new IllegalArgumentException("Property value cannot be null.");
    }
    // Only Integer, Boolean, String and List values pass this check; a Long or Double, for
    // example, is rejected here.
    if (detectType(value) == ValueType.UNSUPPORTED) {
      throw new IllegalArgumentException("Unsupported property value type.");
    }
    this.name = name;
    this.value = value;
  }

  /**
   * Returns the boolean representation of the value
   */
  public boolean getBooleanValue() {
    // Casts without checking the stored type, so calling this on a non-Boolean value throws
    // ClassCastException.
    return (boolean)value;
  }

  /**
   * Returns the integer representation of the value
   */
  public int getIntValue() {
    // Unboxes the stored Integer; any other stored type throws ClassCastException.
    return (int)value;
  }

  /**
   * Returns the list of strings
   */
  @SuppressWarnings("unchecked")
  public List<String> getListValue() {
    // Element types are never checked, so a List holding non-String elements fails only when an
    // element is read as a String.
    return (List<String>)value;
  }

  /**
   * Returns the string representation of the value
   */
  public String getStringValue() {
    return (String)value;
  }

  public String getName() {
    return name;
  }

  /**
   * Detect the type of the value of this property by its class.
   */
  private ValueType detectType(Object value) {
    if (value instanceof Integer) {
      return ValueType.INTEGER;
    } else if (value instanceof Boolean) {
      return ValueType.BOOLEAN;
    } else if (value instanceof String) {
      return ValueType.STRING;
    } else if (value instanceof List) {
      // Any List, including an empty one, is accepted and reported as SET.
      return ValueType.SET;
    }
    return ValueType.UNSUPPORTED;
  }

  /**
   * An enum of supported property value types.
   */
  private enum ValueType {
    UNSUPPORTED,
    INTEGER,
    BOOLEAN,
    STRING,
    SET
  }

}
