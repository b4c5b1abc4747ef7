/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.valvaren.examtestingengine.view;

class EmptyMarker {

}
