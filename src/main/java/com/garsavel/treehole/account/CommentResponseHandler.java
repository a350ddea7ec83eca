/*
 * Parses a comment-load reply in the JSON shape chosen by the request mode and publishes it on the
 * owning CommentRepository. Each mode uses its own TypeToken subclass. A reply that
 * ResponseProcessor rejects is reported with its own rc and error and leaves the repository
 * unchanged. On success, the view model and its normal comment list are stored on the owner before
 * the count callback fires, so code called from onCount sees the new data.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Comment;
import com.garsavel.treehole.entity.CommentsViewModel;
import com.garsavel.treehole.entity.VoteDetails;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.List;

class CommentResponseHandler implements HttpConnection.SuccessCallback{
	final int mode;
	final CommentRepository.ErrorCallback errorCallback;
	final CommentRepository.CountCallback countCallback;
	final CommentRepository owner;
	CommentResponseHandler(CommentRepository commentRepository, 
			int mode, CommentRepository.ErrorCallback errorCallback,
			CommentRepository.CountCallback countCallback) {
		super();
		this.owner = commentRepository;
		this.mode = mode;
		this.errorCallback = errorCallback;
		this.countCallback = countCallback;
	}
	
	@Override
	public void onSuccess(String msg) {
		try {
			CommentsViewModel m;
			if (mode == CommentRepository.MODE_VOTE) {
				JsonResponse<VoteDetails> g = CommentRepository.GSON.fromJson(msg, new VoteDetailsResponseType(this).getType());
				if (!ResponseProcessor.isSuccessful(g)) {
					if (errorCallback != null) {
						errorCallback.onError(g.getRc(), g.getError());
					}
					return;
				}
				// Vote replies wrap the comment view model inside VoteDetails.
				m = g.getData().getComment();
			}else if (mode == CommentRepository.MODE_LIST) {
				JsonResponse<List<Comment>> l = CommentRepository.GSON.fromJson(msg, 
						new CommentListResponseType(this).getType());
				if (!ResponseProcessor.isSuccessful(l)) {
					if (errorCallback != null) {
						errorCallback.onError(l.getRc(), l.getError());
					}
					return;
				}
				// List replies carry only the comments, so a new view model is built around them.
				m = new CommentsViewModel();
				m.setNormalComment(l.getData());
			}else{
				JsonResponse<CommentsViewModel> g = CommentRepository.GSON.fromJson(msg, 
						new CommentsViewModelResponseType(this).getType());
				if (!ResponseProcessor.isSuccessful(g)) {
					if (errorCallback != null) {
						errorCallback.onError(g.getRc(), g.getError());
					}
					return;
				}
				m = g.getData();
			}
			owner.viewModel = m;
			owner.comments = m.getNormalComment();
			
			if (countCallback != null) {
				countCallback.onCount(m.getNormalComment().size());
			}
		}catch(Exception e) {
			e.printStackTrace();
			if (errorCallback != null)
				errorCallback.onError(-2,"The result is null");
		}
	}
}
