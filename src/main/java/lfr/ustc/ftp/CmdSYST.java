/*
 * Replies to a system-type query with a fixed 215 line and ignores the input.
 */
package lfr.ustc.ftp;

public class CmdSYST extends CmdManager implements Runnable {
	public CmdSYST(SocketManager sessionThread, String input) {
		super(sessionThread);
	}

	@Override
	public void run() {
		sessionThread.sendInfo("215 UNIX Type: L8\r\n");
	}
}
