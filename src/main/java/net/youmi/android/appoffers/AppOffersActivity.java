/*
 * Shows a dialog-themed screen with no title bar. The object returned by bn.a is stored in o.a
 * before the content view is built from it, and c() is then called on that view.
 */
package net.youmi.android.appoffers;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 积分管理
 */
public class AppOffersActivity extends Activity {

	bn offers;

	t contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this runs first.
		setupWindow();	

		offers = bn.a(this);

		o.a = offers;

		createContentView();

		contentView.c();


	}

	private void setupWindow(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Dialog);
	}

	void createContentView(){
		contentView = new t(this,offers);
		setContentView(contentView);		
	}

}
