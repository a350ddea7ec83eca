package com.garsavel.treehole;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Keeps the post editor's derived UI in step with its text. After each edit it updates the
 * remaining-character counter and the send button. It drops topic spans whose text no longer
 * matches their stored topic and clears the chosen topic when it does so. It then locks the topic
 * button while a topic is set and collapses runs of three newlines.
 */
class SendTextWatcher implements TextWatcher {
	
	final SendActivity activity;
	
	SendTextWatcher(SendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public void afterTextChanged(Editable s) {
        int inputLength = s.toString().length();
        // The counter does not clamp: 35 characters show "165/200" and 250 show "-50/200".
        activity.textLengthView.setText((200 - inputLength) + "/200");
		// An empty editor disables send, so a blank post cannot be submitted from here.
		if (inputLength > 0) {
			activity.sendText.setEnabled(true);
		} else {
			activity.sendText.setEnabled(false);
		}

		/**
		 * 每个WeiboColorSpan保存着话题内容，若文本中对应位置的内容与之不等，
		 * 说明话题已被改动：移除该span，删掉这段文字，并清空已选话题。
		 */
		SendActivity.WeiboColorSpan[] stringSpans = s.getSpans(0,
				s.length(), SendActivity.WeiboColorSpan.class);
		// A span is compared with its trimmed topic, so a span whose text gained or lost a
		// character no longer matches and is removed along with its text.
		for (int i = 0; i < stringSpans.length; i++) {
			int start = s.getSpanStart(stringSpans[i]);
			int end = s.getSpanEnd(stringSpans[i]);
			if (!s.toString().substring(start, end)
					.equals(stringSpans[i].getTopic().trim())) {
				// Failures while editing the text are printed and skipped, so the loop moves on to
				// the other spans.
				try {
					s.removeSpan(stringSpans[i]);
					s.replace(start, end, "");
					activity.topic = "";
					// The stored choice is cleared too, so a topic chosen earlier is not restored
					// when the screen comes back.
					activity.getSharedPreferences("ChooseTopic", 0).edit()
							.putString("topic_name", "").commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs after the span loop, so a topic cleared just above enables the button again in the
		// same pass.
		if (!TextUtils.isEmpty(activity.topic)) {
			activity.topicButton.setEnabled(false);
		} else {
			activity.topicButton.setEnabled(true);
		}

		String inputString = s.toString();
		// Each run of three newlines becomes two, the text is rewritten and the cursor moves to
		// the end.
		if (inputString.contains("\n\n\n")) {
			Toast.makeText(activity.getApplicationContext(),
					"别闹！空上一行就差不多得了~", Toast.LENGTH_SHORT).show();
			inputString = inputString.replace("\n\n\n", "\n\n");
			activity.postEditText.setText(inputString);
			// Setting the selection to the new length keeps typing at the end after the rewrite.
			activity.postEditText.setSelection(inputString.length());
		}
	}
}
