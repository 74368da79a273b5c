/*
 * Answers 257 with the working directory seen from the chroot directory, by cutting the chroot's
 * canonical path off the front of the working directory's canonical path.
 */
package lfr.ustc.ftp;

import java.io.IOException;

public class CmdPWD extends CmdManager implements Runnable {

	public CmdPWD(SocketManager sessionThread, String input) {
		super(sessionThread);
	}

	/**
	 * The working directory as a path from the chroot directory.
	 */
	public void run() {
		try {
			String path = sessionThread.getWorkingDir().getCanonicalPath().substring(
					CommonSettings.getChrootDir().getCanonicalPath().length());
			// At the chroot itself the cut leaves "", which is shown as "/"; root/docs/sub gives
			// "/docs/sub".
			sessionThread.sendInfo("257 \"" + (path.equals("") ? "/" : path) + "\"\r\n");
		} catch (IOException e) {
			sessionThread.sendInfo("550 no working directory\r\n");
		}
	}
}
