package lfr.ustc.ftp;

import android.content.SharedPreferences;

public class CmdPASS extends CmdManager implements Runnable {
	protected String input;

	public CmdPASS(SocketManager sessionThread, String input) {
		super(sessionThread);
		this.input = input;
	}

	/**
	 * Any login is accepted unless the settings ask for a password; then the name from USER and
	 * this password must be the stored ones.
	 */
	public void run() {
		// Stored before the check, so getPwd holds the last try even when it fails.
		sessionThread.setPwd(getParameter(input));
		SharedPreferences settings = CommonSettings.getSettings();
		// With needpwd unset or false, any name and password log in.
		if (!settings.getBoolean("needpwd", false)
				|| (settings.getString("username", "").equals(sessionThread.getUserName())
						&& settings.getString("pwd", "").equals(sessionThread.getPwd()))) {
			sessionThread.isLogin = true;
			sessionThread.sendInfo("230 login ok\r\n");
			return;
		}
		sessionThread.sendInfo("530 login incorrect\r\n");
		sessionThread.authFails++;
		// After MAX_AUTH_FAILS wrong passwords on one connection the control socket is closed.
		if (sessionThread.authFails >= SocketManager.MAX_AUTH_FAILS) {
			sessionThread.closeSocket();
		}
	}
}
