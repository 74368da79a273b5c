/*
 * Second half of a rename: moves the file that RNFR stored to the named path, answering 250 on
 * success and 550 otherwise.
 */
package lfr.ustc.ftp;

import java.io.File;

public class CmdRNTO extends CmdManager implements Runnable {
	protected String input;

	public CmdRNTO(SocketManager sessionThread, String input) {
		super(sessionThread);
		this.input = input;
	}

	public void run() {
		File from = sessionThread.getRenameFrom();
		File to = inputPathToChrootedFile(getParameter(input));
		// The stored source is cleared before the outcome is known, so each RNFR allows a single
		// RNTO attempt, whether it fails or not.
		sessionThread.setRenameFrom(null);
		if (from == null || to == null || !from.renameTo(to)) {
			sessionThread.sendInfo("550 rename failed\r\n");
			return;
		}
		sessionThread.sendInfo("250 rename ok\r\n");
	}
}
