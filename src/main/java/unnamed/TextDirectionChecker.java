/*
 * Answers whether a range of characters, given by start and length, is right-to-left.
 */
package unnamed;

public interface TextDirectionChecker {

  boolean isRtl(CharSequence str, int start, int length);
}
