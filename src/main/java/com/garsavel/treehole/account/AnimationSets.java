/*
 * Lazily builds and caches four view animation sets. Each set is made of timed steps that run one
 * after another through start offsets. Each getter is synchronized on the instance, so the first
 * caller builds its set once and every later call returns that same shared object. All moves and
 * scales are relative to the view's own size, so one instance serves views of any size.
 */
package com.garsavel.treehole.account;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationSets {

	private static final long DROP_DURATION = 100L;
	/**
	 * 500 ms, five times the 100 ms base. It is used for each half of the slow lift built in
	 * getDropAnimation.
	 */
	private static final long RISE_DURATION = DROP_DURATION * 5;
	private static final long JUMP_DURATION = DROP_DURATION;
	private static final long BOUNCE_DURATION = DROP_DURATION;

	AnimationSet riseAnimation;
	AnimationSet bounceAnimation;
	AnimationSet jumpAnimation;
	AnimationSet dropAnimation;

	/**
	 * Builds the set into bounceAnimation as a pulse about the view centre. It scales 1.0 to 1.3
	 * over 0–100 ms, 1.3 to 0.9 over 100–200 ms, and 0.9 back to 1.0 over 200–300 ms.
	 */
	public synchronized AnimationSet getRiseAnimation() {

		if (bounceAnimation == null) {

			bounceAnimation = new AnimationSet(true);

			ScaleAnimation za1 = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			za1.setDuration(BOUNCE_DURATION);
			bounceAnimation.addAnimation(za1);

			ScaleAnimation za2 = new ScaleAnimation(1.3f, 0.9f, 1.3f, 0.9f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			za2.setDuration(BOUNCE_DURATION);
			// Start offsets of 0, BOUNCE_DURATION and twice that make the three scale steps follow
			// one another instead of overlapping.
			za2.setStartOffset(BOUNCE_DURATION);
			bounceAnimation.addAnimation(za2);

			ScaleAnimation za3 = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			za3.setDuration(BOUNCE_DURATION);
			za3.setStartOffset(BOUNCE_DURATION * 2);
			bounceAnimation.addAnimation(za3);
		}

		return bounceAnimation;
	}

	/**
	 * Caches in jumpAnimation a vertical move from half the view's height below its place to a
	 * quarter above over 100 ms. It then returns to its place over the next 100 ms.
	 */
	public synchronized AnimationSet getBounceAnimation() {

		if (jumpAnimation == null) {

			jumpAnimation = new AnimationSet(true);

			TranslateAnimation ta = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, -0.25f);

			ta.setDuration(DROP_DURATION);

			jumpAnimation.addAnimation(ta);

			ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -0.25f,
					Animation.RELATIVE_TO_SELF, 0.0f);

			ta.setDuration(DROP_DURATION);
			ta.setStartOffset(DROP_DURATION);

			jumpAnimation.addAnimation(ta);
		}

		return jumpAnimation;
	}

	/**
	 * Caches in dropAnimation the mirrored path: from half the view's height above to a quarter
	 * below in 100 ms, then back to its place by 200 ms.
	 */
	public synchronized AnimationSet getJumpAnimation() {

		if (dropAnimation == null) {

			dropAnimation = new AnimationSet(true);

			TranslateAnimation ta = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -0.5f,
					Animation.RELATIVE_TO_SELF, 0.25f);

			ta.setDuration(JUMP_DURATION);

			dropAnimation.addAnimation(ta);

			ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0.25f,
					Animation.RELATIVE_TO_SELF, 0.0f);

			ta.setDuration(JUMP_DURATION);
			ta.setStartOffset(JUMP_DURATION);

			dropAnimation.addAnimation(ta);
		}

		return dropAnimation;
	}

	/**
	 * Caches in riseAnimation a lift of a quarter of the view's height over 500 ms and a return
	 * over the next 500 ms, 1000 ms in all.
	 */
	public synchronized AnimationSet getDropAnimation() {

		if (riseAnimation == null) {

			riseAnimation = new AnimationSet(true);
			TranslateAnimation ta = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -0.25f);

			ta.setDuration(RISE_DURATION);

			riseAnimation.addAnimation(ta);

			ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -0.25f,
					Animation.RELATIVE_TO_SELF, 0.0f);

			ta.setDuration(RISE_DURATION);
			ta.setStartOffset(RISE_DURATION);

			riseAnimation.addAnimation(ta);
		}

		return riseAnimation;
	}
}
