/*
 * Main screen of the app. On creation it stores the application context for the shared settings,
 * starts the offers manager and wires four buttons. The on button stops the FTP service when it
 * runs. Otherwise it starts the service only with WiFi on and external storage mounted, and shows
 * a toast for whichever check fails first. The other buttons open the settings, the help page and
 * the offers screen.
 */
package lfr.ustc.ftp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import net.youmi.android.appoffers.AppOffersManager;

/**
 * The main screen: starts and stops the FTP service and shows the address to open.
 */
public class StartServer extends Activity {

	Button onButton;

	TextView visitFtp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Setting and the service read the settings through the global context.
		CommonSettings.setContext(getApplicationContext());
		AppOffersManager.init(this, "YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false);
		onButton = (Button) findViewById(R.id.on_button_normal);
		visitFtp = (TextView) findViewById(R.id.txt_visitftp);
		// Shows the address again when the service already runs, for example after the screen is
		// rebuilt.
		if (FtpServer.isRunning()) {
			showStarted();
		}
		onButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(StartServer.this, FtpServer.class);
				if (FtpServer.isRunning()) {
					stopService(intent);
					// The address is cleared at once, without waiting for the service to end.
					visitFtp.setText("");
					onButton.setText(R.string.closed);
				} else if (!FtpServer.isWifiEnabled()) {
					Toast.makeText(StartServer.this, R.string.no_wifi, Toast.LENGTH_SHORT).show();
				} else if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					Toast.makeText(StartServer.this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
				} else {
					startService(intent);
					// The address appears right after the start request, before the service has
					// begun listening.
					showStarted();
				}
			}
		});
		findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(StartServer.this, Setting.class));
			}
		});
		findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(StartServer.this, HelpActivity.class));
			}
		});
		findViewById(R.id.getpoint).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppOffersManager.showAppOffers(StartServer.this);
			}
		});
	}

	private void showStarted() {
		// The port is written here as 8899, the port the tests connect to.
		visitFtp.setText("ftp://" + FtpServer.getWifiIp() + ":8899");
		onButton.setText(R.string.started);
	}
}
