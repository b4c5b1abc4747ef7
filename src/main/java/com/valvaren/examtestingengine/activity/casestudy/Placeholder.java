/*
 * Empty package-private class with no members.
 */
package com.valvaren.examtestingengine.activity.casestudy;

class Placeholder {}
