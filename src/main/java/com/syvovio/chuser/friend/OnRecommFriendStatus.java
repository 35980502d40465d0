/*
 * Binder callback receiving one FriendRecommData. FriendUnit.getRecommandFriendList passes a Stub
 * that unbinds, then forwards or retries.
 */
package com.syvovio.chuser.friend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of getRecommandFriendList: users found among the given phone numbers.
 */
public interface OnRecommFriendStatus extends IInterface {
	void onResult(FriendRecommData result) throws RemoteException;

	/**
	 * Binder side of the callback, handed to the account center.
	 */
	public static abstract class Stub extends Binder implements OnRecommFriendStatus {
		private static final String DESCRIPTOR = "com.syvovio.chuser.friend.OnRecommFriendStatus";

		public Stub() {
			// Attaching under DESCRIPTOR makes this object what queryLocalInterface returns for
			// that descriptor within this process.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			// asBinder returns this object, so the callback itself is the binder handed to the
			// service.
			return this;
		}
	}
}
