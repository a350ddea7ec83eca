/*
 * Guards the topic prefix in the TopicPostFragment editor. beforeTextChanged records the old text.
 * onTextChanged restores the initial topic text whenever the edited text no longer contains the
 * topic. afterTextChanged turns checking back on and collapses a triple line break.
 */
package com.garsavel.treehole.fragment;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.Toast;

import com.umeng.socialize.utils.Log;

class TopicTextWatcher implements TextWatcher {
	final TopicPostFragment owner;
	
	TopicTextWatcher(TopicPostFragment post) {
		owner = post;
	}
	
	/**
	 * The text before the current edit. It is set in beforeTextChanged, which runs before
	 * onTextChanged for each change.
	 */
	String old = null;
	
	@Override
	public void onTextChanged(CharSequence arg0, int start, int before,
			int count) {
		Log.d("onTextChanged","onTextChanged:"+arg0+"--"+start+"-"+before+"-"+count);
		// On an insert or a replace the whole text is checked. On a deletion the last character is
		// left out of the checked prefix.
		if(arg0.toString().length()>0 && owner.textChangeEnabled){
			//新增字符，old.length() < arg0.toString().length()
			
			//改字符，old.length() == arg0.toString().length()
			
			//退删格式，old.length() > arg0.toString().length()
			int index2 = old.toString().length()>arg0.toString().length()?arg0.toString().length()-1:arg0.toString().length();
			//检查改数和退删格式
			if (owner.getCurrentTopicText()!= null && !arg0.toString().substring(0, index2).contains(owner.getCurrentTopicText())) {
				// Turns checking off before setText, because setText fires this watcher again.
				owner.textChangeEnabled = false;
				owner.contentEdit.setText(Html.fromHtml(owner.getInitialText()));
				// Puts the cursor right after the topic.
				owner.contentEdit.setSelection(owner.getCurrentTopicText().length());
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		old = arg0.toString();
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		// Runs after every change, including the watcher's own setText, so checking resumes for
		// the next user edit.
		owner.textChangeEnabled = true;
		//输入“\n\n\n”时提示并替换为“\n\n”，输入“\n\n”通过
		String text = arg0.toString();
		
		// replace makes a single pass. For example, four newlines become three, and a further edit
		// is needed to collapse them again.
		if (text.contains("\n\n\n")) {
			Toast.makeText(owner.getActivity().getApplicationContext(), "别闹！空上一行就差不多得了~", Toast.LENGTH_SHORT).show();
			text = text.replace("\n\n\n", "\n\n");
			
			// Colors the topic again because the text is replaced, then moves the cursor to the
			// end.
			owner.contentEdit.setText(owner.colorizeText(text));
			owner.contentEdit.setSelection(owner.contentEdit.getText().length());
		}
      }
	
}
