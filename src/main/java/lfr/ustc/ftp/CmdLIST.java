/*
 * Sends a directory listing over the data connection as one Unix-style line per entry, after
 * checking the directory and opening the connection. The control connection gets 550 or 425, or
 * else 150 followed by 226 or 451.
 */
package lfr.ustc.ftp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CmdLIST extends CmdManager implements Runnable {
	protected String input;

	public CmdLIST(SocketManager sessionThread, String input) {
		super(sessionThread);
		this.input = input;
	}

	/**
	 * Lists the working directory, or the directory named, one "ls -l" line an entry. Options
	 * such as "-a" are passed over.
	 */
	public void run() {
		String param = getParameter(input);
		File dir = param.equals("") || param.startsWith("-") ? sessionThread.getWorkingDir()
				: inputPathToChrootedFile(param);
		if (dir == null || !dir.isDirectory()) {
			sessionThread.sendInfo("550 no such directory\r\n");
			return;
		}
		if (!startTransfer("sending list")) {
			return;
		}
		// Locale.US keeps month names in English whatever the device locale, giving for example
		// "Mar 05 14:07".
		SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm", Locale.US);
		// listFiles gives null when it can't read the directory, so the loop then sends nothing
		// and the reply is still 226.
		File[] files = dir.listFiles();
		boolean sent = true;
		for (File file : files == null ? new File[0] : files) {
			// With &= the loop goes on sending after a failed write but remembers it, so a single
			// failure turns the closing reply into 451.
			sent &= sessionThread.sendData((file.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--")
					+ " 1 owner group " + file.length() + " "
					+ format.format(new Date(file.lastModified())) + " " + file.getName() + "\r\n");
		}
		sessionThread.closeDataSocket();
		sessionThread.sendInfo(sent ? "226 list sent\r\n" : "451 transfer aborted\r\n");
	}
}
