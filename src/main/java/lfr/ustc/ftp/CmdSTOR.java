/*
 * Receives a file from the data connection into a path inside the chroot directory, creating or
 * overwriting it. A directory, or a path outside the chroot, gets 550 before any transfer.
 */
package lfr.ustc.ftp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CmdSTOR extends CmdManager implements Runnable {
	protected String input;

	public CmdSTOR(SocketManager sessionThread, String input) {
		super(sessionThread);
		this.input = input;
	}

	public void run() {
		File file = inputPathToChrootedFile(getParameter(input));
		if (file == null || file.isDirectory()) {
			sessionThread.sendInfo("550 can't store there\r\n");
			return;
		}
		if (!startTransfer("receiving file")) {
			return;
		}
		int got = 0;
		try {
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// got ends at -1 only when the data connection reached its end; a 0 or an IOException
			// leaves another value, and the reply is then 451.
			while ((got = sessionThread.receiveFromDataSocket(buf)) > 0) {
				out.write(buf, 0, got);
			}
			out.close();
		} catch (IOException e) {
		}
		sessionThread.closeDataSocket();
		sessionThread.sendInfo(got == -1 ? "226 file received\r\n" : "451 transfer aborted\r\n");
	}
}
