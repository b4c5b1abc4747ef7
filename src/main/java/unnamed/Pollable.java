/*
 * Single-method interface whose poll call returns a value of type M.
 */
package unnamed;

interface Pollable<M> {
    M poll();
}
