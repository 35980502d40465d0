/*
 * Declares the callback an account call reports to: onStart first, then onResult with the user's
 * UserDataInfo. Stub is the Binder object a caller subclasses to receive those calls.
 */
package com.syvovio.chuser.user;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of an account call that answers with the user's profile.
 */
public interface OnUserInfoStatus extends IInterface {
	void onStart() throws RemoteException;

	void onResult(UserDataInfo result) throws RemoteException;

	/**
	 * Binder side of the callback, handed to the account center.
	 */
	public static abstract class Stub extends Binder implements OnUserInfoStatus {
		private static final String DESCRIPTOR = "com.syvovio.chuser.user.OnUserInfoStatus";

		public Stub() {
			// Registers this object under DESCRIPTOR, so an in-process queryLocalInterface returns
			// it directly.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
