/*
 * Package-private class with no fields or methods.
 */
package com.valvaren.examtestingengine.util;

class EmptyPlaceholder {
}
