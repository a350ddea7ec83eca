package com.garsavel.treehole.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

public class XScrollView extends ScrollView {
    private Scroller scroller;

    public XScrollView(Context context) {
        super(context);
        init(context);
    }
    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public XScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Any touch stops a running smoothScrollTo so the finger takes over at once.
        scroller.forceFinished(true);
        return  super.onTouchEvent(event);
    }

    private void init(Context context){
        scroller=new Scroller(context);
    }

    /**
     * Scroll smoothly to the given position instead of immediately.
     *
     * @param dx the target X position
     * @param dy the target Y position
     * @param duration the scroll duration in milliseconds
     */
    public void smoothScrollTo(int dx, int dy,int duration) {
        // 缓慢滚动到指定位置
        int scrollX = dx-getScrollX();
        // dx and dy are absolute targets and the scroller gets the remaining distance. At scrollY
        // 100, a target of 300 becomes a delta of 200.
        int scrollY = dy-getScrollY();
        scroller.startScroll(getScrollX(), getScrollY(), scrollX, scrollY, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()){
            AccelerateDecelerateInterpolator interpolator=new  AccelerateDecelerateInterpolator();
            // Fraction of the distance covered. With start 0, final 300 and current 150: percent
            // is 0.5, eased to 0.5, so scrollTo receives 150.
            float percent=scroller.getFinalY()==scroller.getStartY()?1f:((float)scroller.getCurrY()-scroller.getStartY())/((float)scroller.getFinalY()-scroller.getStartY());
            int actualScrollY=scroller.getStartY()+(int)(interpolator.getInterpolation(percent)*(scroller.getFinalY()-scroller.getStartY()));

            scrollTo(scroller.getCurrX(),actualScrollY );
            postInvalidate();
        }
        super.computeScroll();
    }
}
