/*
 * Represents one post whose content field holds JSON text that converts to and from a PostContent
 * through Gson. Type, status, recommend and star codes are int constants. setToSinkEntry and
 * setSinkTip turn an instance into a list placeholder with an empty id. Identity is the id alone,
 * as set out in equals and hashCode. updateLiveParam copies the individuation object from a live
 * post.
 */
package com.garsavel.treehole.entity;

import com.common.util.log.core.ErrorLogger;
import com.google.gson.Gson;

public class Post {
	static private final String TAG = "Post";
	/**
	 * Values for postType. The numbering jumps from 6 to 11, and 7 to 10 are not defined here.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_OFFICIAL_TOPIC = 1;
	public static final int TYPE_OFFICIAL_VOTE = 2; //活动投票
	public static final int TYPE_ANNOUNCEMENT = 3; //普通置顶帖
	public static final int TYPE_OFFICIAL_ONETIME = 4; //运营置顶帖
	public static final int TYPE_SINK_POST_HINT = 5; //沉底帖规则说明
	public static final int TYPE_SINK_ENTRY = 6; // 沉底帖入口
	public static final int TYPE_USER_SERIES = 11; // 系列贴
	public static final int TYPE_USER_VOTE = 12; // 用户自己的投票帖

    /**
     * Values for postStatus. An unset post reads 0, which is STATUS_NORMAL.
     */
    public static final int STATUS_NORMAL = 0; //普通帖子
	public static final int STATUS_POPULAR = 1; //热门帖子

    /**
     * Values for isRecommend. The default 0 is NOT_RECOMMEND.
     */
    public static final int NOT_RECOMMEND = 0;
    public static final int RECOMMEND = 1;

    String nameColor;

	/**
	 * A local flag read and written through getNew and setNew.
	 */
	boolean isNew = false;
	int postType;
	int postStatus;

    Individuation individuation;

	/**
	 * Public, so it can be read directly as well as through getExtend.
	 */
	public LivePostUpgradeResponse extend;

    public LivePostUpgradeResponse getExtend() {
        return extend;
    }

    public void setExtend(LivePostUpgradeResponse extend) {
        this.extend = extend;
    }

    /**
     * Values for the star field.
     */
    public static final int STAR_1 = 1;
	public static final int STAR_2 = 2;
	public static final int STAR_3 = 3;

	/**
	 * 帖子id
	 */
	String id;

	/**
	 * 帖字内容
	 */
	String content;

	/**
	 * 话题
	 */
	String topic;

	/**
	 * 赞
	 */
	int likes;

	/**
	 * 评论数量
	 */
	int commentCount;

	/**
	 * 用户名
	 */
	String userName;

	String userId;

	String buttonText;

	String topicId;

	int voteType;

	int star;

	int isRecommend;// 是否为推荐帖，0:普通帖 1:推荐帖

	public Post() {
	}


	public Post(String id, String content, String topic, int likes, int commentCount,
			String userName, int postType, String userId) {
		// Any field not named in the parameters keeps its default: postStatus 0, star 0,
		// isRecommend 0, isNew false.
		super();
		this.id = id;
		this.content = content;
		this.topic = topic;
		this.likes = likes;
		this.commentCount = commentCount;
		this.userName = userName;
		this.postType = postType;
		this.userId = userId;
	}

	/**
	 * Equality uses the id only. A post with a null or empty id equals nothing but itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Post target = (Post) o;
		// setToSinkEntry and setSinkTip both set id to an empty string, so such placeholders
		// compare unequal to every other post, including one another.
		return this.id != null && !this.id.isEmpty() && this.id.equals(target.id);
	}

	/**
	 * The hash uses the id only, matching equals.
	 */
	@Override
	public int hashCode() {
		int result = 1;
		// Worked values: a null id and an empty id both hash to 31 * 1 + 0 = 31, so the
		// placeholders share one bucket.
		result = 31 * result + (id == null ? 0 : id.hashCode());
		return result;
	}

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Individuation getIndividuation() {
        return individuation;
    }

    public void setIndividuation(Individuation individuation) {
        this.individuation = individuation;
    }

    /**
     * Clears the id, content, user name and both counts, and writes a fixed topic label and
     * TYPE_SINK_ENTRY. userId, individuation, extend and the other fields keep their old values.
     */
    public void setToSinkEntry() {
		this.id = "";
		this.topic = "洞底隧道";
		this.postType = TYPE_SINK_ENTRY;
		this.content = "";
		this.likes = 0;
		this.commentCount = 0;
		this.userName = "";
	}

	/**
	 * Same reset as setToSinkEntry, but the topic holds a fixed explanatory text, the type is
	 * TYPE_SINK_POST_HINT and userName is a fixed display name.
	 */
	public void setSinkTip() {
		this.id = "";
		this.topic = "一定时间内没有获得足够点赞的纸条都在洞底安静地躺着，等待着神秘人的临幸。";
		this.postType = TYPE_SINK_POST_HINT;
		this.content = "";
		this.likes = 0;
		this.commentCount = 0;
		this.userName = "树洞君";
	}
	public String getShareAdminPostText() {
		return shareAdminPostText;
	}
	public void setShareAdminPostText(String shareAdminPostText) {
		this.shareAdminPostText = shareAdminPostText;
	}

	String shareAdminPostText;

    /**
     * Reads the id field. The accessor names differ from the field names here and below, where
     * getLikeNum maps to likes and getCommentNum to commentCount.
     */
    public String getPostId() {
		return id;
	}

	public void setPostId(String id) {
		this.id = id;
	}

	/**
	 * Parses content anew on each call with a fresh Gson, so the object returned is new. Edits to
	 * it stay in the post only after they are passed back through setContent. A null content makes
	 * Gson return null. Malformed JSON is logged with the raw text and also gives null, so callers
	 * must handle null.
	 */
	public PostContent getContentObject() {
		// The raw content is logged at debug level on every call.
		ErrorLogger.debug("Message", this.content);
		PostContent contentObj = null;
		try {
			contentObj = new Gson().fromJson(content, PostContent.class);
		} catch (Exception e) {
			ErrorLogger.e(TAG, this.content);
			e.printStackTrace();
		}
		return contentObj;
	}

	/**
	 * Serialises the whole object to JSON text. The shown setters give no way to store plain text
	 * in content.
	 */
	public void setContent(PostContent contentObj) {
		this.content = new Gson().toJson(contentObj);
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public int getLikeNum() {
		return likes;
	}

	public void setLikeNum(int likeNum) {
		this.likes = likeNum;
		
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getCommentNum() {
		return commentCount;
	}

	public void setCommentNum(int commentNum) {
		this.commentCount = commentNum;
		
	}

	public boolean getNew() {
		return this.isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public int getPostStatus() {
		return postStatus;
	}

	public void setPostStatus(int postStatus) {
		this.postStatus = postStatus;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }


    /**
     * livePost must not be null, since it is dereferenced at once. Only individuation is copied.
     * When the source has none, an error is logged and this post keeps its current value.
     */
    public void updateLiveParam(Post livePost) {
        if (livePost.getIndividuation() == null) {
            ErrorLogger.e(TAG, "非直播帖不能调用 updateLiveParam");
        } else {
            this.individuation = livePost.individuation;
        }
    }
}
