package com.galrevan.ui.AppManager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Robolectric's TabHost keeps the tab specs but starts no tab activity; this starts the one of a
 * tab from the intent of its spec, with the TabActivity as its parent, as LocalActivityManager does.
 */
final class TabChild {

	private TabChild() {
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> start(final AppMainActivity main, String tag) throws Exception {
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		final Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		Application app = RuntimeEnvironment.getApplication();
		Application.ActivityLifecycleCallbacks parent = new Application.ActivityLifecycleCallbacks() {
			@Override public void onActivityCreated(Activity a, Bundle b) {
				if (cls.isInstance(a)) shadowOf(a).setParent(main);
			}
			@Override public void onActivityStarted(Activity a) { }
			@Override public void onActivityResumed(Activity a) { }
			@Override public void onActivityPaused(Activity a) { }
			@Override public void onActivityStopped(Activity a) { }
			@Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
			@Override public void onActivityDestroyed(Activity a) { }
		};
		app.registerActivityLifecycleCallbacks(parent);
		try {
			return Robolectric.buildActivity(cls, intent).setup();
		} finally {
			app.unregisterActivityLifecycleCallbacks(parent);
		}
	}
}
