/*
 * Parses an active-mode PORT argument and hands the client's data address and port to the session.
 * Any malformed argument gets 501, and the rest get 200.
 */
package lfr.ustc.ftp;

import java.net.InetAddress;

public class CmdPORT extends CmdManager implements Runnable {
	protected String input;

	public CmdPORT(SocketManager sessionThread, String input) {
		super(sessionThread);
		this.input = input;
	}

	/**
	 * The argument is h1,h2,h3,h4,p1,p2: the client's address and the port p1*256+p2.
	 */
	public void run() {
		String[] parts = getParameter(input).split(",");
		try {
			// A part count other than six is thrown into the same catch as bad numbers, so "1,2,3"
			// gets the same 501 reply.
			if (parts.length != 6) {
				throw new IllegalArgumentException();
			}
			// The (byte) cast stores 192 as -64, which getByAddress reads back as the unsigned
			// octet 192.
			InetAddress address = InetAddress.getByAddress(new byte[] {
					(byte) Integer.parseInt(parts[0]), (byte) Integer.parseInt(parts[1]),
					(byte) Integer.parseInt(parts[2]), (byte) Integer.parseInt(parts[3]) });
			sessionThread.onPort(address,
					Integer.parseInt(parts[4]) * 256 + Integer.parseInt(parts[5]));
		} catch (Exception e) {
			sessionThread.sendInfo("501 bad PORT argument\r\n");
			return;
		}
		sessionThread.sendInfo("200 PORT ok\r\n");
	}
}
