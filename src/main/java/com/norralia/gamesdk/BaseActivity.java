/*
 * Base activity for the SDK screens. It leaves the lifecycle callbacks unchanged and adds helpers
 * that look up layouts, views, strings, drawables and dimensions by resource name through
 * ResourceFinder at run time, plus helpers that show long toasts.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import seltaNor.ResourceFinder;

public class BaseActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	protected float findViewSizeByName(String name){
		return ResourceFinder.getDimension(this,name);
	}
	protected  void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	protected  void showToast(int id){
		Toast.makeText(this, id, Toast.LENGTH_LONG).show();
	}
	protected int simpleGetDrawable(String iconName) {
		return ResourceFinder.getDrawableId(this,iconName);
	}

	public View findViewByName(String name){
		int id = findViewIdByName(name);
		return findViewById(id);
	}

	protected int findViewIdByName(String name){
		return ResourceFinder.getViewId(this,name);
	}

	protected int findLayoutIdByName(String name){
		return ResourceFinder.getLayoutId(this, name);
	}

	protected String findStringByName(String name){
		return ResourceFinder.getString(this, name);
	}
	/**
	 * Uses the named string resource as a format pattern with fill as its one argument. For
	 * example, the pattern "Email us: %1$s" with fill "abc" gives "Email us: abc".
	 */
	protected String findAndMergeString(String name,String fill){
		return getString(ResourceFinder.getStringId(this, name),fill);
	};

	protected int findStringIdByName(String name){
		return ResourceFinder.getStringId(this, name);
	}
}
