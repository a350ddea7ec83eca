/*
 * Holds no fields or methods and has no base type.
 */
package com.garsavel.treehole.fragment;

public class BlankFragment{
}
