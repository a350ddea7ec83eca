package com.garsavel.treehole.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * The extra part of a live (series) post or a vote post.
 */
public class Individuation {
    private LivePostParam liveParam;
    private List<VoteOption> voteOptions;

    public LivePostParam getLiveParam() {
        return liveParam;
    }

    public void setLiveParam(LivePostParam liveParam) {
        this.liveParam = liveParam;
    }

    public List<VoteOption> getVoteOptions() {
        return voteOptions;
    }

    public void setVoteOptions(List<VoteOption> voteOptions) {
        this.voteOptions = voteOptions;
    }

    /**
     * The JSON text sent as the individuation field when a post is saved.
     */
    public String toJsonInRequest() {
        // Default Gson skips null fields, so whichever part is null is left out of the text.
        return new Gson().toJson(this);
    }
}
