// Stands in for the B4A runtime: a module's events, subs and waiting resumable subs.
package anywheresoftware.b4a;

import android.app.Service;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class BA {
	public static Context applicationContext;
	public Service service;
	public final HashMap<String, Method> htSubs = new HashMap<String, Method>();
	private final ArrayList<Object[]> waitingSubs = new ArrayList<Object[]>();

	/**
	 * Keeps only the application context, while B4A's BA also records the package and class names
	 * it is given.
	 */
	public BA(Context context, Object layout, BA sharedProcessBA, String packageName, String className) {
		if (context != null)
			applicationContext = context.getApplicationContext();
	}

	public void loadHtSubs(Class<?> module) {
		for (Method m : module.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1), m);
	}

	public void addWaitingSub(String event, ResumableSub rsub) {
		synchronized (waitingSubs) {
			waitingSubs.add(new Object[] {event, rsub});
		}
	}

	/** Resumes the oldest resumable sub waiting for the event, else calls the module's sub of that name. */
	public Object raiseEvent(Object sender, String event, Object... params) {
		ResumableSub waiting = null;
		synchronized (waitingSubs) {
			for (Object[] w : waitingSubs)
				if (w[0].equals(event)) {
					waitingSubs.remove(w);
					waiting = (ResumableSub) w[1];
					break;
				}
		}
		if (waiting != null) {
			try {
				waiting.resume(this, params);
			} catch (Exception e) {
				throw rethrow(e);
			}
			return null;
		}
		Method sub = htSubs.get(event);
		return sub == null ? null : invokeSub(sub, params);
	}

	/** Calls a module's static sub, passing on what it throws. */
	public static Object invokeSub(Method sub, Object... params) {
		try {
			return sub.invoke(null, params);
		} catch (InvocationTargetException e) {
			throw rethrow(e.getCause());
		} catch (IllegalAccessException e) {
			throw rethrow(e);
		}
	}

	/**
	 * allowDuringPause and throwErrorIfMissingSub are ignored, so a missing sub gives null here,
	 * while B4A raises an error when throwErrorIfMissingSub is true.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		return raiseEvent(sender, event, params);
	}

	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	public void setActivityPaused(boolean paused) {
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	private static RuntimeException rethrow(Throwable e) {
		return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
	}

	public static void LogInfo(String message) {
		Log.i("B4A", message);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static String NumberToString(long number) {
		return String.valueOf(number);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public abstract static class ResumableSub {
		public int state;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public interface IterableList {
		int getSize();

		Object Get(int index);
	}
}
