package com.garsavel.treehole.entity;

import java.util.List;

/**
 * 投票帖子的详细数据
 */
public class VoteDetails {

    /**
     * 帖子内容
     */
    CommentsViewModel comment;


    /**
     * 当前投票的结果
     */
    List<VoteOption> voteResult;


    /**
     * 获取投票选项列表, 与对应的投票数量
     *
     * @return List<VoteOption> 投票选项与数量
     */
    public List<VoteOption> getVoteResult() {
        // The list is returned as stored, so a caller that changes it changes this object's state
        // as well.
        return this.voteResult;
    }


    /**
     * Mutator ( setter ) 函数
     * 设置投票选项与数量列表
     *
     * @param voteResult 投票选项与数量列表
     */
    public void setVoteResult( List<VoteOption> voteResult ) {
        // The list is kept by reference and not copied; null is accepted.
        this.voteResult = voteResult;
    }


    /**
     * 获取当前要显示的帖子内容
     *
     * @return CommentsViewModel 当前要显示的帖子内容
     */
    public CommentsViewModel getComment() {
        return this.comment;
    }


    /**
     * Mutator ( setter ) 函数
     * 设置当前要显示的帖子内容
     *
     * @param comment 当前要显示的帖子内容
     */
    public void setComment( CommentsViewModel comment ) {
        this.comment = comment;
    }
}
