/*
 * Click handler that toggles the owning vote holder's star hint, loading the star image into its
 * hint view each time the hint is shown.
 */
package com.garsavel.treehole.holder;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

    final VotePostHolder2 owner;

    ExpandClickListener(VotePostHolder2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.starHint.getVisibility() == View.GONE) {
            owner.starHint.setVisibility(View.VISIBLE);
            owner.starConfigService.loadStarImage(owner.startHintView);
        } else {
            owner.starHint.setVisibility(View.GONE);
        }
    }
}
