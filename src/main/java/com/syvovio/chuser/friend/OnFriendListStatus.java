/*
 * Binder callback receiving one FriendListData. FriendUnit.getFriendList passes a Stub whose
 * onResult unbinds, then forwards or retries.
 */
package com.syvovio.chuser.friend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of getFriendList: one page of friends.
 */
public interface OnFriendListStatus extends IInterface {
	void onResult(FriendListData result) throws RemoteException;

	/**
	 * Binder side of the callback, handed to the account center.
	 */
	public static abstract class Stub extends Binder implements OnFriendListStatus {
		private static final String DESCRIPTOR = "com.syvovio.chuser.friend.OnFriendListStatus";

		public Stub() {
			// Attaching under DESCRIPTOR lets a lookup in this process find the callback object
			// itself.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
