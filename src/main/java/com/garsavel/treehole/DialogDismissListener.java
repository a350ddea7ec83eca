/*
 * Closes a dialog when its button is clicked; a null dialog makes the click do nothing.
 */
package com.garsavel.treehole;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final TreeholeActivity activity;
	final Dialog dialog;
	
	DialogDismissListener(TreeholeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The null check lets this listener be built before a dialog exists.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
