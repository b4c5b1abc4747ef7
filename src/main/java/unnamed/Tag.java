/*
 * Declares an empty package-private interface with no methods.
 */
package unnamed;

interface Tag {
}
