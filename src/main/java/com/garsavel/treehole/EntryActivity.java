/*
 * Shows three intro pages in a ViewPager, each built from the same intro_page layout with a
 * different image loaded through BitmapUtils. Only the third page gets a click listener, an
 * EntryClickListener holding this activity. The three bitmaps are recycled in onDestroy, after
 * super.onDestroy.
 */
package com.garsavel.treehole;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.g.di.DiManager;
import com.treehole.share.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class EntryActivity extends Activity {
    private DiManager serviceLocator=null;
    
    private List<View> introPages;
    
    private ViewPager pager;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entry);
		
		serviceLocator = DiManager.get();
		
		introPages=new ArrayList<View>();
		// All three pages share one layout, so each needs its own image bound by bindIntroImage
		// below.
		View v1 = View.inflate(getApplicationContext(), R.layout.intro_page, null);
		View v2 = View.inflate(getApplicationContext(), R.layout.intro_page, null);
		View v3 = View.inflate(getApplicationContext(), R.layout.intro_page, null);
		
		bindIntroImage(v1, R.id.intro_bg, R.drawable.treehole_intro_1);
		bindIntroImage(v2, R.id.intro_bg, R.drawable.treehole_intro_2);
		bindIntroImage(v3, R.id.intro_bg, R.drawable.treehole_intro_3);
		
		
		introPages.add(v1);
		introPages.add(v2);
		introPages.add(v3);
		
		pager = (ViewPager) findViewById(R.id.v_Pager);
		
		pager.setAdapter(new IntroPagerAdapter(introPages));
		pager.setCurrentItem(0);
		
		// Only the last intro page leads on.
		v3.setOnClickListener(new EntryClickListener(this));
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycled only once no page can draw them again.
		BitmapUtils.recycle(R.drawable.treehole_intro_3);
		BitmapUtils.recycle(R.drawable.treehole_intro_2);
		BitmapUtils.recycle(R.drawable.treehole_intro_1);
	}
	
	private void bindIntroImage(final View v,int id, int drawable) {
	    ImageView icon=(ImageView) v.findViewById(id);
	    // The images come from BitmapUtils, which may hand out a shared bitmap.
	    icon.setImageBitmap(BitmapUtils.loadBitmap(drawable));
	}
	
	/**
	 * Pages are prebuilt views held in a list; instantiateItem adds the view itself and returns it
	 * as the page key, which is why isViewFromObject compares by identity. destroyItem only
	 * detaches the view, so the same instance is reused when the page comes back.
	 */
	private class IntroPagerAdapter extends android.support.v4.view.PagerAdapter {
		private List<View> pages;

		private IntroPagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup)container).removeView(pages.get(position));
		}

		@Override
		public void finishUpdate(View viewpager) {
			
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewGroup)container).addView(pages.get(position),0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved; the pages are rebuilt in onCreate.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}
}
