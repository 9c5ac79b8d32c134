/*
 * Blocking TCP client for one server. The constructor connects with a five-second timeout and sets
 * isConnected on success; sendData writes one line of text, and run, meant for its own thread,
 * reads the socket until the server closes it, a read fails or close() is called, clearing
 * isConnected in the first two cases. Received bytes land in a buffer and are not passed on.
 */
package com.renvotro.eyem;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class TCPClient implements Runnable {

    private InputStream socketInput=null; // input
    public boolean isConnected = false;
    private Socket socket = null; // 소켓
    private volatile boolean terminate=false;
    private ServerInfo serverInfo = new ServerInfo();

    // 생성자에 서버 정보가 들어옵니다. 그리고 접속 시도까지...
    public TCPClient(String host, int port) {
        // 넘겨받은 IP, Port정보를 세팅한다.
        serverInfo.serverIP = host;
        serverInfo.serverPort = port;
        // 소켓생성 & 접속 시도
        try {
            // Connect errors are only logged, leaving isConnected false and an unconnected socket,
            // so callers must check the flag before sending or starting run.
            socket = new Socket();
            SocketAddress cinfo = new InetSocketAddress(serverInfo.serverIP, serverInfo.serverPort);
            Define.Log("Socket Connecting");
            socket.connect(cinfo, 5000);
            isConnected = true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Define.Log(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Define.Log(e.getMessage());
        }
    }

    public void close() {
        // terminate is volatile so run's loop sees the change on its next pass.
        terminate = true;
        try {
            socket.close(); // 읽기에서 막혀 있는 run 스레드를 깨웁니다.
        } catch (IOException e) {
            Define.Log(e.getMessage());
        }
    }

    // 보내고 싶은 데이터를 String 형태로 전달받습니다.
    public boolean sendData(String txt){
        boolean result = true;
        try{
            // A new autoflushing writer is made per call so println is sent at once; PrintWriter
            // does not throw IOException on write, so false comes only from getOutputStream
            // failing.
            PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
            out.println(txt);
        }
        catch(IOException e){
            Define.Log("Socket Send Exception="+e.getMessage());
            result = false;
        }

        return result;
    }

    public void run() {
        try {
            socketInput = socket.getInputStream();
            do {
                // Socket.isConnected stays true after a successful connect even once the peer
                // leaves, so the loop in practice ends through read returning -1 or throwing.
                if(terminate == true || socket.isConnected() == false){
                    socket.close();
                    return;
                }
                byte[] data_buff = new byte[1024];
                try {
                    if (socketInput.read(data_buff) == -1) {
                        isConnected = false; // 서버가 연결을 닫았습니다.
                        break;
                    }
                    // 여기서 data_buff에는 Socket으로 부터 받은 데이터로 채워져 있습니다.
                    // 따라서 해당 데이터를 읽어서 프로그램에 맞게 처리하시면 됩니다.
                } catch (Exception e) {
                    isConnected = false;
                    Define.Log("Socket read Exception="+e.getMessage());
                    break;
                }
                // 1초마다 돌아갑니다.
                Thread.sleep(1000);
            } while (true);
            socket.close();
        } catch (Exception e) {
            Define.Log("Error2 = " + e);
        }

    }
}
