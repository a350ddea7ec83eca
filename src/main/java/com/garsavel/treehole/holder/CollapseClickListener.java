/*
 * Click handler that hides the owning vote holder's star hint when it is showing and does nothing
 * otherwise.
 */
package com.garsavel.treehole.holder;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {

    final VotePostHolder2 owner;

    CollapseClickListener(VotePostHolder2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.starHint.getVisibility() == View.VISIBLE) {
            owner.starHint.setVisibility(View.GONE);
        }
    }
}
