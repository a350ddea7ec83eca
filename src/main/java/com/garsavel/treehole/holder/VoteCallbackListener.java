/*
 * Handles the reply to a vote cast from a vote card. On success it records a tracking event, bumps
 * the matching option's count locally and rebinds the owning holder. If the post becomes the
 * current one, it then opens the comment screen for it. On error it hands the code and message to
 * ErrorHandler.
 */
package com.garsavel.treehole.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.garsavel.treehole.CommentActivity;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.VoteOption;
import com.garsavel.treehole.error.ErrorHandler;
import com.dalvilia.tracking.PageTracker;

class VoteCallbackListener implements MessageProvider.VoteListener {

    final VotePostHolder2.OptionClickListener holder;

    VoteCallbackListener(VotePostHolder2.OptionClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        try {
            PageTracker.onEvent("卡片投票", holder.postId);

            // Every option whose id equals the chosen voteId gains one vote, for example 4 becomes
            // 5; a null option list skips the loop.
            for(int i = 0; holder.owner.voteOptions != null && i < holder.owner.voteOptions.size(); i++) {
                VoteOption option = holder.owner.voteOptions.get(i);

                if (TextUtils.equals(holder.voteId, option.getVoteId())) {
                    option.setVoteCount(option.getVoteCount() + 1);
                }

            }

            ((Post) holder.owner.getData()).setIndividuation(holder.owner.individuation);
            holder.owner.refresh();

            Intent intent = new Intent(holder.owner.context, CommentActivity.class);
            // The holder's list position is passed as the position extra, and the fragment starts
            // the screen with request code 0.
            intent.putExtra("position", holder.owner.position);

            // The comment screen opens only when the post was accepted as current.
            if (holder.owner.topicService.setCurrentPost((Post) holder.owner.getData())) {
                try {
                    holder.owner.fragment.startActivityForResult(intent, 0);
                } catch (Exception e) {
                    Log.e("UserVotePostHolder", e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            // Any failure above still rebinds the card before logging.
            holder.owner.refresh();
            Log.e("UserVotePostHolder", e.getMessage(), e);
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        ErrorHandler.handleErrorCode(holder.owner.context, errCode, errMsg);
    }
}
