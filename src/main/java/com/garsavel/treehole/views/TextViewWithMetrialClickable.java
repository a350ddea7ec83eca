/*
 * A TextView that draws a press ripple under its text. Touch events reach the nested RippleHelper
 * before normal TextView handling. On a press it resets the radius and alpha and starts an enter
 * animation object. Up or cancel mark the touch as cancelled and, when not pressed, start an exit
 * animation. Those animation and listener types drive currentRadius, currentAlpha and the pressed
 * and cancelled flags. onDraw asks the helper to paint a circle centred in the view and clipped to
 * its bounds, then draws the text over it.
 */
package com.garsavel.treehole.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.garsavel.treehole.R;

public class TextViewWithMetrialClickable extends TextView {
	private RippleHelper rippleHelper = null;

	public TextViewWithMetrialClickable(Context context) {
		super(context);
		initRipple();
	}

	public TextViewWithMetrialClickable(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRipple();
	}

	public TextViewWithMetrialClickable(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initRipple();
	}

	private void initRipple() {
		rippleHelper = new RippleHelper(this);
		// Sets both the paint colour and, for translucent colours, the peak alpha.
		rippleHelper.setRippleColor(getResources().getColor(R.color.bn_pressed));
	}

	static public class RippleHelper{
		private static final int ENTER_DURATION = 250;
		private static final int EXIT_DURATION = 160;
		private static final int MAX_ALPHA = 255;
		/**
		 * All eight radii are zero, so the clip path is a plain rectangle.
		 */
		private float[] cornerRadii = new float[8];

		private static final Interpolator enterInterpolator = new DecelerateInterpolator(2.8f);
		private static final Interpolator exitInterpolator = new AccelerateInterpolator();

		private Animation enterAnimation = null;
		private Animation exitAnimation = null;

		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		private Path clipPath = new Path();

		View view;

		/**
		 * Peak alpha given to currentAlpha on each press; 255 unless a translucent colour is set.
		 */
		int maxAlpha = 255;
		int currentAlpha = 0;

		public RippleHelper(View v2) {
			this.view = v2;
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			paint.setAntiAlias(true);
			paint.setDither(true);
			updateBounds();
		}

		/**
		 * Sets the ripple color
		 *
		 * @param color a color
		 */
		public void setRippleColor(int color) {
			final int alpha = Color.alpha(color);
			if (alpha != 255) {
				// apply the alpha to our max alpha value
				maxAlpha = scaleAlpha(alpha, MAX_ALPHA);
			}
			paint.setColor(color);
		}

		/**
		 * Scale a source alpha value using an "alpha modification" value.<br />
		 * This is basically a multiplication function.
		 *
		 * @param srcAlpha The source alpha
		 * @param alphaModValue The "alpha modification" value
		 * @return The new, modified alpha
		 */
		private int scaleAlpha(int srcAlpha, int alphaModValue) {
			// Maps 255 to 256 so the shift by 8 divides cleanly: (255 + 1) * 128 >> 8 = 128 keeps
			// a source alpha of 128 unchanged.
			return (alphaModValue + (alphaModValue >> 7)) * srcAlpha >> 8;
		}

		public void onTouch(MotionEvent e) {
			if (!view.isEnabled()) {
				return;
			}

			if (e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				cancelled = true;
				if (!pressed) {
					startExitAnimation();
				}
			}

			if (e.getActionMasked() == MotionEvent.ACTION_UP) {
				cancelled = true;
				if (!pressed) {
					startExitAnimation();
				}
			} else if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// Bounds are refreshed here because the view may have no size yet when the helper
				// is built.
				updateBounds();
				cancelled = false;
				pressed = true;
				currentAlpha = maxAlpha;
				// The radius comes from the larger half-dimension. For a 200x80 view, centerX is
				// 100, so pressRadius is 68 and maxRadius becomes 98.
				maxRadius = centerX > centerY ? centerX : centerY;
				currentRadius = 0;
				pressRadius = maxRadius * 0.68f;
				maxRadius = (float) (maxRadius * 0.98);
				// The ripple is centred on the view, not on the touch point.
				touchX = centerX;
				touchY = centerY;
				// Stops any running ripple so the new enter animation starts from radius 0.
				cancelAnimations();
				startEnterAnimation();
			}
		}

		public void draw(Canvas canvas) {
			// Nothing is drawn until an animation has grown the radius.
			if (currentRadius == 0) {
				return;
			}
			canvas.save();
			canvas.clipPath(clipPath);
			paint.setAlpha(currentAlpha);
			canvas.drawCircle(touchX, touchY, currentRadius, paint);
			canvas.restore();
		}
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		private void updateBounds() {
			int cX = view.getWidth() / 2;
			int cY = view.getHeight() / 2;
			// The clip path is rebuilt only when the view size has changed.
			if (cX != centerX || cY != centerY) {
				centerX = cX;
				centerY = cY;
				clipPath.reset();
				// Below API 21 the RectF overload is used, because the float-coordinate
				// addRoundRect needs API 21.
				if (Build.VERSION.SDK_INT < 21) {
					clipPath.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()), cornerRadii, Path.Direction.CW);
				} else {
					clipPath.addRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadii, Path.Direction.CW);
				}
			}
		}

		private void startEnterAnimation() {
			// The animation and its listener are built once and reused on later presses.
			if (enterAnimation == null) {
				enterAnimation = new RippleEnterAnimation(this);
				enterAnimation.setInterpolator(enterInterpolator);
				// 250 * 3 / 5 = 150 ms.
				enterAnimation.setDuration(ENTER_DURATION*3/5);
				enterAnimation.setAnimationListener(new RippleEnterListener(this));
			}
			view.startAnimation(enterAnimation);
		}

		final void startExitAnimation() {
			if (exitAnimation == null) {
				exitAnimation = new RippleExitAnimation(this);
				exitAnimation.setInterpolator(exitInterpolator);
				// 160 * 13 / 10 = 208 ms.
				exitAnimation.setDuration(EXIT_DURATION*13/10);
				exitAnimation.setAnimationListener(new RippleExitListener(this));
			} else {
				// A reused exit animation is cancelled first so it restarts from its beginning.
				exitAnimation.cancel();
			}
			view.startAnimation(exitAnimation);
		}

		private void cancelAnimations() {
			if (enterAnimation != null)
				enterAnimation.cancel();
			if (exitAnimation != null)
				exitAnimation.cancel();
		}

		private float centerX;
		private float centerY;
		private float touchX;
		private float touchY;
		float pressRadius;
		float currentRadius;
		float maxRadius;

		boolean cancelled = false;
		boolean pressed = false;
		boolean pending = false;

		/**
		 * Posts a reused runnable to the view's message queue so the click runs after the current
		 * event.
		 */
		final void performClickDelayed() {
			if (clickRunnable == null) {
				clickRunnable = new RippleClickRunnable(this);
			}
			// fall back to a direct click when the view cannot queue the runnable
			if (!view.post(clickRunnable)) {
				view.performClick();
			}
		}

		private Runnable clickRunnable;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The ripple is painted before the text, so the text stays on top.
		if (rippleHelper != null)
			rippleHelper.draw(canvas);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The helper sees every event, but the return value still comes from normal TextView
		// handling.
		if (rippleHelper != null)
			rippleHelper.onTouch(event);
		return super.onTouchEvent(event);
	}
}
