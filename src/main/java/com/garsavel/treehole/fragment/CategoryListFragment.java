/*
 * A BaseListFragment2 whose list type is a category number and whose cache key is its name.
 * newInstance stores both in the arguments bundle, and onCreate reads them back, overwriting
 * anything set earlier through setCategory.
 */
package com.garsavel.treehole.fragment;

import android.os.Bundle;

public class CategoryListFragment extends BaseListFragment2 {
    private int category = 0;
    private String name = "";

	public static final String KEY_CATEGORY = "category";
	public static final String KEY_NAME = "name";

	public void setCategory(int category, String name) {
		this.category = category;
		this.name = name;
	}

	@Override
	public int getListType() {
		return category;
	}

	@Override
	String getListKey() {
		return name;
	}

	public static CategoryListFragment newInstance(int category, String name) {
		CategoryListFragment f = new CategoryListFragment();

		Bundle args = new Bundle();
		args.putInt(KEY_CATEGORY, category);
		args.putString(KEY_NAME, name);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Expects the arguments bundle that newInstance sets; a missing category key reads as 0.
		category = args.getInt(KEY_CATEGORY);
		name = args.getString(KEY_NAME);
	}
}
