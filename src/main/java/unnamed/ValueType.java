/*
 * Lists three kinds of value: integer, string and boolean.
 */
package unnamed;

public enum ValueType
{
  INTEGER, STRING, BOOLEAN;
}
