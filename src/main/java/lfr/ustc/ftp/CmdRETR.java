/*
 * Streams a file inside the chroot directory to the client over the data connection in 8 KB
 * chunks. It replies 550 for a missing file, 425 when no connection opens, and otherwise 150 and
 * then 226 or 451.
 */
package lfr.ustc.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CmdRETR extends CmdManager implements Runnable {
	protected String input;

	public CmdRETR(SocketManager sessionThread, String input) {
		super(sessionThread);
		this.input = input;
	}

	public void run() {
		File file = inputPathToChrootedFile(getParameter(input));
		if (file == null || !file.isFile()) {
			sessionThread.sendInfo("550 no such file\r\n");
			return;
		}
		if (!startTransfer("sending file")) {
			return;
		}
		boolean sent = true;
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// The loop stops at the first failed send, so the rest of the file is not read, and
			// sent then chooses 451.
			while (sent && (n = in.read(buf)) != -1) {
				sent = sessionThread.sendData(buf, 0, n);
			}
			in.close();
		} catch (IOException e) {
			sent = false;
		}
		// The data socket is closed before the final reply, so the client sees the end of the data
		// before 226 or 451.
		sessionThread.closeDataSocket();
		sessionThread.sendInfo(sent ? "226 file sent\r\n" : "451 transfer aborted\r\n");
	}
}
