/*
 * Checks the running tasks from ActivityManager for a package or an activity class. Both checks
 * share runningTasks, which asks for at most 100 tasks, and scan them in order. Each check returns
 * true on the first match.
 */
package org.cj.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class SystemUtil {

	private SystemUtil() {
	}

	/** Whether a task of the given package exists (the app has activities open). */
	public static boolean isAppRunning(Context context, String packageName) {
		for (ActivityManager.RunningTaskInfo task : runningTasks(context)) {
			// Tasks without a base activity are skipped. packageName must not be null, since
			// equals is called on it.
			if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/** Whether an activity of the given class is at the base or top of a running task. */
	public static boolean isActivityRunning(Context context, String className) {
		for (ActivityManager.RunningTaskInfo task : runningTasks(context)) {
			// Only the base and top activities of each task are compared, so an activity in the
			// middle of a task's back stack is not found. className must be fully qualified to
			// equal getClassName.
			if (isClass(task.baseActivity, className) || isClass(task.topActivity, className)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isClass(ComponentName component, String className) {
		return component != null && className.equals(component.getClassName());
	}

	@SuppressWarnings("deprecation")
	private static List<ActivityManager.RunningTaskInfo> runningTasks(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 100 is the upper bound on the number of tasks returned, so later tasks are not examined.
		return am.getRunningTasks(100);
	}
}
