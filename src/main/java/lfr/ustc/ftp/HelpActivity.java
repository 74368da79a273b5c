/*
 * Shows the help page in a WebView and adds a bottom-aligned ad view when the "isshowads"
 * preference is true, which is its default. The page comes from one of two raw HTML resources
 * chosen by IsShowWps.isShowActive. openhtml reads the chosen resource line by line and loads it
 * as the final content. Back returns to StartServer, and the activity finishes whenever it is
 * paused.
 */
package lfr.ustc.ftp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.admogo.AdMogoLayout;
import com.mobclick.android.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HelpActivity extends Activity {
	WebView wvHelp;
	LinearLayout container;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	private LinearLayout ad_layout;

	private void adsInit(){
		AdMogoLayout adMogoLayoutCode = new AdMogoLayout(this,
				"YOUR_ADMOGO_APP_ID");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 0;
		params.gravity = Gravity.BOTTOM;
		addContentView(adMogoLayoutCode, params);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpview);
		ad_layout = (LinearLayout)this.findViewById(R.id.adLayout);
		settings = this.getSharedPreferences("share",
				MODE_PRIVATE);
		editor = settings.edit();
		boolean isshowads = settings.getBoolean("isshowads", true);
		if(isshowads){
			adsInit();
		}
		setTitle("使用帮助");
		wvHelp = (WebView) findViewById(R.id.wvHelp);
		if (IsShowWps.isShowActive(IsShowWps.updateDay)) {			
			wvHelp.loadDataWithBaseURL("html", getResources().openRawResource(
					R.raw.help).toString(), "text/html", "utf-8", "");		
			openhtml(R.raw.help);
		} else {
			wvHelp.loadDataWithBaseURL("html", getResources().openRawResource(
					R.raw.helpnoad).toString(), "text/html", "utf-8", "");	
			openhtml(R.raw.helpnoad);
		}
	}
	private boolean openhtml(int resid) {
		
		wvHelp.clearHistory();
		wvHelp.clearCache(true);
		
		String html = loadHtml(resid);
		// The asset folder as base URL lets relative links in the page resolve against the app's
		// assets.
		wvHelp.loadDataWithBaseURL("file:///android_asset/", html,
				"text/html", "utf-8", "");
		return true;
	}
	
	private String loadHtml(int resid){
		StringBuffer htmlString = new StringBuffer();
		try (InputStream inputStream = getResources().openRawResource(resid)) {
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				// Lines are trimmed and joined with no separator, so the page must not rely on
				// line breaks or leading whitespace.
				line = line.trim();
				htmlString.append(line);
			}
		} catch (IOException e) {
			// On a read error the text read so far is returned, possibly empty; try-with-resources
			// still closes the stream.
			return htmlString.toString();
		}
		return htmlString.toString();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reopens StartServer explicitly and finishes this activity instead of popping the
		// stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(HelpActivity.this, StartServer.class);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Finishing on pause discards the screen rather than keeping it on the back stack.
		finish(); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
