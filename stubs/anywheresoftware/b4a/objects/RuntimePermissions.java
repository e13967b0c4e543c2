// Stands in for the B4A runtime: folders that need no permission.
package anywheresoftware.b4a.objects;

import java.io.File;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	/** The app's external files folder of that name, or its internal files folder when there is no external storage. */
	public String GetSafeDirDefaultExternal(String name) {
		File dir = BA.applicationContext.getExternalFilesDir(name);
		if (dir == null)
			dir = BA.applicationContext.getFilesDir();
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
