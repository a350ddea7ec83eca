/*
 * Holds the text of a post plus image, voice and video strings; TreeholeMessage stores an instance
 * as a JSON string through Gson.
 */
package com.garsavel.treehole.entity;

public class TreeholeContent {
	private String text;
	private String image;
	private String voice;
	private String video;

	/**
	 * Gson can create instances through this no-argument constructor.
	 */
	public TreeholeContent() {
	}

	/**
	 * Arguments map in order to text, image, voice and video; note that the last one, e, becomes
	 * video.
	 */
	public TreeholeContent(String t, String i, String v, String e) {
		this.text = t;
		this.image = i;
		this.voice = v;
		this.video = e;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getVoice() {
		return voice;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVideo() {
		return video;
	}
}
