/*
 * Prepares one session's data connection, either passively by listening on a local port or
 * actively by recording a client address and port. onPort or onPasv sets the mode, and onTransfer
 * then yields the socket; a passive listener is closed after its single accept.
 */
package lfr.ustc.ftp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class DataSocket {
	
	ServerSocket server = null;

	InetAddress remoteAddr;
	int remotePort;
	
	boolean isPasvMode = true;

	public DataSocket() {
		clearState();
	}

	private void clearState() {
		// ensure that everything gets close first and then set to 0 or null
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
			}
		}

		server = null;
		remoteAddr = null;
		remotePort = 0;
	}

	public boolean onPort(InetAddress remoteAddr, int remotePort) {
		clearState();
		this.remoteAddr = remoteAddr;
		this.remotePort = remotePort;
		return true;
	}
	
	public int onPasv() {
		int port = 0;
		try {
			// Port 0 asks the system for any free port; on failure the caller gets 0.
			server = new ServerSocket(0, 3);
			port = server.getLocalPort();
		} catch (IOException e) {
			clearState();
		}
		return port;
	}

	public Socket onTransfer() {
		Socket socket = null;
		if (server == null) {
			if(remoteAddr != null && remotePort != 0){
				try {
					socket = new Socket(remoteAddr, remotePort);
				} catch (IOException e) {
					clearState();
					return null;
				}
				try {
					// Reads on the active socket give up after five seconds.
					socket.setSoTimeout(5000);
				} catch (Exception e) {
					clearState(); 
					socket = null;
				}
			}else{
				clearState();
			}
		} else {
			try {
				socket = server.accept();
			} catch (Exception e) {
			}
			clearState();
		}
		return socket;
	}
}
