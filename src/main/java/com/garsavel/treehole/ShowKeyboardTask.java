/*
 * Timer task that gets the input method manager from the post edit text's context and asks it to
 * show the soft keyboard for that field with flags 0. A TimerTask runs on the Timer's own thread,
 * not on the UI thread.
 */
package com.garsavel.treehole;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final SendActivity activity;

    ShowKeyboardTask(SendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.postEditText
                .getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(
                activity.postEditText, 0);
    }
}
