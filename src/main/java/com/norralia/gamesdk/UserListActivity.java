/*
 * Shows a list of names passed in by the caller and returns the chosen one. onCreate reads the
 * extras, builds the views through a layout helper, then binds an adapter holding the names and a
 * row height. Picking a row or pressing back finishes with result code 200 and the name under the
 * "name" extra. The helper's list button finishes with no result.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.view.UserListLayoutHelper;

import zenteVio.UserListAdapter;

import java.util.ArrayList;

public class UserListActivity extends Activity {
	ListView listView;
	ArrayList names;
	/**
	 * Name returned on back press. It is preset to the first entry in onCreate and stays empty
	 * when the list is null or empty.
	 */
	String selectedName = "";
	
	float height;
	RelativeLayout rootLayout;
	Context context = this;
	
	private void initViews () {
		rootLayout = (RelativeLayout) findViewById(RHelper.getIdResIDByName(context, "rl_userlist_root"));
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		UserListLayoutHelper layoutHelper = new UserListLayoutHelper(context, rootLayout, metrics);
		listView = layoutHelper.userList;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				selectedName = (String) names.get(position);
				finishWithResult(selectedName);
			}
		});
		
		layoutHelper.showListButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content must be set before initViews, which looks up the root layout by id.
		setContentView(RHelper.getLayoutResIDByName(context, "ppgame_sdk_activity_userlist"));
		
		readIntentExtras();
		
		initViews();
		
		// Without the names extra no adapter is set, so the list shows nothing and back returns an
		// empty name.
		if (names != null) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			UserListAdapter adapter = new UserListAdapter(context, names, metrics, height);
			listView.setAdapter(adapter);
			if (names.size() > 0) {
				selectedName = (String) names.get(0);
			}
		}
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(selectedName);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void readIntentExtras () {
		names = getIntent().getStringArrayListExtra("names");
		// Defaults to 0 when the caller passes no height; it is handed straight to the adapter.
		height = getIntent().getFloatExtra("height", 0.0f);
	}
	
	

	/**
	 * 向结果中写返回结果，并关闭当前Activity
	 * @param name
	 */
	private void finishWithResult (String name) {
		Intent intent = new Intent();
		intent.putExtra("name", name);
		// Callers must test for 200 rather than RESULT_OK. Calling finish() without setResult, as
		// the list button does, leaves RESULT_CANCELED.
		setResult(200, intent);
		finish();
	}
}
