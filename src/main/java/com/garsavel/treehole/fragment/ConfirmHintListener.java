/*
 * Confirm button of the success dialog: shows the progress overlay, closes the dialog and calls
 * onNameChanged(1), which hides the overlay again and clears the stored post names.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

class ConfirmHintListener implements View.OnClickListener{
	final SuperNameFragment owner;
	
	ConfirmHintListener(SuperNameFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.progressText.setText("换名中");
		owner.progressLayout.setVisibility(View.VISIBLE);
		owner.dialog.dismiss();
		owner.onNameChanged(1);
	}
}
