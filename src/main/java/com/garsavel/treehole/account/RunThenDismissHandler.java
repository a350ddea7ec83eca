/*
 * Runs the action before dismissing the dialog, so the action runs while the dialog still shows;
 * an exception from the action leaves the dialog open.
 */
package com.garsavel.treehole.account;

import android.app.Dialog;
import android.view.View;

// 点击按钮后执行Runnable并关闭Dialog
final class RunThenDismissHandler implements View.OnClickListener {
    final Runnable action;
    final Dialog dialog;

    RunThenDismissHandler(Runnable action, Dialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        action.run();
        dialog.dismiss();
    }
}
