/*
 * Enumerates three match outcomes: PERFECT, MATCH and DONT_MATCH.
 */
package unnamed;

public enum MatchType {
    PERFECT,
    MATCH,
    DONT_MATCH,
}
