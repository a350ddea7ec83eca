/*
 * Reacts to focus changes on a CommentPostFragment's input by showing or hiding its soft keyboard
 * and telling the fragment's listener.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CommentFocusChangeListener implements View.OnFocusChangeListener {

    final CommentPostFragment fragment;

    CommentFocusChangeListener(CommentPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (focus) {
            // Gaining focus logs an analytics event, shows the keyboard and calls onDismiss;
            // losing focus calls onNeedLogin before hiding it.
            MobclickAgent.onEvent(fragment.context, "click_comment_envent");
            fragment.showKeyboard();
            fragment.listener.onDismiss();
        } else {
            fragment.listener.onNeedLogin();
            fragment.hideKeyboard();
        }
    }
}
