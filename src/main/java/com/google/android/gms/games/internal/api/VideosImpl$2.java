/*
 * Capture-state call: when run with a GamesClientImpl, zza passes this object itself to that
 * client's zzj method.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$2 extends VideosImpl.CaptureStateImpl {
    @Override
    protected void zza(final GamesClientImpl gamesClientImpl) throws RemoteException {
        gamesClientImpl.zzj(this);
    }
}
