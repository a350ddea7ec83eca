/*
 * Presents a vertical picker built on a ScrollView. setItems pads the strings with emptyCount
 * blank entries at each end and adds one centred TextView per entry to a vertical LinearLayout.
 * The first item view is measured to fix itemHeight and to resize both the container and this view
 * to visibleCount rows. onScrollChanged highlights the row nearest the selection band. After a
 * touch is lifted, a runnable polls the scroll position every scrollDelay ms until it stops, then
 * snaps to a row, updates selectedIndex and calls the listener. A replacement background draws two
 * double lines around the band from getSelectionRange.
 */
package com.garsavel.treehole.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsavel.treehole.R;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
    public static final String TAG = WheelView.class.getSimpleName();
    //可视个数(面向用户)
    int visibleCount;
    //上下各补齐的空白项个数(补齐无法选中的部分)
    int emptyCount = 1;
    Runnable scrollChecker;

    /**
     * 0 until the first item view is measured. Every scroll, snap and highlight calculation
     * divides by it.
     */
    int itemHeight = 0;
    int lastScrollY;
    List<String> items;
    /**
     * Width used for the divider lines: the view width after onSizeChanged, or the display width
     * if the background is built before that.
     */
    int screenWidth;

    int viewHeight;

    //选中项在 items 中的下标(含前置空白项)
    int selectedIndex = 1;

    /**
     * Milliseconds between two scroll position samples while waiting for a scroll to stop.
     */
    int scrollDelay = 50;

    int[] selectionRange;

    private int lastDirection = -1;
    private static final int DIRECTION_UP = 0;
    private static final int DIRECTION_DOWN = 1;

    Paint dividerPaint;
    Paint linePaint;
    private ItemSelectedListener listener;

    private Context context;
    //item 前加入了占位的item(补齐上面无法选中的部分)
    private LinearLayout container;


    private List<String> getItems() {

        return items;
    }

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * emptyCount must be set before this call. With emptyCount 1, [a, b] becomes ["", a, b, ""].
     * All item views are rebuilt from scratch each time.
     */
    public void setItems(List<String> list) {
        if (items == null) {
            items = new ArrayList<String>();
        }
        items.clear();
        items.addAll(list);
        //前后各追加 emptyCount 个空字符串
        for (int i = 0; i < emptyCount; i++) {
            items.add(0, "");
            items.add("");
        }

        buildItems();
    }

    public int getEmptyCount() {
        return emptyCount;
    }

    public void setEmptyCount(int emptyCount) {
        this.emptyCount = emptyCount;
    }

    private void init(Context context) {
        this.context = context;
        this.setVerticalScrollBarEnabled(false);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        this.addView(container);

        scrollChecker = new Runnable() {
            @Override
            public void run() {
                // A scroll counts as stopped when two samples scrollDelay ms apart match.
                // Otherwise the check is posted again with the newer sample.
                int newY = getScrollY();
                if (lastScrollY != newY) {
                    //滚动未结束
                    lastScrollY = getScrollY();
                    WheelView.this.postDelayed(scrollChecker, scrollDelay);
                    return;
                }

                // Neither range branch returns, so the nearest-row snap below still runs
                // afterwards and sets selectedIndex again.
                if (newY < 0) {
                    //滚的太多，自动归位
                    smoothScrollTo(0, 0);
                    setSelectedIndex(0);
                }else if(newY+viewHeight> (itemHeight*(items.size()))){
                    //下滑太多，自动归位
                    int lastPos=items.size()-emptyCount-1;
                    // With emptyCount 1 and 7 padded items, lastPos is 5 and the target is
                    // itemHeight * (7 - 5) = 2 * itemHeight.
                    smoothScrollTo(0,itemHeight*(items.size()-3-1-2+1));
                    setSelectedIndex(lastPos);
                }
                // With itemHeight 40 and newY 50: y = 50 + 20 = 70, so the snap
                // target is 40 * (70 / 40) = 40.
                int y = newY + itemHeight / 2;
                //定位到最近的位置
                smoothScrollTo(0, itemHeight * (y / itemHeight));
                // With the numbers above, 70 / 40 = 1 plus emptyCount 1 gives selectedIndex 2.
                // This is the padded index, the same row highlightItem marks at scroll 40.
                selectedIndex = y / itemHeight + emptyCount;
                notifySelected();
            }
        };
    }

    /**
     * onTouchEvent calls this only on ACTION_UP; a cancelled gesture does not start the polling.
     */
    public void checkScrollStop() {
        lastScrollY = getScrollY();

        postDelayed(scrollChecker, scrollDelay);
    }

    private void buildItems() {
        // This is computed before any item view is created, because the first createItemView call
        // sizes the container and this view from it. emptyCount 1 gives 3 rows.
        visibleCount = emptyCount * 2 + 1;
        container.removeAllViews();
        TextView item;
        for (String s : items) {
            item = createItemView(s);
            container.addView(item);

        }
        //按初始滚动位置高亮显示
        highlightItem(0);
    }

    //适配不同分辨率(相同尺寸)
    private float dpToPx(int dp) {
        // For example, 15 dp at density 2.0 gives 30 px.
        float density = getResources().getDisplayMetrics().density;
        float pixel = dp * density;
        return pixel;
    }

    /**
     * Returns the first index whose string equals s, counting the leading blanks, or -1. A blank s
     * matches index 0 whenever emptyCount is at least 1.
     */
    private int indexOf(String s) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(s)) {
                return i;
            }
        }

        return index;
    }

    //添加点击事件
    private TextView createItemView(String s) {
        TextView itemTextView = new TextView(context);
        itemTextView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemTextView.setSingleLine(true);
        itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        itemTextView.setText(s);
        itemTextView.setGravity(Gravity.CENTER);

        int padding = (int) dpToPx(15);
        itemTextView.setPadding(padding, padding, padding, padding);

        //添加点击事件
        itemTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentIndex=container.indexOfChild(view);
                // Clicks on the padding blanks are ignored. With emptyCount 1 and itemHeight 40,
                // child 3 scrolls to (3 - 1) * 40 = 80 and calls setSelectedIndex(2), giving
                // selectedIndex 3.
                if (currentIndex < emptyCount || currentIndex >= items.size() - emptyCount) {
                    return;
                }
                int y=Math.max(0, (currentIndex-1)*itemHeight);
                smoothScrollTo(0, y);
                setSelectedIndex(currentIndex - emptyCount);

            }
        });

        if (0 == itemHeight) {
            // measure(0, 0) passes UNSPECIFIED specs, giving the natural height: 15 sp text plus
            // 15 dp padding above and below. Only the first item is measured, so every row is
            // taken to share that height.
            itemTextView.measure(0, 0);
            itemHeight = itemTextView.getMeasuredHeight();

            //设置Line 的view 高度
            container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * visibleCount));

            //调整 微调器的高度
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            // The cast needs this view's layout params to be RelativeLayout.LayoutParams. Only the
            // width is carried into the new params, with a height of itemHeight * visibleCount,
            // e.g. 40 * 3 = 120.
            this.setLayoutParams(new RelativeLayout.LayoutParams(lp.width, itemHeight * visibleCount));

        }

        return itemTextView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        highlightItem(t);
        if (t > oldt) {
            lastDirection = DIRECTION_DOWN;
        } else {
            lastDirection = DIRECTION_UP;
        }
    }

    private void highlightItem(int scrollY) {
        // scrollY 65 with itemHeight 40 leaves mod 25, past half a row, so position is 65 / 40 + 1
        // + 1 = 3. scrollY 50 leaves mod 10 and gives position 2. With itemHeight still 0 the
        // modulo throws ArithmeticException.
        int mod = scrollY % itemHeight;
        int index = scrollY / itemHeight + emptyCount;
        int position;//真正需要进行高亮显示的 item index

        if (mod == 0) {
            position = index;
        } else {
            position = mod > itemHeight / 2 ? (index + 1) : index;
        }

        int childSize = container.getChildCount();
        TextView itemView = null;
        // Every child is restyled on each call: the chosen row gets the selected color, fake bold
        // and size 18, and the others get size 15.
        for (int i = 0; i < childSize; i++) {
            itemView = (TextView) container.getChildAt(i);
            if (itemView == null) {
                break;
            }
            if (position == i) {

                //突出显示
                itemView.setTextColor(getResources().getColor(R.color.select_plate_text_color));
                itemView.getPaint().setFakeBoldText(true);
                itemView.setTextSize(18.0f);
            } else {
                //普通
                itemView.setTextColor(getResources().getColor(R.color.not_select_plate_text_color));
                itemView.setTextSize(15.0f);
            }
        }
    }

    /**
     * A class, not an interface: subclass it and override onItemSelected. The default does
     * nothing.
     */
    public static class ItemSelectedListener {
        public void onItemSelected(int index, String item) {
        }
    }

    /**
     * real selection area
     *
     * @return
     */
    final int[] getSelectionRange() {
        // Cached once itemHeight is known, so later changes to itemHeight or emptyCount do not show.
        // itemHeight 40 with emptyCount 1 gives [40, 80].
        if (selectionRange == null || selectionRange[1] == 0) {
            selectionRange = new int[]{itemHeight * emptyCount,
                    itemHeight * (emptyCount + 1)
            };
        }
        return selectionRange;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (screenWidth == 0) {
            // The cast requires the context to be an Activity while screenWidth is still 0.
            screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }

        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(Color.parseColor("#4cceae"));
            linePaint.setStrokeWidth(dpToPx(DEFAULT_STROKE_WIDTH));
        }

        // The drawable passed in is replaced. With itemHeight 40 and density 2, lines are drawn at
        // y 40 and 44 above the band and at 80 and 76 below it.
        background = new Drawable() {
            //上下之间的矩形区域
            @Override
            public void draw(Canvas canvas) {
                int[] ys = getSelectionRange();

                //上方画两行
                canvas.drawLine(0, ys[0], screenWidth, ys[0], linePaint);
                canvas.drawLine(0, ys[0] + dpToPx(2 * DEFAULT_STROKE_WIDTH), screenWidth, ys[0] + dpToPx(2 * DEFAULT_STROKE_WIDTH),
                        linePaint);

                //下方画两行
                canvas.drawLine(0, ys[1], screenWidth, ys[1], linePaint);
                canvas.drawLine(0, ys[1] - dpToPx(2 * DEFAULT_STROKE_WIDTH), screenWidth, ys[1] -
                        dpToPx(2 * DEFAULT_STROKE_WIDTH), linePaint);

            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };
        background.setAlpha(102);

        super.setBackgroundDrawable(background);

    }

    public static final int DEFAULT_STROKE_WIDTH = 1;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Storing the size and rebuilding the background makes the lines span the new width.
        // viewHeight feeds the lower bound test in the scroll checker.
        screenWidth = w;
        viewHeight = h;
        setBackgroundDrawable(null);
    }

    final void notifySelected() {
        if (this.listener != null) {
            // The index passed is the padded one, unlike getSelectedPosition, which subtracts
            // emptyCount.
            listener.onItemSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    public void setSelectedIndex(int index) {
        // index excludes the leading blanks. Index 2 with emptyCount 1 sets selectedIndex 3 at
        // once, while scrollTo(0, 80) for itemHeight 40 is posted to run later. The listener is
        // not called.
        this.selectedIndex = emptyCount + index;
        this.post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, index * itemHeight);
            }
        });
    }

    public String getSelectedItem() {
        // Throws if setItems has not run yet, since items is still null.
        return items.get(selectedIndex);
    }

    public int getSelectedPosition() {
        return selectedIndex - emptyCount;
    }

    @Override
    public void fling(int velocityY) {
        // Flings get a third of the velocity, so 3000 px/s becomes 1000.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            checkScrollStop();
        }
        return super.onTouchEvent(ev);
    }

    public ItemSelectedListener getListener() {
        return listener;
    }

    public void setListener(ItemSelectedListener listener) {
        this.listener = listener;
    }

}
