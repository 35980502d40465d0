/*
 * Lazily creates one shared XMPPTCPConnection with security disabled, automatic reconnection off
 * and a custom socket factory; XMPPClientPing does the keepalive and reconnecting instead.
 * closeConnection stops that pinger, disconnects and clears the singleton, so the next getInstance
 * builds a fresh connection.
 */
package com.syvovio.acsmart.air.util;

import android.util.Log;

import com.syvovio.acsmart.air.page1.IConstants;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class XmppConnection implements IConstants {

    private static XmppConnection instance;
    private XMPPTCPConnection connection = null;

    private String domain = "xmpp-server.example";
    private String domainIp = "203.0.113.43";
    /**
     * Builds the connection but never calls connect().
     */
    private XmppConnection() {
        String url = domain;
        int port =  Integer.parseInt("5222");
        ConnectionConfiguration config = new ConnectionConfiguration(url, port, "tt.com");
        config.setReconnectionAllowed(false);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setSendPresence(true);
        config.setSocketFactory(new CHSocketFactory());
        connection = new XMPPTCPConnection(config);
        config.setDebuggerEnabled(true);
    }

    public static XmppConnection getInstance() {
        // Load the ReconnectionManager class so its static initialisation runs
        try {
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first call builds the connection. Later calls return the same object until
        // closeConnection clears it.
        if (instance == null) {
            Log.d("XMPPLOG","new XmppConnection()");
            instance = new XmppConnection();
        }
        return instance;
    }

    public XMPPTCPConnection getConnection() {
        return connection;
    }

    public void closeConnection() {
        if (instance != null) {
            try {
                // Setting the pinger's stop flag first makes its loop end after the disconnect
                // without reporting failure or reconnecting.
                XMPPClientPing.getInstanceFor(instance.getConnection()).stop();
                instance.getConnection().disconnect();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
            // Clearing both fields means any reference still held to this XmppConnection gets null
            // from getConnection afterwards.
            instance.connection = null;
            instance = null;
        }
    }

}
