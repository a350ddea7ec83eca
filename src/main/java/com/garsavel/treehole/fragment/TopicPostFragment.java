/*
 * Post editor that keeps the current topic at the start of the text. getHint loads the topic from
 * MessageProvider on first use and attaches a TopicTextWatcher. getInitialText returns the topic
 * in a colored font tag and records it in topicText, which the watcher checks against.
 * validateContent splits the topic from the content and applies length, interval and topic checks
 * before a post is allowed.
 */
package com.garsavel.treehole.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.g.di.DiManager;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.entity.Topic;
import com.umeng.socialize.utils.Log;

public class TopicPostFragment extends AbstractPostFragment {
	public static final String TAG = "TopicPostFragment";
	DiManager container;
	MessageProvider topicRepository;
	Topic topic;
	boolean initialized=false;
	/**
	 * The watcher clears this before it rewrites the text itself and sets it again in
	 * afterTextChanged, so its own setText is not checked again.
	 */
	boolean textChangeEnabled = true;
	/**
	 * The topic the watcher requires in the text. It stays null until getInitialText runs, and
	 * while it is null the watcher's check is skipped.
	 */
	String topicText = null;
	
	public void initTopic(){
		container = DiManager.get();
		topicRepository = container.get(MessageProvider.class);
		topic=topicRepository.getCurrentTopic();
		initialized=true;
		contentEdit.addTextChangedListener(new TopicTextWatcher(this));
	}

	
	
	@Override
	public String getHint() {
		// initTopic needs contentEdit to exist. The first call to getHint triggers it, and later
		// calls skip it.
		if(!initialized){
			initTopic();
		}
		return "";
	}
	
	public String getCurrentTopicText() {
		return topicText;
	}
	
	public void setTopicText(String topicText) {
		this.topicText = topicText;
	}
	
	@Override
	public String getInitialText() {
		// Falls back to "##" when there is no current topic.
		String topicText = "##";
		if(topic!=null){
			topicText = topic.getContent();
		}
		setTopicText(topicText);
		// The font markup is meant for Html.fromHtml, while topicText keeps the plain string.
		return "<font color='#55e7c4'>"+topicText+"</font>";
	}
	
	@Override
	public String getTopicText() {
		return topic!=null?topic.getContent():"##";
	}
	
	@Override
	public String getResetText() {
		return topic!=null?topic.getContent():"##";
	}
	
	@Override
	public int computeSelection(String text) {
		// Puts the cursor just after the second '#'. For example, "#abc#hello" gives begin 0, end
		// 4 and a result of 5. With no second '#', the result is the text length.
		int begin = text.indexOf("#");
		int end = text.indexOf("#", begin+1);
		return end==-1?text.length():end+1;
	}
	
	@Override
	public int getPostType() {
		return 1;
	}
	
	SpannableStringBuilder colorizeText(String text){
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		// The first getTopicText().length() characters get the topic color and the rest are black.
		// The text must be at least as long as the topic, or setSpan throws.
		int end = getTopicText().length();
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#55e7c4")), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), end, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}
	
	@Override
	public boolean validateContent(String text) {
		// Trimmed first, so leading and trailing spaces count toward neither the length nor the
		// topic.
		text = text.trim();
		String split[] = new String [2];
		// splitTopicAndContent fills split[0] with the topic and split[1] with the content.
		MessageProvider.splitTopicAndContent(text, split);
		//检查话题大小
		if ( split[0].length() > 12){
			Toast.makeText(getActivity(), "话题长度最多只有10哦！", Toast.LENGTH_SHORT).show();
			return false;
		}
		//检查内容
		if (text.length() <= 5 || split[1].length() == 0) {
			Toast.makeText(getActivity(), "发送内容的字数似乎太少了，求精彩内容~", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		//检查发布时间间隔
		if (!topicRepository.isCacheExpired()){
			Toast.makeText(getActivity(), "不要急，先吃个栗子冷静一下", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		//检查原话题是否有更改
		try {
			if (!TextUtils.equals(split[0].trim(), topic.getContent().trim())){
				String awarn = "这里只聊“" + topic.getContent() + "”哦";
				Toast.makeText(getActivity(), awarn, Toast.LENGTH_SHORT).show();
				return false;
			}  
		} catch (Exception  e){
			Log.e(TAG, e.getMessage(),e);
		}

		return true;
	}
}
