/*
 * Runs one client's FTP control connection on its own thread and holds that session's state: login
 * flag, working directory, encoding, transfer type, pending rename source and credentials. run
 * sends a 220 greeting, then reads lines from the command socket and passes each with this object
 * to CmdManager.dispatchCommand until the client disconnects. File data goes over a separate
 * socket from the DataSocket factory: onPort or onPasv prepares it, startUsingDataSocket opens it
 * and caches its output stream, sendData and receiveFromDataSocket move bytes, and closeDataSocket
 * releases both. Replies go back on the command socket through sendInfo.
 */
package lfr.ustc.ftp;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketManager extends Thread {

	public ServerSocket serverSocket = null;

	public boolean isLogin = false;

	/**
	 * Starts at the chroot directory; setWorkingDir later stores canonical paths only.
	 */
	public File workingDir = CommonSettings.getChrootDir();

	public Socket dataSocket = null;

	/** 用来管理用于数据传输的Socket */
	public DataSocket dataSocketFactory = null;

	OutputStream dataOutputStream = null;

	public String encoding = "UTF-8";

	int authFails = 0;

	public boolean binaryMode = false;

	public String usingDirectory;

	public String transmitType = "BINARY";

	protected File renameFrom = null;

	public static int MAX_AUTH_FAILS = 3;

	public Socket cmdSocket;

	public String userName;

	public String pwd;

	public SocketManager(Socket cmdSocket, DataSocket dataSocketFactory) {
		this.cmdSocket = cmdSocket;
		this.dataSocketFactory = dataSocketFactory;
	}

	/**
	 * 停止对dataSocket的使用 *
	 */
	public void closeDataSocket() {
		if (dataOutputStream != null) {
			try {
				dataOutputStream.close();
			} catch (IOException e) {
			}
			dataOutputStream = null;
		}
		if (dataSocket != null) {
			try {
				dataSocket.close();
			} catch (IOException ex) {
			}
		}
		// Reset even when the socket was already null, so the next startUsingDataSocket starts
		// with no data socket.
		dataSocket = null;
	}

	/**
	 * 准备对dataSocket的使用 *
	 */
	public boolean startUsingDataSocket() {
		try {
			// A null from onTransfer means no data connection could be made; false is returned so
			// the caller can report the failure.
			dataSocket = dataSocketFactory.onTransfer();
			if (dataSocket == null)
				return false;
			dataOutputStream = dataSocket.getOutputStream();
		} catch (IOException e) {
			dataSocket = null;
			return false;
		}
		return true;
	}

	/**
	 * 得到服务器 在pasv模式下，准备接受数据时 在socket接口函数
	 */
	public InetAddress getDataSocketPasvIp() {
		// In passive mode the address to announce is the local address the client already reached
		// on the command connection.
		return cmdSocket.getLocalAddress();
	}

	/**
	 * 循环接受来自客户端的命令 *
	 */
	public void run() {
		sendInfo("220 MobileApFtp  ready\r\n");
		try {
			// Commands are decoded with the platform default charset, independent of the encoding
			// field used for outgoing replies.
			BufferedReader in = new BufferedReader(new InputStreamReader(
					cmdSocket.getInputStream()), 8192);
			String line;
			// The loop ends when the client closes its side (readLine returns null) or a read
			// throws; both paths reach closeSocket.
			while ((line = in.readLine()) != null) {
				CmdManager.dispatchCommand(this, line);
			}
		} catch (IOException ex) {
		}
		closeSocket();
	}

	/**
	 * 关闭cmdSocket *
	 */
	public void closeSocket() {
		if (cmdSocket != null) {
			try {
				cmdSocket.close();
			} catch (IOException exe) {
			}
		}
	}

	/**
	 * 从dataSocket中读取数据 当dataSocket未激活返回-2 *
	 */
	public int receiveFromDataSocket(byte[] buf) {
		int got = 0;
		if (dataSocket == null)
			return -2;
		if (!dataSocket.isConnected())
			return -2;
		try {
			InputStream in = dataSocket.getInputStream();
			// Possible results: a positive byte count, -1 at end of stream, 0 after an
			// IOException, and -2 when no connected data socket exists.
			do {
				got = in.read(buf, 0, buf.length);
			} while (got == 0);
		} catch (IOException exe) {
			got = 0;
		}
		return got;
	}

	/**
	 * 使用cmdSocket发送命令消息 *
	 */
	public boolean sendInfo(String sendInfo) {

		try {
			byte sendInfoBytes[] = sendInfo.getBytes(encoding);
			// A new buffer is made and flushed on each call, so the whole reply is sent before
			// returning; on failure the command socket is closed, which makes the blocked readLine
			// in run throw and ends the thread.
			BufferedOutputStream out = new BufferedOutputStream(cmdSocket
					.getOutputStream(), 10240);
			out.write(sendInfoBytes);
			out.flush();
		} catch (IOException ex) {
			closeSocket();
			return false;
		}
		return true;
	}

	/**
	 * 使用dataSocket发送数据 *
	 */
	public boolean sendData(byte[] sendBytes, int offset, int len) {
		if (dataOutputStream == null)
			return false;
		try {
			dataOutputStream.write(sendBytes, offset, len);
		} catch (IOException ex) {
			return false;
		}
		return true;
	}

	/**
	 * Returns false when the stream is missing or encoding or writing fails.
	 */
	public boolean sendData(String sendInfo) {
		if (dataOutputStream == null)
			return false;
		byte sendbyte[] = null;
		try {
			sendbyte = sendInfo.getBytes(this.encoding);
			dataOutputStream.write(sendbyte, 0, sendbyte.length);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	protected Socket getSocket() {
		return cmdSocket;
	}

	/**
	 * 直接调用dataSocketFactory进行处理 *
	 */
	public boolean onPort(InetAddress dest, int port) {
		return dataSocketFactory.onPort(dest, port);
	}

	public boolean isLogin() {
		return isLogin;
	}

	public File getWorkingDir() {
		return workingDir;
	}

	/**
	 * 直接调用dataSocketFactory进行处理 *
	 */
	public int onPasv() {
		return dataSocketFactory.onPasv();
	}

	public void setWorkingDir(File workingDir) {
		try {
			// Canonical form resolves ".." and symbolic links, so chroot/a/../b becomes chroot/b;
			// if resolution throws, the previous directory is kept.
			this.workingDir = workingDir.getCanonicalFile().getAbsoluteFile();
		} catch (IOException e) {
		}
	}

	public Socket getDataSocket() {
		return dataSocket;
	}

	public File getRenameFrom() {
		return renameFrom;
	}

	public void setRenameFrom(File renameFrom) {
		this.renameFrom = renameFrom;
	}

	public void setDataSocket(Socket dataSocket) {
		this.dataSocket = dataSocket;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
