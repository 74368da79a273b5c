// Stand-in for the Youmi offers SDK's internals: keeps the debug flag, the app id and the secret.
package net.youmi.android.appoffers;

import android.content.Context;

class v {
	static boolean debug;

	static String appId;

	static String appSecret;

	static void a(boolean isDebug) {
		debug = isDebug;
	}

	static void a(Context context, String id) {
		appId = id;
	}

	static void b(Context context, String secret) {
		appSecret = secret;
	}
}
