// Stand-in for the Youmi offers SDK's internals: checks that the offers screen can open.
package net.youmi.android.appoffers;

import android.content.Context;
import android.os.Build;

class k {

	/** 0 once an app id and a secret were given; 1 without the id, 2 without the secret. */
	static int a(Context context) {
		if (v.appId == null || v.appId.length() == 0) {
			return 1;
		}
		return v.appSecret == null || v.appSecret.length() == 0 ? 2 : 0;
	}

	static boolean b(Context context) {
		return Build.VERSION.SDK_INT > 3;
	}

	static void a() {
		bh.b("no app id given");
	}

	static void b() {
		bh.b("no app secret given");
	}

	static void c() {
		bh.b("offers error 3");
	}

	static void d() {
		bh.b("offers error 4");
	}

	static void e() {
		bh.b("offers error 5");
	}
}
