/*
 * Keeps one shared XMPP connection for talking to air-conditioner devices, whose serial numbers
 * are used as roster contacts and chat partners. login() attaches the packet filter, connection
 * listener and chat listener, then retries until it is logged in, registering the account when the
 * server rejects the credentials. After that it adds the roster listener and starts the client
 * ping. Presence events update the device list held by AirApplication, heartListnerList and
 * queryList. Per-device DeviceChat objects send JSON requests, and replies reach the static
 * observer only while ACDataEngine.mMode is 1. All state is static, so every caller shares one
 * connection and one observer.
 */
package com.syvovio.acsmart.air.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.DevList;
import com.syvovio.acsmart.air.page1.HomePage;
import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.smartcontrol.XMPPObserver;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;

public class XmppControl {

	protected static boolean isCloseHeart;

	/**
	 * Replaced only by createDeviceChat and createDeviceChatOnlineLow; the other factory methods
	 * work on local DeviceChat instances and leave this field alone.
	 */
	public static DeviceChat mCurChat;

	/**
	 * Set by the static initializer and fetched again from XmppConnection on every login attempt;
	 * apart from createUser, the methods here use it without a null check.
	 */
	public static XMPPTCPConnection connection;
	/**
	 * Receives UI callbacks, and nearly every notification also requires ACDataEngine.mMode == 1.
	 * When it is an Activity it also supplies string resources and SharedPreferences.
	 */
	public static XMPPObserver observer;
	
	/**
	 * Serials that came online while mode is 1; each is added at most once, and nothing here
	 * removes them.
	 */
	public static List<String> queryList = new ArrayList<String>();
	/**
	 * Serials currently seen as online. Copy-on-write, so code iterating it gets a snapshot while
	 * presence callbacks add or remove entries.
	 */
	public static List<String> heartListnerList = new CopyOnWriteArrayList<String>();
	
	/**
	 * observer is still null when this static field is initialized, which is why login calls
	 * setObserver on every attempt before registering the listener.
	 */
	private static TaxiConnectionListener mConnectionListener = new TaxiConnectionListener(
			observer);
	
	private static ChatManagerListener mChatManagerListener = new DeviceChatManagerListener();
	private static final int PING_WAIT_TIME = 5000;
	private static boolean mIsPinging = false;
	private static boolean mStopPing = false;
	/**
	 * Given to XMPPClientPing at the end of login: a failed ping sets the app-wide XMPP error flag
	 * and asks the connection listener to refresh the UI, and a successful connect clears the
	 * flag.
	 */
	private static XMPPClientPing.ClientPingLisentener mClientPingLisentener = new XMPPClientPing.ClientPingLisentener() {

		@Override
		public void pingFailure() {
			AirApplication.getInstance().setXmppError(true);
			mConnectionListener.notifyUpdateUI();
		}

		@Override
		public void connectSuccess() {
			Log.d("xmppdebug", "connectSuccess");
			AirApplication.getInstance().setXmppError(false);
		}
	};

	static {
		// Runs before any static method, so connection already holds the singleton's connection on
		// first use.
		connection = XmppConnection.getInstance().getConnection();
	}

	/**
	 * Connects, logging and ignoring any failure, then tries to register the account. Returns "0"
	 * only when there is no connection, and "" otherwise, whatever regist reports.
	 */
	public static String createUser(String username, String password) {
		if(connection == null){
			return "0";
		}
		try {
			connection.connect();
			UtilLog.d("RegistActivity xmpp connect success");
		} catch (Exception e2) {
			UtilLog.d("RegistActivity xmpp connect failed");
			e2.printStackTrace();
		}
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("android", "geolo_createUser_android");
		regist(username, password, attributes);
		return "";
	}

	/**
	 * Returns true only when createAccount returns normally; the three caught Smack exceptions are
	 * printed and give false, and any other exception propagates.
	 */
	public static boolean regist(String username, String password,
			Map<String, String> attributes) {
		boolean result = false;
		AccountManager accountManager = AccountManager.getInstance(connection);
		try {
			accountManager.createAccount(username, password, attributes);
			result = true;
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Only logs each roster entry's name, JID and subscription status.
	 */
	public static void getFrends(){
		UtilLog.d("XmppControl ---------------------getFrends name: ");
		Collection<RosterEntry> rosterlist= connection.getRoster().getEntries();     
		for (RosterEntry rosterEntry : rosterlist) {  
			UtilLog.d("XmppControl ---------------------getFrends name: "+rosterEntry.getName()+",jid: "+rosterEntry.getUser()+" status= "+rosterEntry.getStatus());     
		} 
	}

	/**
	 * Synchronized, so concurrent callers wait their turn. The loop ends only on a successful
	 * login or when the server reports the user as already logged in.
	 */
	public static synchronized void login(String username, String password) {
		UtilLog.d("XMPPControl login username=" + username);
		int count = 0;
		// keep retrying until the login succeeds
		while (true) {
			Log.d("xmppdebug", "login :"+count);
			try {
				// Listeners are attached before connect(), so packets that arrive during login
				// already pass through packetFilter and the chat manager listener.
				connection = XmppConnection.getInstance().getConnection();
				connection.addPacketListener(packetListener, packetFilter);
				mConnectionListener.setObserver(observer);
				connection.addConnectionListener(mConnectionListener);			
				ChatManager.getInstanceFor(connection)
						.addChatListener(mChatManagerListener);
				connection.connect();
				// The third argument is the XMPP resource for this session.
				connection.login(username, password, "xmpp.example/");
				sendPresence(1);
				UtilLog.d("XMPPControl login user=" + connection.getUser());
				break;
			}catch (SmackException.AlreadyLoggedInException e){
				Log.d("xmppdebug", "AlreadyLoggedInException:"+e);
				sendPresence(1);
				e.printStackTrace();
				break;
			}catch(SASLErrorException er){
				er.printStackTrace();
				if(er.toString().contains("not-authorized")){
					Log.d("xmppdebug", "register");
					createUser(username,password);
				}
				try {
					Thread.sleep(5*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}catch (Exception e) {
				Log.d("xmppdebug", "login Exception:"+e);
				UtilLog.e("errr login xmpp");
				e.printStackTrace();
				try {
					Thread.sleep(10*1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
			count = count + 1;
		}
		// Runs once per successful login: announces chat-mode presence, starts roster presence
		// tracking, logs the roster and starts the client ping with mClientPingLisentener.
		sendPresence(1);
		rosterStatusListen();
		getFrends();
		XMPPClientPing ping = XMPPClientPing.getInstanceFor(connection);
		ping.setClientPingLisentener(mClientPingLisentener);
		ping.start();
	}

	/**
	 * All presence handling happens inside packetFilter.accept, which decides which packets reach
	 * this listener.
	 */
	private static PacketListener packetListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {

		}
	};

	/**
	 * If the connection is down, the exception is printed and the packet is dropped.
	 */
	private static void sendPacket(Packet packet) {
		try {
			connection.sendPacket(packet);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts as a handler as well as a filter: accept() sends or records things before returning its
	 * decision.
	 */
	private static PacketFilter packetFilter = new PacketFilter() {

		@Override
		public boolean accept(Packet packet) {
			if (packet instanceof Presence) {
				Presence presence = (Presence) packet;
				if (presence.getType().equals(Presence.Type.subscribed)) {
					UtilLog.d("PacketFilter accept:" + packet.getFrom() + "同意加为好友");
					String str = "PacketFilter accept:" + packet.getFrom() + "同意加为好友";
					RecordHabitUtil.writeRecordFile(str);
					return true;
				} else if (presence.getType().equals(Presence.Type.subscribe)) {
					UtilLog.d("PacketFilter accept:" + packet.getFrom() + "请求加为好友");
					Presence presence2 = new Presence(Presence.Type.subscribe);
					presence2.setTo(packet.getFrom());
					presence2.setMode(Presence.Mode.available);
					sendPacket(presence2);
					return true;
				} else if (presence.getType().equals(Presence.Type.unsubscribe)) {
					UtilLog.d("PacketFilter accept:" + packet.getFrom() + "删除自己");
					UtilLog.d("PacketFilter accept:get packet " + packet.toXML());
					removeFriend(StringUtils.parseName(packet.getFrom()));
					return true;
				}
			}
			// Non-presence packets and all other presence types are rejected.
			return false;
		}
	};

	/**
	 * Builds the bare JID from the account and the server domain, uses the account as the nickname
	 * with no groups, and records the addition; failures are only logged.
	 */
	public static void addFriend(String account) {
		try {
			UtilLog.d("XMPPControl addFriend entriesAdded------username-" + account);
			Roster roster = connection.getRoster();
			roster.createEntry(account + "@xmpp.example", account, null);	
			String str = "添加新设备为好友" + account;
			RecordHabitUtil.writeRecordFile(str);
		} catch (Exception e) {
			UtilLog.d("XMPPControl addFriend entriesAdded------e-" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Looks the entry up by the same bare JID form as addFriend; any failure is caught and
	 * printed.
	 */
	public static void removeFriend(String account) {
		try {
			Roster roster = connection.getRoster();
			RosterEntry entry = roster.getEntry(account + "@xmpp.example");
			roster.removeEntry(entry);
			String str = "移除设备" + account;
			RecordHabitUtil.writeRecordFile(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * type maps 0 to available, 1 to chat, 2 to dnd, 3 to away and 4 to xa; any other value keeps
	 * the available mode set in the constructor. The status text is "available" and the priority
	 * 0.
	 */
	public static void sendPresence(int type) {
		Presence presence = new Presence(Presence.Type.available, "available", 0, Presence.Mode.available);
		switch (type) {
		case 0:
			presence.setMode(Presence.Mode.available);
			break;
		case 1:
			presence.setMode(Presence.Mode.chat);
			break;
		case 2:
			presence.setMode(Presence.Mode.dnd);
			break;
		case 3:
			presence.setMode(Presence.Mode.away);
			break;
		case 4:
			presence.setMode(Presence.Mode.xa);
			break;
		default:
			break;
		}
		sendPacket(presence);
	}

	/**
	 * Needs a live connection; login calls it only after the retry loop has succeeded.
	 */
	public static void rosterStatusListen(){
		Roster roster = connection.getRoster();
		roster.addRosterListener(mRosterListener);
	}
	
	private static RosterListener mRosterListener = new RosterListener() {

		@Override
		public void presenceChanged(Presence presence) {
			String isFrom = presence.getFrom();
			if(isFrom != null){
				try {
					String resource = isFrom.substring(isFrom.indexOf("/")+1);
					if(resource.equals("xmpp.example")){
					}else{
						if(isFrom.contains("882288@")){
						}else{
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			// From here on isFrom holds the serial, the text before the first '@': "ab12@host/res"
			// becomes "ab12", and a null sender becomes "".
			isFrom = getSn(isFrom);
			}
			// Only type available counts as online; unavailable and every other type take the
			// offline path.
			if ((Presence.Type.available).equals(presence.getType())) {
				UtilLog.d("presenceChanged ---" + presence.getFrom()
						+ "------online");
				String str = "设备在线提示" + presence.getFrom();
				RecordHabitUtil.writeRecordFile(str);
				updateRemoteAndWebDeviceList(isFrom,true);
			} else {
				UtilLog.d("talvevan","xmpp friend offline!!");
				UtilLog.d("presenceChanged ---" + presence.getFrom()
						+ "---------offfline");
				updateRemoteAndWebDeviceList(isFrom, false);
				String str = "设备离线提示" + presence.getFrom();
				RecordHabitUtil.writeRecordFile(str);
				// On the offline path the observer also gets updateStatus for the serial.
				if (observer != null && ACDataEngine.mMode == 1) {
					observer.updateStatus(isFrom, true);
				}
			}
		}

		@Override
		public void entriesUpdated(Collection<String> paramCollection) {
			if (observer != null && ACDataEngine.mMode == 1) {
				observer.entriesUpdated();
			}
			Iterator<String> it1 = paramCollection.iterator();
			String user = "";
			if (it1.hasNext()) {
				user = it1.next();
			}
			UtilLog.d("XMPPControl entriesUpdated--------"
					+ connection.getRoster().getUnfiledEntryCount());
		}

		@Override
		public void entriesDeleted(Collection<String> paramCollection) {
			if (observer != null && ACDataEngine.mMode == 1) {
				observer.entriesDeleted();
			}
			String user = "";
			Iterator<String> it1 = paramCollection.iterator();
			if (it1.hasNext()) {
				user = it1.next();

				Presence subscription = new Presence(
						Presence.Type.unsubscribe);
				subscription.setTo(user);
				subscription.setMode(Presence.Mode.available);
				sendPacket(subscription);
			}

			UtilLog.d("XMPPControl entriesDeleted--------");
		}

		@Override
		public void entriesAdded(Collection<String> paramCollection) {
			if (observer != null && ACDataEngine.mMode == 1) {
				observer.entriesAdded();
			}
			String user = "";
			Iterator<String> it1 = paramCollection.iterator();
			if (it1.hasNext()) {
				user = it1.next();
			}
			UtilLog.d("XMPPControl rosterStatusListen entriesAdded------user-" + user);
			String str = "添加设备好友：" + user;
			RecordHabitUtil.writeRecordFile(str);
		}
		
		// Changes device statuses only when observer is an Activity, matching serials
		// case-insensitively. Online handling also needs mode 1: with mode 0 an available presence
		// takes the else branch, so the device is marked offline and removed from
		// heartListnerList.
		private void updateRemoteAndWebDeviceList(String acsn,boolean isOnline){
			UtilLog.d("updateRemoteAndWebDeviceList------sn="+acsn);
			if(observer != null && observer instanceof Activity){
				Activity activity = ((Activity) observer);
				LinkedList<Device> mListDevices = AirApplication.getInstance().getDevList();
				for(int index = 0;index < mListDevices.size();index++){
					Object ac_sn = mListDevices.get(index).acsn;
					// Casts acsn to String; a device whose acsn is not a String throws
					// ClassCastException here.
					String sn = (String) ac_sn;
					if(acsn.equalsIgnoreCase(sn)){
						if(isOnline && ACDataEngine.mMode ==1 ){
							if(!heartListnerList.contains(acsn)){
								UtilLog.d("updateRemoteAndWebDeviceList add sn = "+acsn);
								heartListnerList.add(acsn);
								UtilLog.d("updateRemoteAndWebDeviceList heartListnerList.size() = "+heartListnerList.size());
							}
							UtilLog.d("updateRemoteAndWebDeviceList----equal--online");
							mListDevices.get(index).status = activity.getString(R.string.online);
							// Both branches add the serial only if it is absent; an empty list
							// always gets it.
							if(queryList.size() > 0){
								if(!queryList.contains(acsn)){
									queryList.add(acsn);
								}
							}else if(queryList.size() == 0){
								queryList.add(acsn);
							}
							// A DevList observer redraws just this device's row.
							if(observer instanceof DevList){
								((DevList)observer).refreshDevlistStatus(true,acsn);
							}
						}else{
							if(heartListnerList.contains(acsn)){
								UtilLog.d("updateRemoteAndWebDeviceList remove sn = "+acsn);
								heartListnerList.remove(acsn);
							}
							UtilLog.d("updateRemoteAndWebDeviceList---equal---offline");
							mListDevices.get(index).status = activity.getString(R.string.offline);
						}
					}
				}
			}
			// presenceChanged is sent whether or not any device matched.
			if (observer != null && ACDataEngine.mMode == 1) {
				observer.presenceChanged();
			}
		}
		
		// Returns "" for null and otherwise the part before the first '@', or the whole string if
		// there is no '@'.
		private String getSn(String isFrom){
			String snString = "";
			if(isFrom != null){
				try {
					UtilLog.d("StackOverflowError == "+isFrom);
					snString = isFrom.split("@")[0];
				}catch(Exception e){
					e.printStackTrace();
				}catch(StackOverflowError e){
					e.printStackTrace();
				}
			}
			return snString;
		}
	};

	/**
	 * Blocks the calling thread, sending "heart" every 10 s while connected, so it must not run on
	 * the UI thread. Replies on this chat are read and then ignored.
	 */
	public static synchronized void createChat(String user) throws Exception { 
		UtilLog.d("XMPPControl createChat!!");
		try {
			ChatManager chatmanager = ChatManager.getInstanceFor(connection);
			Chat newChat = chatmanager.createChat(user + "@xmpp.example",
					new MessageListener() {
						public void processMessage(Chat chat, Message message) {
							String msg = message.getBody();
						}
					});
			while(connection.isConnected()){
				Thread.sleep(10*1000);
				String msg = "heart";
				newChat.sendMessage(msg);
			}
		} catch (Exception e) {
			UtilLog.d("XMPPControl createChat出错了，出错了");
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the shared mCurChat and sends an "instantstatus" request to the device.
	 */
	public static void createDeviceChat(String user, String useid) {
			mCurChat = new DeviceChat();
			mCurChat.createChat(user, useid);
	}

	/**
	 * Opens a chat without sending anything and stores it as mCurChat.
	 */
	public static void createDeviceChatOnlineLow(String user, String useid) {
		mCurChat = new DeviceChat();
		mCurChat.sn = user;
		mCurChat.createChatOnlineLow(user, useid);
	}


	/**
	 * The local variable hides the static mCurChat, so the caller gets an independent chat and the
	 * shared one is left as it was.
	 */
	public static DeviceChat createDeviceChatGPS(String user, String useid){
		DeviceChat mCurChat = new DeviceChat();
		mCurChat.createChatOnlineLow(user, useid);
		return mCurChat;
	}
	/**
	 * One-off "getGroupSwitch" request; the instance is not kept, and replies arrive through its
	 * message listener.
	 */
	public static void createGetStatusDeviceChat(String user, String useid) {
			DeviceChat mCurTempChat = new DeviceChat();
			mCurTempChat.createTempChat(user, useid, true);
	}

	/**
	 * One-off "getMulityModes" request.
	 */
	public static void getMulityStatusDeviceChat(String user, String useid) {
		DeviceChat mCurTempChat = new DeviceChat();
		mCurTempChat.createMulityChat(user, useid);
	}

	/**
	 * Opens a fresh chat only to send the "offline" action to the device.
	 */
	public static void createDeviceChatToCloseUser(String user, String useid) {
			DeviceChat mCurChat = new DeviceChat();
			mCurChat.closeChat(user, useid);
	}

	/**
	 * Each method detaches the listener from the previous chat, sets sn, opens a chat with the
	 * device's bare JID and may send JSON built by Utils.getAcGetStatusCodeJson from an action
	 * name, useid, the serial and a fixed code.
	 */
	public static class DeviceChat{

		public String sn;
		public Chat newChat;
		public MyMessageListener messageListener;

		/**
		 * Forwards only non-null bodies, and only while an observer exists and mode is 1.
		 */
		class MyMessageListener implements MessageListener {
			@Override
			public void processMessage(Chat chat, Message message) {
				UtilLog.d("XMPPControl processMessage from");
				UtilLog.d("talvevan","getGroupSwitch invoked!!!!!!");
				Gson gson = new Gson();
				UtilLog.d("XMPPControl message="+gson.toJson(message));
				if (message.getBody() != null) {
					UtilLog.d("XMPPControl Received from 【" + message.getFrom()
							+ "】 message: " + message.getBody());
					if (observer != null && ACDataEngine.mMode == 1) {
						observer.processMessage(message.getFrom(),
								message.getBody());
					}
				}
			}
		}

		public void createChat(String user, String useid) {
			try {
				UtilLog.d("XMPPControl createChat user=" + user);
				ChatManager chatmanager = ChatManager.getInstanceFor(connection);
				// Detaching first stops the old chat from forwarding replies once it has been
				// replaced.
				if (newChat != null) {
					newChat.removeMessageListener(messageListener);
					newChat = null;
				}
				sn = user;
				messageListener = new MyMessageListener();
				newChat = chatmanager.createChat(user + "@xmpp.example",
						messageListener);
				String jason = new Utils().getAcGetStatusCodeJson("instantstatus", useid, user, "1281");
				UtilLog.d("XMPPControl DeviceChat createChat getAllStatus jason="+jason);
				String msg = new String(), tempjason = new String();			
				tempjason = jason;
				// Encodes with the default charset and decodes as UTF-8; on Android, whose default
				// charset is UTF-8, the text comes out the same.
				msg = new String(tempjason.getBytes(), "utf-8");
				newChat.sendMessage(msg);
			} catch (Exception e) {

				UtilLog.d("XMPPControl DeviceChat createChat e=" + e.toString());

			}

		}

		public void createChatOnlineLow(String user, String useid) {
			try {
				ChatManager chatmanager = ChatManager.getInstanceFor(connection);
				if (newChat != null) {
					newChat.removeMessageListener(messageListener);
					newChat = null;
				}
				this.sn = user;
				messageListener = new MyMessageListener();
				newChat = chatmanager.createChat(user + "@xmpp.example",
						messageListener);
			} catch (Exception e) {
				e.printStackTrace();
				UtilLog.d("XMPPControl DeviceChat createChat e=" + e.toString());
			}
		}

		public void createTempChat(String user, String useid,boolean getGroup) {
			try {
				UtilLog.d("XMPPControl createChat user=" + user);
				ChatManager chatmanager = ChatManager.getInstanceFor(connection);
				if (newChat != null) {
					newChat.removeMessageListener(messageListener);
					newChat = null;
				}
				this.sn = user;
				messageListener = new MyMessageListener();
				newChat = chatmanager.createChat(user + "@xmpp.example",
						messageListener);
				
				// When getGroup is false, only the chat is opened and nothing is sent.
				if(getGroup){
					String jason = new Utils().getAcGetStatusCodeJson("getGroupSwitch", useid, user, "1281");
					UtilLog.d("XMPPControl DeviceChat createChat getGroupSwitch jason="+jason);
					String msg = new String(), tempjason = new String();			
					tempjason = jason;
					msg = new String(tempjason.getBytes(), "utf-8");
					// The request is also written to the group-switch record file.
					RecordHabitUtil.writeGroupSwitchFile("查询GetGroupSwitch:" + msg);
					newChat.sendMessage(msg);
				}
			} catch (Exception e) {

				UtilLog.d("XMPPControl DeviceChat getGroupSwitch createChat e=" + e.toString());

			}
		}
		
		public void createMulityChat(String user, String useid){
			try {
				UtilLog.d("XMPPControl createChat user=" + user);
				ChatManager chatmanager = ChatManager.getInstanceFor(connection);
				if (newChat != null) {
					newChat.removeMessageListener(messageListener);
					newChat = null;
				}
				this.sn = user;
				messageListener = new MyMessageListener();
				newChat = chatmanager.createChat(user + "@xmpp.example",
						messageListener);
				String jason = new Utils().getAcGetStatusCodeJson("getMulityModes", useid, user, "1281");
				UtilLog.d("XMPPControl DeviceChat createChat getGroupSwitch jason="+jason);
				String msg = new String(), tempjason = new String();			
				tempjason = jason;
				msg = new String(tempjason.getBytes(), "utf-8");
				newChat.sendMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
				UtilLog.d("XMPPControl DeviceChat getGroupSwitch createChat e=" + e.toString());
			}
		}

		public void closeChat(String user, String useid) {
			try {
				UtilLog.d("XMPPControl closeChat user=" + user);
				ChatManager chatmanager = ChatManager.getInstanceFor(connection);
				if (newChat != null) {
					newChat.removeMessageListener(messageListener);
					newChat = null;
				}
				this.sn = user;
				messageListener = new MyMessageListener();
				newChat = chatmanager.createChat(user + "@xmpp.example",
						messageListener);
				String jason = new Utils().getAcGetStatusCodeJson("offline", useid, user, "1281");
				UtilLog.d("XMPPControl DeviceChat createChat getAllStatus jason="+jason);
				String msg = new String(), tempjason = new String();			
				tempjason = jason;
				msg = new String(tempjason.getBytes(), "utf-8");
				newChat.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				UtilLog.d("XMPPControl DeviceChat createChat e=" + e.toString());

			}
		}

		/**
		 * Blocks, sending "heart" every 10 s until the connection drops or newChat becomes null;
		 * send failures are logged and the loop goes on.
		 */
		public void sendHeart(String user) {
			UtilLog.d("XMPPControl sendHeart heart=" + user);
			while(connection.isConnected()&&newChat!=null){
				try {
					Thread.sleep(10*1000);
					String msg = "heart";
					newChat.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					UtilLog.d("XMPPControl DeviceChat sendHeart e=" + e.toString());
				}
			}
		}


		/**
		 * With mode 1, a HomePage observer starts its heart timer and the method goes on, while
		 * any other observer makes it return at once; with no observer or another mode it goes
		 * straight to the send. It then sends a getGroupSwitch request, or reports "checknet" to
		 * the observer when there is no connection or chat.
		 */
		private void initHeart(String user, String useid) {
			if(observer != null && ACDataEngine.mMode == 1){
				if(observer instanceof HomePage){
					((HomePage)observer).heartTimer();
				}else{
					return;
				}
			}

			if(connection.isConnected()&&newChat!=null){
				String jason = new Utils().getAcGetStatusCodeJson("getGroupSwitch", useid, user, "1281");
				String msg = new String(), tempjason = new String();
				try {
					tempjason = jason;
					msg = new String(tempjason.getBytes(), "utf-8");
					newChat.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}catch (SmackException.NotConnectedException e1) { 
					e1.printStackTrace();
				} catch (XMPPException e1) {
					e1.printStackTrace();
				}
			}else{
				if(observer != null && ACDataEngine.mMode == 1){
					observer.processMessage("", "checknet");
				}
			}
		}

		/**
		 * Does nothing when disconnected or when no chat is open; the command is sent as a raw
		 * string.
		 */
		public void sendComand(String command) {
			try {
				UtilLog.d("XMPPControl sendComand command=" + command);
				if (connection.isConnected() && newChat != null) {
					String tempcommand = command, msg = new String();
					msg = new String(tempcommand.getBytes(), "utf-8");
					newChat.sendMessage(msg);

				}
			} catch (Exception e) {
				e.printStackTrace();
				UtilLog.d("XMPPControl DeviceChat sendComand e=" + e.toString());
			}
		}
	};
	
	/**
	 * Attaches a message listener to every chat, whether this client or the remote side created
	 * it.
	 */
	public static class DeviceChatManagerListener implements ChatManagerListener{

		@Override
		public void chatCreated(Chat paramChat, boolean paramBoolean) {
			paramChat.addMessageListener(new MessageListener() {
				@Override
				public void processMessage(Chat paramChat,
						final Message paramMessage) {
					try {
						String user = XmppConnection.getInstance().getConnection().getUser();
						user = StringUtils.parseName(user);
						String from = paramMessage.getFrom();
						String msg = paramMessage.getBody();

						UtilLog.d("XMPPControl chatCreated getBody="+msg+" from ="+from);
						if (paramMessage.getBody() != null) {
							// The sender's local part is the serial; a sender without '@' throws
							// here, and the outer catch handles it.
							String acsn = from.substring(0, from.indexOf("@"));
							boolean isContain = false;
							List<Device> devListReal = AirApplication.getInstance().getDevList();
							// Messages are handled only when the sender matches a device in the
							// app's list, case-insensitively.
							if(devListReal != null && devListReal.size()>0 ){
								for(Device device : devListReal){
									String sn = device.acsn;
									if(sn.equalsIgnoreCase(acsn)){
										isContain = true;
										break;
									}
								}
							}
							if (isContain) {
								try {
									// A getGroupSwitch reply stores the current time in
									// milliseconds under "<serial>_requestTime" in the "heart"
									// preferences. This needs observer to be an Activity;
									// otherwise the inner catch logs the failure and processing
									// continues.
									if (msg.contains("getGroupSwitch")) {
										SharedPreferences time = ((Activity) observer).getSharedPreferences("heart",0);
										time.edit().putLong(acsn + "_requestTime", new Date().getTime()).commit();
										UtilLog.d("checkDeviceOnline save time  == "+ acsn + "_requestTime  "+ new Date().getTime());
										updateDevListStatus(acsn.trim());
									}
								}catch (Exception e) {
									UtilLog.d("talvevan","DeviceChatManagerListener inner exception!!");
									e.printStackTrace();
								}
								
								// Chats created locally (paramBoolean true) already forward bodies
								// through MyMessageListener, so only remotely created chats
								// forward here, and no message reaches the observer twice.
								if (!paramBoolean && observer != null&&ACDataEngine.mMode==1) {
									observer.processMessage(paramMessage.getFrom(),
											paramMessage.getBody());
								}
							}
						}
					}catch (Exception e){
						UtilLog.d("talvevan","DeviceChatManagerListener outer exception!!");
						e.printStackTrace();
					}
				}
				// Sets status "1" on the first device whose serial matches, unless the serial
				// starts with "9K", then asks a DevList observer in mode 1 to refresh.
				private void updateDevListStatus(String acsn){
					try {
						LinkedList<Device> mDevList = AirApplication.getInstance().getDevList();;
						if(mDevList != null && mDevList.size()>0 ){
							for(Device mdevice : mDevList){
								String sn = mdevice.acsn;
								if(sn.equalsIgnoreCase(acsn) && !acsn.startsWith("9K")){
									mdevice.status = "1";
									if(observer != null&&ACDataEngine.mMode==1){
										if(observer instanceof DevList){
											((DevList)observer).refreshDevListUI();
										}
									}
									break;
								}
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
		

	}
}
