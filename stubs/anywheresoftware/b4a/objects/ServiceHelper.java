// Stands in for the B4A runtime: starting services and handling the app's uncaught errors.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public ServiceHelper(Service service) {
	}

	/** Hands uncaught errors to the starter's application_error sub; they go on to the previous handler when it returns true. */
	public static void init() {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable error) {
				Object passOn = true;
				try {
					BA ba = (BA) Class.forName(BA.applicationContext.getPackageName() + ".starter").getField("processBA").get(null);
					B4AException exception = new B4AException();
					exception.setObject(error);
					StringWriter trace = new StringWriter();
					error.printStackTrace(new PrintWriter(trace));
					passOn = ba.raiseEvent(null, "application_error", exception, trace.toString());
				} catch (Exception e) {
					BA.LogInfo("application_error failed: " + e);
				}
				if (Boolean.TRUE.equals(passOn) && previous != null)
					previous.uncaughtException(thread, error);
			}
		});
	}

	public static class StarterHelper {
		private static final ArrayList<Runnable> waitForLayouts = new ArrayList<Runnable>();

		/**
		 * keepAwake is ignored and the intent is simply started, while B4A holds a wake lock when
		 * keepAwake is true.
		 */
		public static void startServiceFromReceiver(Context context, Intent intent, boolean keepAwake, Class<?> ba) {
			context.startService(intent);
		}

		/** Runs the start at once when the starter has been created, else returns false. */
		public static boolean onStartCommand(BA ba, Runnable start) {
			if (ba == null || ba.service == null)
				return false;
			start.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			waitForLayouts.add(r);
		}

		public static void removeWaitForLayout() {
			if (!waitForLayouts.isEmpty())
				waitForLayouts.remove(0);
		}

		public static void runWaitForLayouts() {
			for (Runnable r : new ArrayList<Runnable>(waitForLayouts))
				r.run();
		}

		/** The intent that a receiver carried in b4a_internal_intent, else the start intent itself. */
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper service, BA ba) {
			IntentWrapper iw = new IntentWrapper();
			Intent carried = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
			iw.setObject(carried != null ? carried : intent);
			return iw;
		}
	}
}
