/*
 * Supplies the hint and text markers for posting inside a topic. The MessageRepository and its
 * current topic are looked up once, on the first getHint call. Until then, or when no topic is
 * set, prefix, separator and suffix all fall back to "##". The split point comes after the second
 * '#', and the mode is 1.
 */
package com.garsavel.treehole.fragment;

import com.g.di.DiManager;
import com.garsavel.treehole.data.MessageRepository;
import com.garsavel.treehole.entity.TreeholeTopic;

public class TreeholeTopicPostFragment extends HintBaseFragment {
	MessageRepository topicService;
	TreeholeTopic topic;
	DiManager serviceLocator;
	boolean initialized=false;
	public void initServices(){
		serviceLocator=DiManager.get();
		topicService=serviceLocator.get(MessageRepository.class);
		// The topic is read only here, so a later change of current topic is not seen.
		topic=topicService.getCurrentTopic();
		initialized=true;
	}
	@Override
	public String getHint() {
		if(!initialized)
			initServices();
		return "";
	}

	@Override
	public String getPrefix() {
		// Prefix, separator and suffix all return the same value, the topic content.
		return topic!=null? topic.getContent():"##";
	}

	@Override
	public String getSeparator() {
		return topic!=null? topic.getContent():"##";
	}

	@Override
	public String getSuffix() {
		return topic!=null? topic.getContent():"##";
	}

	@Override
	public int findSplitIndex(String s) {
		// Looks for a '#' after the first one; "##x" finds 0, then 1, and returns 2.
		int index=s.indexOf("#",s.indexOf("#") +1);
		index++;
		if(index==-1)
			return s.length();
		return index;
	}

	@Override
	public int getMode() {
		return 1;
	}

}
