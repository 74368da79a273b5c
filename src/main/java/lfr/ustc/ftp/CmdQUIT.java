/*
 * Answers 221 and then closes the session's socket; the reply is sent first so that the client
 * still receives it.
 */
package lfr.ustc.ftp;

public class CmdQUIT extends CmdManager implements Runnable {

	public CmdQUIT(SocketManager sessionThread, String input) {
		super(sessionThread);
	}

	public void run() {
		sessionThread.sendInfo("221 goodbye\r\n");
		sessionThread.closeSocket();
	}
}
