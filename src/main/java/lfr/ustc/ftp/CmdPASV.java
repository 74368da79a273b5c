/*
 * Opens a passive data port and tells the client its address and port in the comma form of the 227
 * reply. A port of 0 from onPasv means no port could be opened.
 */
package lfr.ustc.ftp;

public class CmdPASV extends CmdManager implements Runnable {

	public CmdPASV(SocketManager sessionThread, String input) {
		super(sessionThread);
	}

	public void run() {
		int port = sessionThread.onPasv();
		if (port == 0) {
			sessionThread.sendInfo("425 can't open data port\r\n");
			return;
		}
		String address = sessionThread.getDataSocketPasvIp().getHostAddress().replace('.', ',');
		// The port is split into two bytes: 8900 gives 34,196, since 34*256+196 = 8900.
		sessionThread.sendInfo("227 Entering Passive Mode (" + address + "," + port / 256 + ","
				+ port % 256 + ")\r\n");
	}
}
