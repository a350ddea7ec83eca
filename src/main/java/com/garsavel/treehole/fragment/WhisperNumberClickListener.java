/*
 * On a tap, inflates a custom toast layout, fills it with the whisper user count from the comment
 * service's view model, and shows it briefly.
 */
package com.garsavel.treehole.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garsavel.treehole.R;

/**
 * 私聊数量点击监听
 */
class WhisperNumberClickListener implements View.OnClickListener {

  final CommentListFragment fragment;

  WhisperNumberClickListener(CommentListFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    View toastRoot =
        View.inflate(fragment.getActivity(), R.layout.whisper_number_toast_layout, null);
    TextView toastTV = (TextView) toastRoot.findViewById(R.id.tv_toast_whisper_number);
    int count = fragment.commentService.getViewModel().getWhisperUserCount();
    // A count of 0 is shown as 1, so the text never states zero; for example, 0 shows 1 and 4
    // shows 4.
    toastTV.setText("有" + (count == 0 ? 1 : count) + "个洞友和洞主说了悄悄话\n嘘！不能告诉别人~");
    Toast toast = new Toast(fragment.getActivity());
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(toastRoot);
    toast.show();
  }
}
