// Stand-in for the Youmi offers SDK's internals: the offers of one screen, here none.
package net.youmi.android.appoffers;

import android.content.Context;

class bn {
	Context context;

	static bn a(Context context) {
		bn offers = new bn();
		offers.context = context;
		return offers;
	}
}
