package com.garsavel.treehole.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * One dot per page of a ViewPager, shown a group of ten at a time: the group of the current page.
 * The current page is drawn in the read colour at full strength, pages already read in the read
 * colour at the read alpha, the others grey. Selecting a page marks it read. The indicator is the
 * pager's page listener and passes every event on to the listener set here.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    static final int POINTS_PER_GROUP = 10;

    ViewPager viewPager;
    ViewPager.OnPageChangeListener listener;
    int currentPage = 0;
    Map<Integer, Boolean> readStatus = new HashMap<Integer, Boolean>();
    float radius;
    float pointPadding;
    int readColor = Color.DKGRAY;
    int readAlpha = 255;
    int unreadColor = Color.LTGRAY;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        pointPadding = 4 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // This replaces any page listener already on the pager; others register through
        // setOnPageChangeListener here to keep receiving events.
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        readStatus.put(currentPage, true);
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the pager to the page, scrolling there. */
    public void setCurrentItem(int item) {
        // The pager calls onPageSelected here when the page changes, which marks that page read.
        viewPager.setCurrentItem(item);
        currentPage = item;
        // Layout is requested because the dot count, and so the width, depends on the group.
        requestLayout();
        invalidate();
    }

    /** Moves the pager straight to the page, without the scroll. */
    public void selectPage(int page) {
        viewPager.setCurrentItem(page, false);
        currentPage = page;
        requestLayout();
        invalidate();
    }

    /** The group the current page is in: pages 0-9 are group 0, 10-19 group 1. */
    public int getPageGroup() {
        return currentPage / POINTS_PER_GROUP;
    }

    public int getPointsPerGroup() {
        return POINTS_PER_GROUP;
    }

    public int getGroupSize() {
        return POINTS_PER_GROUP;
    }

    /** Read state of every page of the pager; pages not read yet are false. */
    public Map<Integer, Boolean> getReadStatus() {
        // Fills missing pages with false in the live map and returns that map, so edits by the
        // caller change what is drawn.
        for (int i = 0; i < getPageCount(); i++) {
            if (!readStatus.containsKey(i)) {
                readStatus.put(i, false);
            }
        }
        return readStatus;
    }

    public void setReadStatus(Map<Integer, Boolean> readStatus) {
        // The map is kept as given; the current page is still drawn at full strength even if it is
        // false there.
        this.readStatus = readStatus;
        invalidate();
    }

    public void setPointPadding(float pointPadding) {
        this.pointPadding = pointPadding;
        requestLayout();
        invalidate();
    }

    /** Colour of read pages; alpha (0-255) is how strongly they are drawn. */
    public void setReadPointColor(int color, int alpha) {
        this.readColor = color;
        this.readAlpha = alpha;
        invalidate();
    }

    int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    /** How many dots the current group shows: ten, or fewer in the last group. */
    int getPointCount() {
        int first = getPageGroup() * POINTS_PER_GROUP;
        // Example: with 23 pages and page 21 current, the group is 2, the first page is 20, and
        // min(10, 3) gives 3 dots. If there are fewer pages than first, the result is 0.
        return Math.max(0, Math.min(POINTS_PER_GROUP, getPageCount() - first));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int points = getPointCount();
        // Example: at density 2 the radius is 6px and the padding 8px, so ten dots take 10*12 +
        // 9*8 = 192px plus view padding.
        int width = (int) Math.ceil(points * 2 * radius + Math.max(0, points - 1) * pointPadding)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int first = getPageGroup() * POINTS_PER_GROUP;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < getPointCount(); i++) {
            int page = first + i;
            Boolean read = readStatus.get(page);
            if (page == currentPage) {
                // setColor also sets the paint's alpha from the colour, so the current dot uses
                // the colour's own alpha and setAlpha must follow setColor.
                paint.setColor(readColor);
            } else if (read != null && read) {
                paint.setColor(readColor);
                paint.setAlpha(readAlpha);
            } else {
                paint.setColor(unreadColor);
            }
            // Each dot advances one diameter plus the padding: with radius 6 and padding 8, dot 2
            // is centred 46px from the left padding.
            float cx = getPaddingLeft() + radius + i * (2 * radius + pointPadding);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Crossing a multiple of ten changes the group, hence the layout request.
        currentPage = position;
        readStatus.put(position, true);
        requestLayout();
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
