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
		String sendIfo;
		// "L 8" is accepted as binary and "A N" as ASCII.
		if(type.equals("I")||type.equals("L 8")){
			sendIfo = "200 Binary tpye\r\n";
			sessionThread.transmitType = "BINARY";
		}
		else if(type.equals("A")||type.equals("A N")){
			sendIfo = "200 ASCII tpye\r\n";
			sessionThread.transmitType = "ASCII";
		}
		else if(type.equals("E")){
			sendIfo = "200 EBCDIC tpye\r\n";
			sessionThread.transmitType = "ebcdic";
		}
		else {
			sendIfo = "530 have no this tpye\r\n";
		}
		sessionThread.sendInfo(sendIfo);
	}
	
}
