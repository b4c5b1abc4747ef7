/*
 * Declares no members, so it holds no state and no behavior.
 */
package com.valvaren.examtestingengine.activity;

class EmptyHolderC {
}
