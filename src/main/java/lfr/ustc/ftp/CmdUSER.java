/*
 * Stores the command's parameter as the session's user name and replies 331 to ask for the
 * password.
 */
package lfr.ustc.ftp;

public class CmdUSER extends CmdManager implements Runnable {
	protected String input;

	public CmdUSER(SocketManager sessionThread, String input) {
		super(sessionThread);
		this.input = input;
	}

	public void run() {
		sessionThread.setUserName(getParameter(input));
		sessionThread.sendInfo("331 send pwd\r\n");
	}
}
