/*
 * Stand-in for IInAppBillingService, the interface of the old Google Play in-app billing service
 * (billing API v3). The original is an AIDL file that apps copied into their sources; it is in no
 * registry. Written by hand with only the four calls the game makes. Stub.asInterface gives the
 * service when the binder lives in this process (as the stand-in service InAppBillingStandIn
 * does); there is no proxy for a binder of another process, so for one of those it gives null.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
