/*
 * Binder callback receiving one FriendReqData. FriendUnit.getFriendReq passes a Stub whose
 * onResult unbinds, then forwards or retries.
 */
package com.syvovio.chuser.friend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of getFriendReq: the friend requests waiting for the user.
 */
public interface OnFriendReqStatus extends IInterface {
	void onResult(FriendReqData result) throws RemoteException;

	/**
	 * Binder side of the callback, handed to the account center.
	 */
	public static abstract class Stub extends Binder implements OnFriendReqStatus {
		private static final String DESCRIPTOR = "com.syvovio.chuser.friend.OnFriendReqStatus";

		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in this process
			// returns it directly.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
