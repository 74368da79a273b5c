// Stand-in for the Youmi offers SDK's internals: keeps the main activity given to init.
package net.youmi.android.appoffers;

import android.app.Activity;

class f {
	static Activity activity;

	static void a(Activity main) {
		activity = main;
	}
}
