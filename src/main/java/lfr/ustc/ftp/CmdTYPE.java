/*
 * Sets the session's transfer type from the command's parameter and confirms it with a 200 reply.
 * Any value other than I, L 8, A, A N or E gets a 530 reply and leaves the current type unchanged.
 */
package lfr.ustc.ftp;

public class CmdTYPE extends CmdManager implements Runnable{

	String input;
	
	public CmdTYPE(SocketManager sessionThread, String input) {
		super(sessionThread);
		this.input = input;
	}
	
	@Override
	public void run() {
		String type = getParameter(input);
		String sendInfo;
		if(type.equals("I")||type.equals("L 8")){
			sendInfo = "200 Binary tpye\r\n";
			sessionThread.transmitType = "BINARY";
		}
		else if(type.equals("A")||type.equals("A N")){
			sendInfo = "200 ASCII tpye\r\n";
			sessionThread.transmitType = "ASCII";
		}
		else if(type.equals("E")){
			sendInfo = "200 EBCDIC tpye\r\n";
			sessionThread.transmitType = "ebcdic";
		}
		else {
			sendInfo = "530 have no this tpye\r\n";
		}
		sessionThread.sendInfo(sendInfo);
	}
	
}
