/*
 * A list of vote options that starts with exactly two entries, option A first, then option B.
 */
package com.garsavel.treehole;

import com.garsavel.treehole.entity.VoteOption;

import java.util.LinkedList;

class VoteOptionList extends LinkedList<VoteOption> {
	
	final SendActivity activity;
	final VoteOption optionA;
	final VoteOption optionB;
	
	VoteOptionList(SendActivity activity, VoteOption optionA, VoteOption optionB) {
		this.activity = activity;
		this.optionA = optionA;
		this.optionB = optionB;
		// Order matters: A is at index 0 and B at index 1.
		add(optionA);
		add(optionB);
	}
}
