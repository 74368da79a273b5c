package lfr.ustc.ftp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * Holds the application context for the parts that have none of their own (the FTP sessions run
 * on plain threads), and the settings and the directory they share.
 */
public class CommonSettings {

	private static Context context = null;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		CommonSettings.context = context;
	}

	/**
	 * The "share" preferences that Setting writes and HelpActivity reads.
	 */
	public static SharedPreferences getSettings() {
		// The context must have been set first, which StartServer.onCreate does.
		return context.getSharedPreferences("share", Context.MODE_PRIVATE);
	}

	/**
	 * FTP clients see nothing above this directory.
	 */
	public static File getChrootDir() {
		// Fixed to external storage, which is why StartServer checks it is mounted before
		// starting.
		return Environment.getExternalStorageDirectory();
	}
}
