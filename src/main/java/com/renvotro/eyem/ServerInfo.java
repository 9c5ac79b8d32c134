/*
 * Plain holder pairing a server host string with its TCP port.
 */
package com.renvotro.eyem;

class ServerInfo {
    public String serverIP;
    public int serverPort;
}
