/*
 * Stand-in for the eyeM camera jig, a device that is not rebuilt here. It listens on 127.0.0.1 at
 * the jig's control port and reads one line per connection, as the app's OnceTCPClient sends it;
 * it prints each code it receives. On "1" (snapshot) it connects to the app's capture port 9999,
 * writes the bytes of the JPEG file that stands for its camera, and closes. Other codes (tilt,
 * video near/far, lamp) are only recorded. It streams no video.
 */
package com.renvotro.eyem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JigStandIn extends Thread {
    static final int CAPTURE_PORT = 9999;

    /** Every code received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final ServerSocket server;
    private volatile File camera;

    public JigStandIn(int controlPort, File camera) throws IOException {
        super("jig-stand-in");
        setDaemon(true);
        this.camera = camera;
        server = new ServerSocket(controlPort, 10, InetAddress.getLoopbackAddress());
    }

    /** The photo that the next snapshot sends. */
    public void setCamera(File camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket control = server.accept()) {
                String code = new BufferedReader(new InputStreamReader(control.getInputStream())).readLine();
                if (code == null) {
                    continue;
                }
                System.out.println("jig: received " + code);
                received.add(code);
                if (code.equals("1") && camera != null) {
                    try (Socket app = new Socket(InetAddress.getLoopbackAddress(), CAPTURE_PORT);
                         OutputStream out = app.getOutputStream()) {
                        out.write(Files.readAllBytes(camera.toPath()));
                    }
                }
            } catch (IOException e) {
                if (!server.isClosed()) {
                    System.out.println("jig: " + e);
                }
            }
        }
    }

    public void close() throws IOException {
        server.close();
    }

    /** java com.renvotro.eyem.JigStandIn PHOTO.jpg [PORT]: runs until killed. */
    public static void main(String[] args) throws Exception {
        JigStandIn jig = new JigStandIn(args.length > 1 ? Integer.parseInt(args[1]) : 8089, new File(args[0]));
        jig.setDaemon(false);
        jig.start();
    }
}
