/*
 * Runs the FTP listener as an Android service. onStart launches a thread that binds a server
 * socket on port 8899. That thread hands off to an inner thread that accepts clients forever,
 * starting and registering a SocketManager for each connection. Sessions are kept in a list
 * guarded by the service's monitor; registration prunes finished sessions, and onDestroy closes
 * every session and the listener. The static serverThread doubles as the running flag read by
 * isRunning, and static helpers report the Wi-Fi address and state from the shared context.
 */
package lfr.ustc.ftp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class FtpServer extends Service implements Runnable {

	protected static int port;

	protected static Thread serverThread = null;

	protected ServerSocket listenSocket;
	boolean listenSocketIsStart = false; // its a flag variable,check if
											// listenSocket is running to listen
											// client ;

	private List<SocketManager> sessionThreads = new ArrayList<SocketManager>();

	private static SharedPreferences settings = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Context myContext = CommonSettings.getContext();
		if (myContext == null) {
			myContext = this.getApplicationContext();
			if (myContext != null) {
				CommonSettings.setContext(myContext);
			}
		}
		init();
	}

	private void init() {
		settings = CommonSettings.getSettings();
		port = 8899;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Any earlier server thread is interrupted before a new one starts.
		while (serverThread != null) {
			serverThread.interrupt();
			serverThread = null;
		}

		serverThread = new Thread(this);
		serverThread.start();
	}

	public static boolean isRunning() {
		if (serverThread != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		StopSessions();
		serverThread = null;
		if (listenSocket != null) {
			try {
				listenSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void run() {
		// A listener this service already runs keeps serving.
		if (listenSocketIsStart) {
			return;
		}
		try {
			listenSocket = new ServerSocket();
			listenSocket.setReuseAddress(true);
			// setReuseAddress must come before bind, so a restart can rebind the port while an
			// earlier socket lingers in TIME_WAIT.
			listenSocket.bind(new InetSocketAddress(port));
		} catch (IOException e) {
			e.printStackTrace();
			// Nothing listens, so isRunning reports false.
			serverThread = null;
			return;
		}

		if (!listenSocketIsStart) {
			new Thread() {
				@Override
				public void run() {
					listenSocketIsStart = true;
					try {
						while (true) {
							Socket clientSocket = listenSocket.accept();
							SocketManager newSession = new SocketManager(
									clientSocket, new DataSocket());
							newSession.start();
							registerSessionThread(newSession);
						}
					} catch (Exception e) {
					}
				}
			}.start();
		}
	}

	private void StopSessions() {
		synchronized (this) {
			for (SocketManager sessionThread : sessionThreads) {
				if (sessionThread != null) {
					sessionThread.closeDataSocket();
					sessionThread.closeSocket(); 
				}
			}
		}
	}

	public static String getWifiIp() {
		Context myContext = CommonSettings.getContext();
		if (myContext == null) {
			throw new NullPointerException("Global context is null");
		}
		WifiManager wifiMgr = (WifiManager) myContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		// getIpAddress packs the IPv4 address with the first octet in the lowest byte.
		int ipAsInt = wifiInfo.getIpAddress();
		return IntToIp(ipAsInt);
	}

	private static String IntToIp(int ipAsInt) {
		// Octets are read from the low byte upward; for example, 0x0100A8C0 gives 192.168.0.1.
		return ""
				+ ((ipAsInt) & 0xFF) + "." 
				+ ((ipAsInt >> 8) & 0xFF) + "."
				+ ((ipAsInt >> 16) & 0xFF) + "." 
				+ (ipAsInt >> 24 & 0xFF);
	}

	public static boolean isWifiEnabled() {
		Context myContext = CommonSettings.getContext();
		if (myContext == null) {
			throw new NullPointerException("Global context is null");
		}
		WifiManager wifiMgr = (WifiManager) myContext
				.getSystemService(Context.WIFI_SERVICE);
		return wifiMgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
	}

	public void registerSessionThread(SocketManager newSession) {
		synchronized (this) {
			List<SocketManager> toBeRemoved = new ArrayList<SocketManager>();

			for (SocketManager sessionThread : sessionThreads) {
				// Only finished sessions are joined, so join returns at once. They are removed
				// after the loop so the list is not changed while it is being iterated.
				if (!sessionThread.isAlive()) {
					try {
						sessionThread.join();
						toBeRemoved.add(sessionThread);
						sessionThread.closeSocket();
					} catch (InterruptedException e) {
					}
				}
			}

			for (SocketManager removeThread : toBeRemoved) {
				sessionThreads.remove(removeThread);
			}

			sessionThreads.add(newSession);
		}
	}

}
