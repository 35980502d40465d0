/*
 * Binder callback with one method that receives an AppInfoData. FriendUnit.getAppList supplies a
 * Stub subclass that unbinds, then forwards or retries.
 */
package com.syvovio.chuser.friend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of getAppList: the apps the user has signed in from.
 */
public interface OnAppInfoStatus extends IInterface {
	void onResult(AppInfoData result) throws RemoteException;

	/**
	 * Binder side of the callback, handed to the account center.
	 */
	public static abstract class Stub extends Binder implements OnAppInfoStatus {
		private static final String DESCRIPTOR = "com.syvovio.chuser.friend.OnAppInfoStatus";

		public Stub() {
			// attachInterface makes queryLocalInterface with this DESCRIPTOR return the object
			// itself within the same process.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
