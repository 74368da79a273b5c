package lfr.ustc.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FtpServerTest {

	private ServiceController<FtpServer> service;

	private Client client;

	/** A control connection to the server on this machine, which Launch.startSent left listening. */
	static class Client {
		Socket socket;
		BufferedReader in;
		Writer out;

		Client() throws Exception {
			socket = new Socket(InetAddress.getLoopbackAddress(), 8899);
			socket.setSoTimeout(5000);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			assertTrue(in.readLine().startsWith("220"));
		}

		String cmd(String line) throws Exception {
			out.write(line + "\r\n");
			out.flush();
			return in.readLine();
		}

		String login() throws Exception {
			cmd("USER alice");
			return cmd("PASS secret1");
		}

		Socket pasv() throws Exception {
			String reply = cmd("PASV");
			String[] n = reply.substring(reply.indexOf('(') + 1, reply.indexOf(')')).split(",");
			return new Socket(n[0] + "." + n[1] + "." + n[2] + "." + n[3],
					Integer.parseInt(n[4]) * 256 + Integer.parseInt(n[5]));
		}

		/** Reads a whole data connection after the line that opens it, and the closing reply. */
		byte[] read(Socket data, String line) throws Exception {
			assertTrue(cmd(line).startsWith("150"));
			byte[] got = data.getInputStream().readAllBytes();
			data.close();
			assertTrue(in.readLine().startsWith("226"));
			return got;
		}
	}

	@Before
	public void startServer() throws Exception {
		Launch.phone();
		StartServer main = Launch.launch().get();
		main.findViewById(R.id.on_button_normal).performClick();
		service = Launch.startSent(main);
		client = new Client();
	}

	@After
	public void stopServer() throws Exception {
		client.socket.close();
		service.destroy();
	}

	@Test
	public void loginGateAndPasswordCheck() throws Exception {
		CommonSettings.getSettings().edit().putBoolean("needpwd", true)
				.putString("username", "alice").putString("pwd", "secret1").commit();
		assertTrue(client.cmd("syst").startsWith("215"));
		assertTrue(client.cmd("PWD").startsWith("530"));
		assertTrue(client.cmd("USER alice").startsWith("331"));
		assertTrue(client.cmd("PASS wrong").startsWith("530"));
		assertTrue(client.cmd("PWD").startsWith("530"));
		assertTrue(client.login().startsWith("230"));
		assertEquals("257 \"/\"", client.cmd("PWD"));
		assertTrue(client.cmd("TYPE L 8").startsWith("200"));
		assertTrue(client.cmd("XYZ").startsWith("502"));

		Client other = new Client();
		for (int i = 0; i < SocketManager.MAX_AUTH_FAILS; i++) {
			assertTrue(other.cmd("PASS wrong").startsWith("530"));
		}
		assertNull(other.in.readLine());
	}

	@Test
	public void storeListRetrieveAndRename() throws Exception {
		client.login();
		byte[] content = "hello ftp\n\u0000\u00ff".getBytes(StandardCharsets.ISO_8859_1);
		Socket data = client.pasv();
		assertTrue(client.cmd("STOR up.bin").startsWith("150"));
		OutputStream out = data.getOutputStream();
		out.write(content);
		data.close();
		assertTrue(client.in.readLine().startsWith("226"));

		assertArrayEquals(content, client.read(client.pasv(), "RETR /up.bin"));
		String list = new String(client.read(client.pasv(), "LIST"), "UTF-8");
		assertTrue(list, list.matches("-rw-r--r-- 1 owner group 12 \\w{3} \\d\\d \\d\\d:\\d\\d up.bin\r\n"));

		assertTrue(client.cmd("RNFR up.bin").startsWith("350"));
		assertTrue(client.cmd("RNTO moved.bin").startsWith("250"));
		assertTrue(new File(CommonSettings.getChrootDir(), "moved.bin").isFile());
		assertTrue(client.cmd("RNFR up.bin").startsWith("550"));
		assertTrue(client.cmd("RETR ../x").startsWith("550"));
		assertTrue(client.cmd("STOR /../outside.bin").startsWith("550"));
	}

	@Test
	public void secondStartKeepsServing() throws Exception {
		service.startCommand(0, 2);
		FtpServer.serverThread.join();
		assertTrue(FtpServer.isRunning());
		new Client().socket.close();
		assertTrue(new Client().cmd("SYST").startsWith("215"));
	}

	@Test
	public void cwdStaysInsideChroot() throws Exception {
		client.login();
		assertTrue(new File(CommonSettings.getChrootDir(), "docs/sub").mkdirs());
		assertTrue(client.cmd("CWD docs").startsWith("250"));
		assertTrue(client.cmd("CWD sub").startsWith("250"));
		assertEquals("257 \"/docs/sub\"", client.cmd("PWD"));
		assertTrue(client.cmd("CWD /nosuch").startsWith("550"));
		assertTrue(client.cmd("CWD ../../..").startsWith("550"));
		assertEquals("257 \"/docs/sub\"", client.cmd("PWD"));
		assertTrue(client.cmd("CWD /").startsWith("250"));
		assertEquals("257 \"/\"", client.cmd("PWD"));
	}

	@Test
	public void activeModeTransfer() throws Exception {
		client.login();
		Files.write(new File(CommonSettings.getChrootDir(), "a.txt").toPath(),
				"active".getBytes());
		ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		listener.setSoTimeout(5000);
		int port = listener.getLocalPort();
		assertTrue(client.cmd("PORT 1,2,3").startsWith("501"));
		String host = listener.getInetAddress().getHostAddress().replace('.', ',');
		assertTrue(client.cmd("PORT " + host + "," + port / 256 + "," + port % 256).startsWith("200"));
		client.out.write("RETR a.txt\r\n");
		client.out.flush();
		Socket data = listener.accept();
		listener.close();
		assertTrue(client.in.readLine().startsWith("150"));
		assertEquals("active", new String(data.getInputStream().readAllBytes()));
		assertTrue(client.in.readLine().startsWith("226"));
	}
}
