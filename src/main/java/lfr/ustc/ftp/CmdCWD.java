/*
 * Moves the session's working directory to the named path once it resolves to an existing
 * directory inside the chroot directory. Otherwise it answers 550 and leaves the directory as it
 * was.
 */
package lfr.ustc.ftp;

import java.io.File;

public class CmdCWD extends CmdManager implements Runnable {
	protected String input;

	public CmdCWD(SocketManager sessionThread, String input) {
		super(sessionThread);
		this.input = input;
	}

	public void run() {
		File dir = inputPathToChrootedFile(getParameter(input));
		if (dir == null || !dir.isDirectory()) {
			sessionThread.sendInfo("550 no such directory\r\n");
			return;
		}
		sessionThread.setWorkingDir(dir);
		sessionThread.sendInfo("250 CWD ok\r\n");
	}
}
