/*
 * Binder callback receiving one FriendData. FriendUnit shares it across addFriend, agreeFriend,
 * refuseFriend and deleteFriend.
 */
package com.syvovio.chuser.friend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of a friend request, agreement, refusal or deletion.
 */
public interface OnFriendStatus extends IInterface {
	void onResult(FriendData result) throws RemoteException;

	/**
	 * Binder side of the callback, handed to the account center.
	 */
	public static abstract class Stub extends Binder implements OnFriendStatus {
		private static final String DESCRIPTOR = "com.syvovio.chuser.friend.OnFriendStatus";

		public Stub() {
			// attachInterface with DESCRIPTOR lets queryLocalInterface in this process return this
			// same object.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
