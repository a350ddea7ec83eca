/*
 * Holds a single boolean constant, ENABLED, that is always true.
 */
package com.garsavel.treehole;

public interface FlagsInterface {
	boolean	ENABLED = true;
}
