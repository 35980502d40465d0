/*
 * Declares a two-call callback whose result is a plain UserData holding a code and a message.
 * Subclassing Stub gives the Binder object that is passed to the account center.
 */
package com.syvovio.chuser.user;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of an account call: onStart when the account center takes the request, onResult with its reply.
 */
public interface OnUserStatus extends IInterface {
	void onStart() throws RemoteException;

	void onResult(UserData result) throws RemoteException;

	/**
	 * Binder side of the callback, handed to the account center.
	 */
	public static abstract class Stub extends Binder implements OnUserStatus {
		private static final String DESCRIPTOR = "com.syvovio.chuser.user.OnUserStatus";

		public Stub() {
			// After attachInterface, queryLocalInterface(DESCRIPTOR) yields this same object
			// within the process.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
