/*
 * Holds the parts of a post body: text, image, voice and video strings. Post.getContentObject
 * fills it from JSON, and Post.setContent writes it back to JSON. The no-argument constructor
 * leaves all four null.
 */
package com.garsavel.treehole.entity;

public class PostContent {
	/**
	 * With Gson, the private field names are the JSON keys, so renaming a field changes the stored
	 * JSON format.
	 */
	private String text;
	private String image;
	private String voice;
	private String video;
	
	public PostContent(){
		
	}
	
	public PostContent(String text, String image, String voice, String video){
		this.text = text;
		this.image = image;
		this.voice = voice;
		this.video = video;
	}
	
	public void setText(String text){
		this.text = text;
	}
	public String getText(){
		return text;
	}
	
	public void setImage(String image){
		this.image = image;
	}
	public String getImage(){
		return image;
	}
	
	public void setVoice(String voice){
		this.voice = voice;
	}
	public String getVoice(){
		return voice;
	}
	
	public void setVideo(String video){
		this.video = video;
	}
	public String getVideo(){
		return video;
	}
}
