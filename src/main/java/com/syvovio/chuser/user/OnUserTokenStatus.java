/*
 * Declares the callback that getToken answers through, ending with a UserTokenInfo result. Stub
 * supplies the Binder identity, under its own descriptor, for a subclass to implement.
 */
package com.syvovio.chuser.user;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of getToken: the account kept for this device.
 */
public interface OnUserTokenStatus extends IInterface {
	void onStart() throws RemoteException;

	void onResult(UserTokenInfo result) throws RemoteException;

	/**
	 * Binder side of the callback, handed to the account center.
	 */
	public static abstract class Stub extends Binder implements OnUserTokenStatus {
		private static final String DESCRIPTOR = "com.syvovio.chuser.user.OnUserTokenStatus";

		public Stub() {
			// The descriptor ties this Binder to this interface, so a local lookup returns it
			// unwrapped.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
