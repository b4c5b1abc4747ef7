/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.valvaren.examtestingengine.account;

class AccountMarker {
}
