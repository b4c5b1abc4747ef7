/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.valrivio.view.list;

class EmptyListMarkerG {
}
