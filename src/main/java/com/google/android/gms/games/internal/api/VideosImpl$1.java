/*
 * Capture-capabilities call: when run with a GamesClientImpl, zza passes this object itself to
 * that client's zzi method.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$1 extends VideosImpl.CaptureCapabilitiesImpl {
    @Override
    protected void zza(final GamesClientImpl gamesClientImpl) throws RemoteException {
        gamesClientImpl.zzi(this);
    }
}
