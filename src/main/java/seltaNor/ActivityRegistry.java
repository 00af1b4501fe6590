/*
 * Holds one process-wide registry, created lazily, that maps string keys to Activity instances;
 * the map itself is also created on first access through getActivities.
 */
package seltaNor;

import android.app.Activity;

import java.util.HashMap;

public class ActivityRegistry {
	private static ActivityRegistry instance;
	private HashMap activities;

	private ActivityRegistry() {

	}

	public static ActivityRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityRegistry();
		}
		return instance;
	}

	public HashMap getActivities() {
		if (activities == null) {
			activities = new HashMap();
		}
		return activities;
	}

	public void putActivity(String key, Activity value) {
		// A repeated key replaces the earlier Activity, because HashMap.put overwrites.
		getActivities().put(key, value);
	}

}
