/*
 * Shows the whisper hint row of a CommentPostFragment while the edit text is in either whisper
 * mode and sets it to GONE in any other mode.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

import com.garsavel.treehole.widget.WhisperEditText;

class InputModeVisibilityListener implements WhisperEditText.OnStateChangedListener {

    final CommentPostFragment fragment;

    InputModeVisibilityListener(CommentPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int type) {
        // Without a hint layout, mode changes are ignored.
        if (fragment.whisperHintLayout != null) {
            if (type == WhisperEditText.MODE_WHISPER || type == WhisperEditText.MODE_WHISPER_REPLY) {
                fragment.whisperHintLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.whisperHintLayout.setVisibility(View.GONE);
            }
        }
    }
}
