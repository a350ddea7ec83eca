/*
 * Shows its drawable scaled to cover the padded view area, anchored to the bottom edge so any
 * overflow is cut from the top. The image matrix is computed in setFrame whenever the view gets a
 * new size. The scale type is forced to MATRIX in every constructor so that this matrix is what
 * gets drawn.
 */
package com.garsavel.treehole.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BottomCropImageView extends ImageView{

	public BottomCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Without MATRIX scale type the matrix set in setFrame would not be applied.
		super.setScaleType(ScaleType.MATRIX);
	}

	public BottomCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
	}

	public BottomCropImageView(Context context) {
		super(context);
		super.setScaleType(ScaleType.MATRIX);
	}

	/**
	 * The matrix is rebuilt on every frame change from the new padded size; with no drawable only
	 * the frame is set.
	 */
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		   if (getDrawable() == null) {
               return super.setFrame(l, t, r, b);
           }
		   Matrix matrix = getImageMatrix();
           float scale;
           int viewWidth = (r - l) - getPaddingLeft() - getPaddingRight();
           int viewHeight = (b - t) - getPaddingTop() - getPaddingBottom();
           int drawableWidth = getDrawable().getIntrinsicWidth();
           int drawableHeight = getDrawable().getIntrinsicHeight();
           // Compares aspect ratios with cross-multiplication to avoid division. A drawable
           // relatively taller than the view scales to fit the height, otherwise it scales to fit
           // the width, so the view is always covered.
           if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
               scale = (float) viewHeight/ (float) drawableHeight;
           } else {
               scale = (float) viewWidth/ (float) drawableWidth;
           }
           // crop from the top so the bottom of the drawable stays visible
           float translateY ;
           // Source rows that fit in the view at this scale, taken from the bottom. For a 100x200
           // drawable in a 100x100 view the scale is 1, so translateY = 200 - 100 = 100 and the
           // bottom half is shown.
           translateY =drawableHeight-viewHeight/scale;
           RectF mTempSrc = new RectF(0, translateY, drawableWidth, drawableHeight);
           RectF mTempDst = new RectF(0, 0, viewWidth, viewHeight);
           // FILL stretches the cropped source rectangle onto the whole padded view area.
           matrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.FILL);
           setImageMatrix(matrix);
           return super.setFrame(l, t, r, b);
	}
}
