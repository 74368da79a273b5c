package lfr.ustc.ftp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.TextView;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The app's start: the phone's part under Robolectric, then the main screen's on button, and the
 * FTP service serves on port 8899 for -Dseconds (300 by default).
 * mvn -B -q test -Dtest=Launch -Dseconds=300
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** WiFi on with a loopback address, and external storage mounted. */
	static void phone() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(wifi).setConnectionInfo(info);
		// Without mounted storage the on button would only show a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Opens the main screen from the launcher's intent. */
	static ActivityController<StartServer> launch() {
		Context app = RuntimeEnvironment.getApplication();
		// Built from the launcher intent, so the screen opens as it would from the launcher.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(StartServer.class, intent).setup();
	}

	/**
	 * Runs the service from the intent that the activity sent, as the system would, and waits
	 * until it listens, so that a destroy closes its socket.
	 */
	static ServiceController<FtpServer> startSent(Activity activity) throws InterruptedException {
		// Robolectric only records startService; the service is built and started here from that
		// intent.
		Intent intent = shadowOf(activity).getNextStartedService();
		ServiceController<FtpServer> service = Robolectric.buildService(FtpServer.class, intent)
				.create().startCommand(0, 1);
		// Waits at most 100 x 50 ms = 5 s; if it never listens, the failure shows later on
		// connecting.
		for (int tries = 0; !service.get().listenSocketIsStart && tries < 100; tries++) {
			Thread.sleep(50);
		}
		return service;
	}

	@Test
	public void serve() throws Exception {
		phone();
		StartServer main = launch().get();
		main.findViewById(R.id.on_button_normal).performClick();
		ServiceController<FtpServer> service = startSent(main);
		System.out.println(((TextView) main.findViewById(R.id.txt_visitftp)).getText()
				+ " serves " + CommonSettings.getChrootDir());
		Thread.sleep(Long.getLong("seconds", 300) * 1000);
		// The button is pressed again to send the stop, as a user would, before the destroy.
		main.findViewById(R.id.on_button_normal).performClick();
		service.destroy();
	}
}
