// Stand-in for the Youmi offers SDK's internals: its log.
package net.youmi.android.appoffers;

import android.util.Log;

class bh {

	static void b(String message) {
		Log.w("AppOffers", message);
	}
}
