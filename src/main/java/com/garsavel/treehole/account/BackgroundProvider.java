/*
 * Supplies background colours and texture bitmaps for list items. Colours come from the
 * comma-separated asset treehole_bg_color, which loadColors reads whenever loaded is false.
 * nextColor hands them out in rotation and colorAt picks one by index, while postColor draws
 * instead from the post_bg_color_array resource. Textures are decoded from PNG assets on first use
 * and kept in a 16-slot array until recycle2 recycles them and resets the rotation counters.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garsavel.treehole.R;
import com.garsavel.treehole.entity.Algorithm;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

public class BackgroundProvider {
	private static final int TEXTURE_SLOTS = 16;
	String[] colors;
	int[] postColors;
	Bitmap[] textures = new Bitmap[TEXTURE_SLOTS];
	int colorIndex = 0;
	int bitmapIndex = 0;
	boolean loaded = false;
	@com.g.di.Inject
	Context context;
	
	/**
	 * 从assets读取以逗号分隔的背景颜色
	 */
	public void loadColors() {
		InputStreamReader in = null;
		BufferedReader br = null;
		// Lines are joined with no separator, so a colour list spread over several lines still
		// splits on commas; a read error is printed, and colours are split from whatever was read
		// before it.
		String colorStr = "";
		try{
			in = new InputStreamReader(context.getResources().getAssets().open("treehole_bg_color"));
			br = new BufferedReader(in);
			String r;
			while((r=br.readLine()) != null) {
				colorStr = colorStr + r;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			try {
				if (br != null) br.close();
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		colors = colorStr.split(",");
	}
	
	
	/**
	 * 依次返回下一个背景颜色，没有颜色时返回默认灰色
	 */
	public String nextColor() {
		if (!loaded) {
			loadColors();
		}
		// The counter wraps before it is used, so with three colours successive calls return
		// indices 0, 1, 2, 0 and so on.
		if (colorIndex >= colors.length) {
			colorIndex = 0;
		}
		return (colors == null || colors.length == 0) ? "#707070" : colors[colorIndex++];
	}
	
	public String colorAt(int i) {
		if (!loaded) {
			loadColors();
		}
		// i is taken modulo the colour count, so with 5 colours colorAt(7) returns colors[2].
		return colors[i % colors.length];
	}
	
	public int postColor(int pos, Object entry) {
		Resources res = context.getResources();
		postColors = res.getIntArray(R.array.post_bg_color_array);
		// The resource array is re-read on every call and entry is not consulted; pos modulo the
		// array length picks the colour, so pos 9 with 4 colours gives index 1, and pos is
		// expected to be non-negative because Java's % keeps the sign.
		return postColors[pos % postColors.length];
	}
	
	private int mix(int n) {
		return (n * getStep()) % TEXTURE_SLOTS;
	}
	
	private int step = -1;
	// 随机选取一个与16互质的步长
	private int getStep() {
		// The step is fixed on the first call: a random start in 0..99 is walked upward modulo 16
		// until its gcd with 16 is 1, so a start of 36 (gcd 4) moves to 37 % 16 = 5, which is
		// kept.
		if (step == -1) {
			step = findCoprime(TEXTURE_SLOTS, new Random().nextInt(100));
		}
		return step;
	}
	
	private boolean isCoprime(int n, int i2) {
		return gcd(n, i2) == 1;
	}
	
	private int findCoprime(int n, int i) {
		int i2 = i;
		while(!isCoprime(n, i2)) {
			i2 = (i2 + 1) % n;
		}
		return i2;
	}
	
	private int gcd(int a, int b) {
		// A zero argument yields 0, which isCoprime treats as not coprime, so findCoprime moves
		// past a start of 0 to 1.
		if (a==0 || b==0) return 0;
        if(a%b==0) return b;
        return gcd(b, a%b);
	}
	
	public Bitmap getTexture(int pos) {
		if (!loaded) {
			loadColors();
		}
		int textIdx = Algorithm.getNextVeinCode(pos, 16);
		if (textures[textIdx] == null) {
			// Slot indices map to file names offset by 17, so slot 3 loads texture2-20.png.
			String fname = "texture2-"+(textIdx+17)+".png";
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(context.getAssets().open(fname));
				Bitmap bitmap = BitmapFactory.decodeStream(bis);
				textures[textIdx] = bitmap;
				return bitmap;
			} catch(Exception e) {
				e.printStackTrace();
			}finally {
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// A failed open or decode returns null and leaves the slot empty, so the next request
			// for that slot tries to load it again.
			return null;
		}else {
			return textures[textIdx];
		}
	}
	
	public void recycle2() {
		for (int i=0;i<16;++i) {
			if (textures[i] != null) {
				// Recycled bitmaps are also removed from the cache, so getTexture decodes fresh
				// ones instead of returning recycled ones.
				textures[i].recycle();
				textures[i] = null;
			}
		}
		colorIndex = 0;
		bitmapIndex = 0;
	}
	
	private static final String TAG = "BgProvider";
}
