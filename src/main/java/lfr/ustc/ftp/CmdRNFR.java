/*
 * First half of a rename: checks that the named path exists inside the chroot directory and stores
 * it in the session for the next RNTO, replying 350.
 */
package lfr.ustc.ftp;

import java.io.File;

public class CmdRNFR extends CmdManager implements Runnable {
	protected String input;

	public CmdRNFR(SocketManager sessionThread, String input) {
		super(sessionThread);
		this.input = input;
	}

	public void run() {
		File file = inputPathToChrootedFile(getParameter(input));
		if (file == null || !file.exists()) {
			sessionThread.sendInfo("550 no such file\r\n");
			return;
		}
		sessionThread.setRenameFrom(file);
		sessionThread.sendInfo("350 ready for RNTO\r\n");
	}
}
