/*
 * Sends params[0] as one text line over a new TCP connection to MainActivity.SERVER_IP and
 * SERVER_PORT, on the AsyncTask background thread. The static MainActivity.sending flag marks a
 * send in progress, and tasks started meanwhile skip sending.
 */
package com.renvotro.eyem;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class OnceTCPClient extends AsyncTask<String, Void, Void> {
	protected static String SERV_IP = "192.168.0.1";
	protected static int PORT = 8089;
	private BufferedReader networkReader;
	private BufferedWriter networkWriter;

	@Override
	// 소켓/TCP 메시지 교환
	protected Void doInBackground(String... params) {
		// When the flag is already set, the message is dropped rather than queued.
		if (!MainActivity.sending) {
			MainActivity.sending = true;
			Socket sock = null;
			try {
				Define.Log("server connecting");
				InetAddress serverAddr = InetAddress.getByName(MainActivity.SERVER_IP);
				sock = new Socket(serverAddr, MainActivity.SERVER_PORT);
				// Limits blocking reads to 2000 ms; it does not limit the connect call above.
				sock.setSoTimeout(2000);

				DataInputStream input = new DataInputStream(
						sock.getInputStream());
				Define.Log("Sending");
				PrintWriter out = new PrintWriter(new BufferedWriter(
						new OutputStreamWriter(sock.getOutputStream())), true);

				// buffered writer를 사용하면 flush 호출
				out.println(params[0]);

				// 스트림과 소켓 닫기
				input.close();
				out.close();
				sock.close();

			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// 중간에 실패해도 소켓은 닫습니다.
				if (sock != null)
					try {
						// Closing a socket that is already closed has no effect, so the success
						// path closing it twice does no harm.
						sock.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			Define.Log("Send Code");
			// This line is also reached after a caught exception, so later tasks can send again.
			MainActivity.sending = false;
		} else
			Define.Log("Pass");
		return null;
	}

	public void ReadSock(DataInputStream data) throws IOException {
		byte[] datafile = new byte[1024];
		data.read(datafile);
	}

}
