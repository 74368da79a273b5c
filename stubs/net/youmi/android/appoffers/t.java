// Stand-in for the Youmi offers SDK's internals: the offers view, a plain empty view.
package net.youmi.android.appoffers;

import android.content.Context;
import android.view.View;

class t extends View {

	t(Context context, bn offers) {
		super(context);
	}

	void c() {
	}
}
