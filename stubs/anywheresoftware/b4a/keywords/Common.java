// Stands in for the B4A runtime: the keywords that the app's modules call.
package anywheresoftware.b4a.keywords;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	/**
	 * Fixed at 1 here; B4A reads the device's display density.
	 */
	public static float Density = 1;

	/**
	 * logId and color are ignored here, while B4A uses them in the IDE's log.
	 */
	public static void LogImpl(String logId, String message, int color) {
		Log.i("B4A", message);
	}

	/** Queues the resumable sub until the event is raised. */
	public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
		ba.addWaitingSub(event.toLowerCase(), rsub);
	}

	public static Object CallSubNew(BA ba, Object module, String sub) {
		return callSub(module, sub);
	}

	public static void CallSubDelayed2(BA ba, final Object module, final String sub, final Object arg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callSub(module, sub, arg);
			}
		});
	}

	private static Object callSub(Object module, String sub, Object... args) {
		String name = "_" + sub.toLowerCase();
		for (Method m : ((Class<?>) module).getDeclaredMethods())
			if (m.getName().equals(name))
				return BA.invokeSub(m, args);
		throw new IllegalArgumentException("Sub not found: " + sub);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
