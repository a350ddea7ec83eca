/*
 * Supplies the hint and text markers for posting to the main feed. The hint depends on a last-time
 * value read from a DataStore, which is fetched from the DiManager on first use. Empty prefix and
 * suffix, a "##" separator, a split just after the first '#', and mode 0 set it apart from the
 * topic variant.
 */
package com.garsavel.treehole.fragment;

import com.g.di.DiManager;
import com.garsavel.treehole.data.DataStore;

public class TreeholeMainPostFragment extends HintBaseFragment {
	private static final String welcomeHint = "欢迎进洞";
	private static final String defaultHint = "shuo一个…";
	DataStore sessionStore;
	DiManager serviceLocator;
	boolean initialized=false;
	
	private void initServices(){
		serviceLocator=DiManager.get();
		sessionStore=serviceLocator.get(DataStore.class);
		initialized=true;
	}

	@Override
	public String getHint() {
		if(!initialized)
			initServices();
		// Three hours in milliseconds: 3 * 60 * 60 * 1000 = 10800000.
		long ms3h=10800000;

		long lastTime=sessionStore.getLastTime();
		// The welcome hint shows only while less than three hours have passed since the stored
		// last time.
		if(System.currentTimeMillis()<(lastTime+ms3h))
			return welcomeHint;
		else
			return defaultHint;		
	}

	@Override
	public String getPrefix() {
		return "";
	}

	@Override
	public String getSeparator() {
		return "##";
	}

	@Override
	public String getSuffix() {
		return "";
	}

	@Override
	public int findSplitIndex(String s) {
		// Returns the position just after the first '#'; for example "ab##c" finds 2 and returns
		// 3.
		int index=s.indexOf("#",0);
		index++;
		if(index==-1)
			return s.length();
		return index;
	}

	@Override
	public int getMode() {
		return 0;
	}

}
