package lfr.ustc.ftp;

import java.io.File;
import java.io.IOException;

/**
 * Base of the FTP commands: each command is a class named Cmd + its verb, made for one line.
 */
public abstract class CmdManager {

	protected SocketManager sessionThread;

	public CmdManager(SocketManager sessionThread) {
		this.sessionThread = sessionThread;
	}

	/**
	 * Runs the command that the line's first word names, in any case. Before login only USER,
	 * PASS, SYST and QUIT run.
	 */
	public static void dispatchCommand(SocketManager session, String inputString) {
		// Only the first word decides, in any case; a blank line gives "", so 530 before login and
		// 502 after.
		String verb = inputString.trim().split(" ")[0].toUpperCase();
		// matches needs the whole verb, so a longer word such as "USERX" is not let through.
		if (!session.isLogin() && !verb.matches("USER|PASS|SYST|QUIT")) {
			session.sendInfo("530 login first\r\n");
			return;
		}
		Runnable cmd;
		switch (verb) {
		case "USER": cmd = new CmdUSER(session, inputString); break;
		case "PASS": cmd = new CmdPASS(session, inputString); break;
		case "SYST": cmd = new CmdSYST(session, inputString); break;
		case "TYPE": cmd = new CmdTYPE(session, inputString); break;
		case "PWD": cmd = new CmdPWD(session, inputString); break;
		case "CWD": cmd = new CmdCWD(session, inputString); break;
		case "PASV": cmd = new CmdPASV(session, inputString); break;
		case "PORT": cmd = new CmdPORT(session, inputString); break;
		case "LIST": cmd = new CmdLIST(session, inputString); break;
		case "RETR": cmd = new CmdRETR(session, inputString); break;
		case "STOR": cmd = new CmdSTOR(session, inputString); break;
		case "RNFR": cmd = new CmdRNFR(session, inputString); break;
		case "RNTO": cmd = new CmdRNTO(session, inputString); break;
		case "QUIT": cmd = new CmdQUIT(session, inputString); break;
		default:
			session.sendInfo("502 command not implemented\r\n");
			return;
		}
		// The command runs on the caller's thread, not a new one, though it is a Runnable.
		cmd.run();
	}

	/**
	 * All that follows the first space, trimmed; "" when there is none.
	 */
	public static String getParameter(String input) {
		int space = input.indexOf(' ');
		// E.g. "STOR  my file.txt " gives "my file.txt"; spaces inside the name are kept.
		return space == -1 ? "" : input.substring(space + 1).trim();
	}

	/**
	 * Opens the data connection and says 150; answers 425 and gives false when it can't.
	 */
	protected boolean startTransfer(String info) {
		if (!sessionThread.startUsingDataSocket()) {
			sessionThread.sendInfo("425 can't open data connection\r\n");
			return false;
		}
		sessionThread.sendInfo("150 " + info + "\r\n");
		return true;
	}

	/**
	 * The file a command names: from the chroot directory when it begins with "/", else from the
	 * working directory. Null when it falls outside the chroot directory.
	 */
	protected File inputPathToChrootedFile(String param) {
		try {
			// The root is made canonical too, or the prefix test below would compare unlike forms.
			String root = CommonSettings.getChrootDir().getCanonicalPath();
			File file = param.startsWith("/") ? new File(root, param) : new File(
					sessionThread.getWorkingDir(), param);
			// Canonical form resolves ".." and symbolic links before the check, so "/../x" lands
			// outside and gives null.
			file = file.getCanonicalFile();
			// The separator after root keeps a sibling directory whose name merely starts with
			// root's name from passing as inside.
			if (file.getPath().equals(root)
					|| file.getPath().startsWith(root + File.separator)) {
				return file;
			}
		} catch (IOException e) {
		}
		// An IOException while resolving also gives null, and so 550 in the callers.
		return null;
	}
}
