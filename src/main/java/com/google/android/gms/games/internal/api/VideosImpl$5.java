/*
 * Capture-availability call: zza passes this object and its stored int to the client's zzb method.
 */
package com.google.android.gms.games.internal.api;

import android.os.RemoteException;

import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$5 extends VideosImpl.CaptureAvailableImpl {
    /**
     * Sent unchanged as zzb's second argument.
     */
    int val$zzbci;
    
    @Override
    protected void zza(final GamesClientImpl gamesClientImpl) throws RemoteException {
        gamesClientImpl.zzb(this, this.val$zzbci);
    }
}
