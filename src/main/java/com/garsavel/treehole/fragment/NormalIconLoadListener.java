/*
 * Puts a loaded drawable into the normal slot of the shared IconStateHolder. A failed load leaves
 * that slot empty, so the holder never builds the pressed/normal selector.
 */
package com.garsavel.treehole.fragment;

import android.graphics.drawable.Drawable;

import com.treehole.share.ImageLoader;

class NormalIconLoadListener implements ImageLoader.LoadCallback {
    final TabhostFragment fragment;
    final TabhostFragment.IconStateHolder iconHolder;

    NormalIconLoadListener(TabhostFragment fragment, TabhostFragment.IconStateHolder iconHolder) {
        this.fragment = fragment;
        this.iconHolder = iconHolder;
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onLoaded(Drawable poster) {
        iconHolder.setIcon(TabhostFragment.IconStateHolder.INDEX_NORMAL, poster);
    }
}
