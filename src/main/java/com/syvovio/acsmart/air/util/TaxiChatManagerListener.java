/*
 * Passes incoming chat messages to an XMPPObserver. Each created chat gets a listener that hands
 * the sender and body of every message to the observer; any exception is printed.
 */
package com.syvovio.acsmart.air.util;

import com.syvovio.acsmart.air.smartcontrol.XMPPObserver;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

public class TaxiChatManagerListener implements ChatManagerListener {

	public XMPPObserver observer;

	public TaxiChatManagerListener(XMPPObserver observer) {
		super();
		this.observer = observer;
	}

	public void chatCreated(Chat chat, boolean createdLocally) {
		chat.addMessageListener(new MessageListener() {
			public void processMessage(Chat chat, Message msg) {
				try {
					StringUtils.parseName(XmppConnection
							.getInstance().getConnection().getUser());
					msg.getFrom();
					msg.getBody();
					// Messages without a body, or arriving while no observer is set, are dropped.
					if (msg.getBody() != null && observer != null) {
						observer.processMessage(msg.getFrom(), msg.getBody());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
