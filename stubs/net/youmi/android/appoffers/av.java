// Stand-in for the Youmi offers SDK's points server: a local balance that starts at 0 (unpaid).
package net.youmi.android.appoffers;

import android.content.Context;

class av {
	private static av instance = new av();

	int points = 0;

	static av a() {
		return instance;
	}

	int a(Context context) {
		return points;
	}

	/** Spends only what the balance covers. */
	boolean a(Context context, int spend) {
		if (spend > points) {
			return false;
		}
		points -= spend;
		return true;
	}
}
