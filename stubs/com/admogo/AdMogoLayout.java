// Stand-in for the AdMogo ad SDK's banner view: a plain empty layout, no ads are fetched.
package com.admogo;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdMogoLayout extends LinearLayout {

	public AdMogoLayout(Activity activity, String appId) {
		super(activity);
	}
}
