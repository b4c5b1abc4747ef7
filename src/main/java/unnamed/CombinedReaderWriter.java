/*
 * Joins the Reader2 and Writer2 contracts into one type without adding members.
 */
package unnamed;

public interface CombinedReaderWriter extends Reader2, Writer2 {
}
