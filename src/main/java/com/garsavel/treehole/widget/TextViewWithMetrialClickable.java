/*
 * Draws a ripple-like pressed highlight behind a TextView's text. Each touch event goes to a
 * nested RippleEffect before normal TextView handling. On ACTION_DOWN the effect sizes a circle
 * from the view's current half width and height, cancels any running animation and starts an enter
 * animation on the host view. The circle is painted in onDraw before the text, clipped to the
 * view's rectangle, and only while currentRadius is non-zero. The radius, alpha and touch flags
 * are shared between the touch path and the animation objects, which receive the effect itself.
 */
package com.garsavel.treehole.widget;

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

/**
 * 带Metrial效果的TextView
 *
 */
public class TextViewWithMetrialClickable extends TextView{

    private RippleEffect ripple = null;

    public TextViewWithMetrialClickable(Context context) {
        super(context);
        initRipple();
    }

    public TextViewWithMetrialClickable(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRipple();
    }

    public TextViewWithMetrialClickable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRipple();
    }
    private void initRipple(){
        ripple = new RippleEffect(TextViewWithMetrialClickable.this);
        ripple.setColor(getResources().getColor(R.color.bn_pressed));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ripple is painted before super.onDraw so the text is drawn over the circle instead
        // of being hidden by it.
        if (ripple != null){
           ripple.draw(canvas);

        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The ripple sees each event first, but the return value still comes from TextView, so
        // click handling is that of a plain TextView.
        if(ripple!=null){
            ripple.onTouchEvent2(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The host must forward its touches to onTouchEvent2 and call draw from its own onDraw.
     * Nothing else drives the effect.
     */
    public static class RippleEffect {
        private static final int LONG_DURATION = 250;
        private static final int FULL_ALPHA = 255;
        private static final int MID_ALPHA = 160;
        private static final Interpolator decelerateInterpolator = new DecelerateInterpolator(2.8f);
        private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
        View view;
        private Path clipPath;
        private Animation enterAnimation = null;
        private Animation exitAnimation = null;
        private Paint paint;
        float startRadius;
        float endRadius;
        float currentRadius;

        private float centerX;
        private float centerY;
        private float circleX;
        private float circleY;

        /**
         * Eight zero radii, so the path built in updateBounds is a plain rectangle covering the
         * whole view.
         */
        private float cornerRadii[] = new float[8];
        private Runnable pendingClick;

        int colorAlpha = 255;
        int currentAlpha = 0;
        boolean touchUp = false;
        boolean touchDown = false;
        boolean pressed = false;
        public RippleEffect(View view) {
            this.view = view;
            clipPath = new Path();
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff000000);
            paint.setAntiAlias(true);
            paint.setDither(true);
            // The host's constructor calls this while its width and height are still 0. These
            // equal the initial centers of 0, so the clip path stays empty until the first
            // ACTION_DOWN calls updateBounds again.
            updateBounds();
        }
        public void setColor(int color){
            int a = Color.alpha(color);
            if (a != 255){
                colorAlpha = multiplyAlpha(a, 255);
            }
            paint.setColor(color);
        }
        /**
         * Scales alpha1 by alpha2 (0 to 255) with shifts instead of a division. alpha2 255 becomes
         * 256, so multiplyAlpha(128, 255) is (128 * 256) >> 8 = 128.
         */
        private int multiplyAlpha(int alpha1, int alpha2) {
            alpha2 = alpha2 + (alpha2 >> 7);
            return (alpha1 * alpha2) >> 8;
        }
        public void onTouchEvent2(MotionEvent event) {
            if (this.view.isEnabled()) {
                // 3 is MotionEvent.ACTION_CANCEL and is treated like an up. Since 3 is neither 1
                // nor 0, the chain below does nothing more for it.
                if (event.getActionMasked() == 3) {
                    this.touchUp = true;
                    if (!this.touchDown) {
                        this.startExitAnimation();
                    }
                }
                // 1 is ACTION_UP and 0 is ACTION_DOWN. The exit animation starts here only while
                // touchDown is false, and this method sets touchDown on ACTION_DOWN without
                // clearing it.
                if (event.getActionMasked() == 1) {
                    this.touchUp = true;
                    if (!this.touchDown) {
                        this.startExitAnimation();
                    }
                } else if (event.getActionMasked() == 0) {
                    updateBounds();
                    this.touchUp = false;
                    this.touchDown = true;
                    this.currentAlpha = 255;
                    // The radius comes from the larger half dimension. For a 200 by 80 view the
                    // centers are 100 and 40, so startRadius is 68 and endRadius 98. The circle is
                    // centred on the view, not on the touch point.
                    this.startRadius = this.endRadius = (float)this.centerX > (float)this.centerY ? (float)this.centerX : (float)this.centerY;
                    this.currentRadius = 0.0f;
                    startRadius = endRadius * 0.68f;
                    endRadius *= 0.98;
                    this.circleX = (float)this.centerX;
                    this.circleY = (float)this.centerY;
                    this.cancelAnimations();
                    this.startEnterAnimation();
                }
            }
        }
        public void draw(Canvas canvas) {
            // Nothing is drawn while currentRadius is 0. save and restore keep the clip from
            // affecting the text drawn afterwards.
            if(currentRadius != 0.0f) {
                canvas.save();
                //裁剪路径
                canvas.clipPath(this.clipPath);
                this.paint.setAlpha(currentAlpha);
                canvas.drawCircle(this.circleX, this.circleY, this.currentRadius, this.paint);
                canvas.restore();
            }
        }

        /**
         * TargetApi covers the four-float addRoundRect overload, which exists only from API 21;
         * older versions take the RectF branch.
         */
        @TargetApi(21)
        private void updateBounds() {
            int halfWidth = this.view.getWidth() / 2;
            int halfHeight = this.view.getHeight() / 2;
            // Integer halves are compared with the float centers, so the path is rebuilt only when
            // the size changes. A 201 px width gives a half width of 100.
            if(halfWidth != this.centerX || halfHeight != this.centerY) {
                this.centerX = (float)halfWidth;
                this.centerY = (float)halfHeight;
                this.clipPath.reset();
                if(Build.VERSION.SDK_INT < 21) {
                    this.clipPath.addRoundRect(new RectF(0.0f, 0.0f, (float)this.view.getWidth(), (float)this.view.getHeight()), this.cornerRadii, Path.Direction.CW);
                } else {
                    this.clipPath.addRoundRect(0.0f, 0.0f, (float)this.view.getWidth(), (float)this.view.getHeight(), this.cornerRadii, Path.Direction.CW);
                }
            }
        }
        private void startEnterAnimation() {
            if(this.enterAnimation == null) {
                this.enterAnimation = new RippleEnterAnimation(this);
                this.enterAnimation.setInterpolator(decelerateInterpolator);
                this.enterAnimation.setDuration(150L);
                this.enterAnimation.setAnimationListener(new RippleEnterListener(this));
            }
            view.startAnimation(enterAnimation);
        }
        /**
         * Built once and reused like the enter animation, but it runs 208 ms on an accelerating
         * curve. An existing one is cancelled before it is started again.
         */
        final void startExitAnimation() {
            if(this.exitAnimation == null) {
                this.exitAnimation = new RippleExitAnimation(this);
                this.exitAnimation.setInterpolator(accelerateInterpolator);
                this.exitAnimation.setDuration(208L);
                this.exitAnimation.setAnimationListener(new RippleExitListener(this));
            } else {
                this.exitAnimation.cancel();
            }
            this.view.startAnimation(exitAnimation);
        }

        private void cancelAnimations() {
            if(this.enterAnimation != null) {
                this.enterAnimation.cancel();
            }
            if(this.exitAnimation != null) {
                this.exitAnimation.cancel();
            }

        }
        /**
         * View.post returns false when the runnable cannot be queued. In that case the click is
         * performed at once instead of later.
         */
        final void postClick() {
            if(this.pendingClick == null) {
                this.pendingClick = new RippleClickRunnable(this);
            }
            if(!this.view.post(this.pendingClick)) {
                this.view.performClick();
            }
        }
    }
}
