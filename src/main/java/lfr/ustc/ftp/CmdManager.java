package lfr.ustc.ftp;

/**
 * Base of the FTP commands: each command is a class named Cmd + its verb, made for one line.
 */
public abstract class CmdManager {

	protected SocketManager sessionThread;

	public CmdManager(SocketManager sessionThread) {
		this.sessionThread = sessionThread;
	}

	/**
	 * Runs the command that the line's first word names, in any case.
	 */
	public static void dispatchCommand(SocketManager session, String inputString) {
		String verb = inputString.trim().split(" ")[0].toUpperCase();
		Runnable cmd;
		switch (verb) {
		case "USER": cmd = new CmdUSER(session, inputString); break;
		case "SYST": cmd = new CmdSYST(session, inputString); break;
		case "TYPE": cmd = new CmdTYPE(session, inputString); break;
		default:
			session.sendInfo("502 command not implemented\r\n");
			return;
		}
		cmd.run();
	}

	/**
	 * All that follows the first space, trimmed; "" when there is none.
	 */
	public static String getParameter(String input) {
		int space = input.indexOf(' ');
		return space == -1 ? "" : input.substring(space + 1).trim();
	}
}
