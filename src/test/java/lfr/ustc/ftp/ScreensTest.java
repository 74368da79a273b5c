/*
 * Robolectric tests of the app's screens. They cover the on button starting and stopping the FTP
 * service, the WiFi and storage checks, the settings validation, the help page and its back key,
 * the day and locale rule of IsShowWps, and the offers button. Launch.phone sets up WiFi and
 * storage, and Launch.startSent runs the service that the click requested. Some tests change the
 * default locale, so an after-hook puts back the locale saved when the test instance was made.
 */
package lfr.ustc.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import net.youmi.android.appoffers.AppOffersActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * JUnit builds a fresh instance for each test, so this holds the locale from before that test.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/** Presses a main screen button and opens the screen it started. */
	private <T extends Activity> T open(StartServer main, int button, Class<T> screen) {
		main.findViewById(button).performClick();
		// Robolectric doesn't run started activities by itself, so this builds the screen from the
		// intent that the click recorded.
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup()
				.get();
	}

	private String text(StartServer main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void onButtonStartsServerShowsAddressAndStopsIt() throws Exception {
		Launch.phone();
		StartServer main = Launch.launch().get();
		main.findViewById(R.id.on_button_normal).performClick();
		// The click only records a start request; startSent runs the service and waits until it
		// listens.
		ServiceController<FtpServer> service = Launch.startSent(main);
		assertTrue(FtpServer.isRunning());
		assertEquals("ftp://127.0.0.1:8899", text(main, R.id.txt_visitftp));

		main.findViewById(R.id.on_button_normal).performClick();
		// Stopping is checked through the recorded stop request; the service ends only on destroy,
		// and isRunning is false after that.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(FtpServer.class.getName(), stopped.getComponent().getClassName());
		assertEquals("", text(main, R.id.txt_visitftp));
		service.destroy();
		assertFalse(FtpServer.isRunning());
	}

	@Test
	public void withoutWifiOrStorageNothingStarts() throws Exception {
		Launch.phone();
		// phone() mounts storage, so it is unmounted here, and with WiFi still on the storage
		// toast is the one shown.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		StartServer main = Launch.launch().get();
		main.findViewById(R.id.on_button_normal).performClick();
		assertEquals(main.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());

		((WifiManager) main.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// With WiFi off the WiFi toast shows, since WiFi is checked before storage.
		main.findViewById(R.id.on_button_normal).performClick();
		assertEquals(main.getString(R.string.no_wifi), ShadowToast.getTextOfLatestToast());
		// Neither press recorded a start request, and no address is shown.
		assertNull(shadowOf(main).getNextStartedService());
		assertEquals("", text(main, R.id.txt_visitftp));
	}

	@Test
	public void settingStoresOnlyValidLogin() {
		StartServer main = Launch.launch().get();
		Setting setting = open(main, R.id.set, Setting.class);
		SharedPreferences settings = CommonSettings.getSettings();
		((CheckBox) setting.findViewById(R.id.chk)).setChecked(true);
		EditText user = (EditText) setting.findViewById(R.id.user);
		((EditText) setting.findViewById(R.id.pwd)).setText("secret1");

		// A blank name gets the first error toast and a name with a space gets the second; neither
		// saves anything or closes the screen.
		user.setText(" ");
		setting.findViewById(R.id.btn_ok).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		user.setText("a b");
		setting.findViewById(R.id.btn_ok).performClick();
		assertEquals("用户名只能是数字和英文", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.contains("needpwd") || settings.contains("username"));
		assertFalse(setting.isFinishing());

		// A valid name saves the name, the password and the password flag, then finishes the
		// screen.
		user.setText("alice");
		setting.findViewById(R.id.btn_ok).performClick();
		assertEquals("alice", settings.getString("username", null));
		assertEquals("secret1", settings.getString("pwd", null));
		assertTrue(settings.getBoolean("needpwd", false));
		assertTrue(setting.isFinishing());
	}

	private String helpShown(StartServer main) {
		WebView view = (WebView) open(main, R.id.help, HelpActivity.class).findViewById(R.id.wvHelp);
		// Reads, through the WebView's shadow, the HTML that the help screen last passed to
		// loadDataWithBaseURL.
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void helpPageFollowsIsShowWpsAndBackOpensMain() {
		StartServer main = Launch.launch().get();
		// In English the points text is absent; in Chinese it follows isShowActive for
		// IsShowWps.updateDay.
		Locale.setDefault(Locale.ENGLISH);
		assertFalse(helpShown(main).contains("获取积分"));
		Locale.setDefault(Locale.CHINA);
		assertEquals(IsShowWps.isShowActive(IsShowWps.updateDay), helpShown(main).contains("获取积分"));

		HelpActivity help = open(main, R.id.help, HelpActivity.class);
		// Back on the help screen starts the main screen and finishes help.
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(StartServer.class.getName(),
				shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing());
	}

	@Test
	public void isShowWpsHidesOnUpdateDayAndOutsideChinese() {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// otherDay always lies in 1..28 and differs from today: 28 gives 1, 31 gives 4 and 5 gives
		// 6.
		int otherDay = today % 28 + 1;
		Locale.setDefault(Locale.CHINA);
		// The test expects hiding on today's day and in English, and showing on another day in
		// Chinese.
		assertFalse(IsShowWps.isShowActive(today));
		assertTrue(IsShowWps.isShowActive(otherDay));
		Locale.setDefault(Locale.ENGLISH);
		assertFalse(IsShowWps.isShowActive(otherDay));
	}

	@Test
	public void getpointOpensOffers() {
		StartServer main = Launch.launch().get();
		main.findViewById(R.id.getpoint).performClick();
		Intent offers = shadowOf(main).getNextStartedActivity();
		assertEquals(AppOffersActivity.class.getName(), offers.getComponent().getClassName());
		// The offers screen built from the recorded intent must not finish at once.
		assertFalse(Robolectric.buildActivity(AppOffersActivity.class, offers).setup().get()
				.isFinishing());
	}
}
