/*
 * A Smack Manager, one per connection, that pings the server about every five seconds on a
 * background thread. When a ping fails, it tells the listener and retries connect() until it
 * succeeds or stop() is called. start() spawns a thread that runs ping(); on failure ping() calls
 * reConnect(), which calls start() again after a successful connect, so the cycle repeats. mStoped
 * is the shared flag that ends both loops.
 */
package com.syvovio.acsmart.air.util;

import android.util.Log;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.ping.PingManager;

public class XMPPClientPing extends Manager {
    private static final long PING_WAIT_TIME = 5000;
    private boolean mIsPinging = false;
    private ClientPingLisentener mLisentener;
    private AtomicBoolean mStoped = new AtomicBoolean(false);
    /**
     * Weak keys let a connection and its manager be collected once nothing else holds the
     * connection. The constructor registers each new instance here.
     */
    private static final Map<XMPPConnection, XMPPClientPing> INSTANCES = Collections.synchronizedMap(new WeakHashMap<XMPPConnection, XMPPClientPing>());

    public interface ClientPingLisentener {
        void pingFailure();
        void connectSuccess();
    }

    public void setClientPingLisentener(ClientPingLisentener l) {
        mLisentener = l;
    }

    private XMPPClientPing(XMPPConnection connection) {
        super(connection);
        INSTANCES.put(connection, this);
    }

    /**
     * Synchronized so two callers for the same connection cannot both create a manager.
     */
    public static synchronized XMPPClientPing getInstanceFor(XMPPConnection connection) {
        XMPPClientPing npe = INSTANCES.get(connection);
        if (npe == null) {
            npe = new XMPPClientPing(connection);
        }
        return npe;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag here means start() after stop() resumes pinging.
                mStoped.set(false);
                ping();
            }
        }).start();
    }

    public void stop() {
        mStoped.set(true);
    }

    /**
     * Returns true once stop() has been called and false while running.
     */
    public boolean getPingStatus() {
        return mStoped.get();
    }

    private void ping() {
        // Read before taking the lock, so a second thread that arrives while a loop runs returns
        // at once instead of waiting for the monitor.
        if (mIsPinging) {
            return;
        }

        synchronized (this) {
            mIsPinging = true;
            // Because lastMessage starts at 0, the first delay is huge and the first ping goes out
            // at once. After that, each pass sleeps five seconds until PING_WAIT_TIME has passed
            // since the last successful ping.
            long lastMessage = 0;
            while (!mStoped.get()) {
                long now = System.currentTimeMillis();
                long delay = Math.abs(now - lastMessage);
                if (delay < PING_WAIT_TIME) {
                    try {
                        Thread.sleep(PING_WAIT_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                try {
                    XMPPConnection xmppc = connection();
                    if (xmppc != null) {
                        PingManager pingManager = PingManager.getInstanceFor(xmppc);

                        boolean success = pingManager.pingMyServer();
                        Log.d("xmppdebug", "ping result:" + success);
                        if (!success) {
                            // A false result or NotConnectedException leaves the loop and goes to
                            // the failure handling below. A null connection returns without
                            // telling the listener.
                            break;
                        } else {
                            lastMessage = now;
                        }
                    } else {
                        Log.d("xmppdebug", "connection is null stop");
                        return;
                    }
                } catch (SmackException.NotConnectedException e) {
                    Log.d("xmppdebug", "ping failure : " + e);
                    e.printStackTrace();
                    break;
                }
            }
            mIsPinging = false;
            // After stop() the loop ends quietly. Only an exit that was not requested reports
            // failure and reconnects, on this same thread and still holding the monitor.
            if (!mStoped.get()) {
                if (mLisentener != null) {
                    mLisentener.pingFailure();
                }
                reConnect();
            }
        }
    }

    /**
     * Calls connect() every five seconds until it returns or throws AlreadyLoggedInException, both
     * of which count as success. Any other exception increments count and retries.
     */
    private synchronized void reConnect() {
        boolean success = true;
        int count = 0;
        while (!mStoped.get()) {
            XMPPConnection xmppc;
            Log.d("xmppdebug", "reConnect : " + count);
            try {
                xmppc = connection();
                if (xmppc != null) {
                    xmppc.connect();
                } else {
                    Log.d("xmppdebug", "connection is null stop");
                    return;
                }
            } catch (SmackException.AlreadyLoggedInException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Thread.sleep(PING_WAIT_TIME);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                count++;
                continue;
            }

            if (!mStoped.get()) {
                if (mLisentener != null) {
                    mLisentener.connectSuccess();
                }
            }
            break;
        }
        // When not stopped, start() launches a fresh ping thread. This thread then returns and
        // releases the monitor.
        success = !mStoped.get();
        if (success) {
            start();
        }
    }

}
