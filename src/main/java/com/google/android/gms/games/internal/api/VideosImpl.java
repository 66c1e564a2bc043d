/*
 * Defines the abstract call types behind the video API: eight nested classes, each extending
 * Games.BaseGamesApiMethodImpl. Each class pairs a typed result factory with a zzc override that
 * forwards to it, so a bare Status becomes the matching Videos result and carries nothing else.
 * Subclasses such as VideosImpl$1 supply zza, which hands the call to GamesClientImpl.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.video.Videos;

public final class VideosImpl implements Videos {

    /**
     * Base for list-videos calls; its only job is to wrap a Status in a ListVideosResult.
     */
    static abstract class ListVideosImpl extends Games.BaseGamesApiMethodImpl
    {
        protected ListVideosImpl() {
            // Each nested class in this file passes the same null argument to its base
            // constructor.
            super(null);
        }

        /**
         * Wraps the status in an anonymous result whose getStatus returns it unchanged; no video
         * list is attached, so callers get only the status.
         */
        public Videos.ListVideosResult zzbn(final Status status) {
            return new Videos.ListVideosResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        /**
         * Overrides the generic factory so any result built by the base class has the
         * ListVideosResult type; a null status is passed through as is.
         */
        @Override
        public Result zzc(final Status status) {
            return zzbn(status);
        }
    }

    /**
     * Same pattern as ListVideosImpl, producing CaptureStreamingUrlResult objects that carry only
     * the status, with no URL.
     */
    static abstract class CaptureStreamingUrlImpl extends Games.BaseGamesApiMethodImpl
    {
        protected CaptureStreamingUrlImpl() {
            super(null);
        }

        public Videos.CaptureStreamingUrlResult zzbm(final Status status) {
            return new Videos.CaptureStreamingUrlResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result zzc(final Status status) {
            return zzbm(status);
        }
    }

    /**
     * Wraps statuses as CaptureStreamingMetadataResult; the result exposes nothing beyond
     * getStatus.
     */
    static abstract class CaptureStreamingMetadataImpl extends Games.BaseGamesApiMethodImpl
    {
        protected CaptureStreamingMetadataImpl() {
            super(null);
        }

        public Videos.CaptureStreamingMetadataResult zzbl(final Status status) {
            return new Videos.CaptureStreamingMetadataResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result zzc(final Status status) {
            return zzbl(status);
        }
    }

    /**
     * Wraps statuses as CaptureStreamingAvailabilityResult, again holding only the status.
     */
    static abstract class CaptureStreamingAvailabilityImpl extends Games.BaseGamesApiMethodImpl
    {
        protected CaptureStreamingAvailabilityImpl() {
            super(null);
        }

        public Videos.CaptureStreamingAvailabilityResult zzbk(final Status status) {
            return new Videos.CaptureStreamingAvailabilityResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result zzc(final Status status) {
            return zzbk(status);
        }
    }

    /**
     * Wraps statuses as CaptureStoppedResult for stop-capture calls.
     */
    static abstract class CaptureStopImpl extends Games.BaseGamesApiMethodImpl
    {
        protected CaptureStopImpl() {
            super(null);
        }

        public Videos.CaptureStoppedResult zzbj(final Status status) {
            return new Videos.CaptureStoppedResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result zzc(final Status status) {
            return zzbj(status);
        }
    }

    /**
     * Wraps statuses as CaptureStateResult; VideosImpl$2 subclasses it and sends itself to
     * GamesClientImpl.zzj.
     */
    static abstract class CaptureStateImpl extends Games.BaseGamesApiMethodImpl
    {
        protected CaptureStateImpl() {
            super(null);
        }

        public Videos.CaptureStateResult zzbi(final Status status) {
            return new Videos.CaptureStateResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result zzc(final Status status) {
            return zzbi(status);
        }
    }

    /**
     * Wraps statuses as CaptureCapabilitiesResult; VideosImpl$1 subclasses it and sends itself to
     * GamesClientImpl.zzi.
     */
    static abstract class CaptureCapabilitiesImpl extends Games.BaseGamesApiMethodImpl
    {
        protected CaptureCapabilitiesImpl() {
            super(null);
        }

        public Videos.CaptureCapabilitiesResult zzbh(final Status status) {
            return new Videos.CaptureCapabilitiesResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result zzc(final Status status) {
            return zzbh(status);
        }
    }

    /**
     * Wraps statuses as CaptureAvailableResult; VideosImpl$5 subclasses it and sends itself plus
     * an int field to GamesClientImpl.zzb.
     */
    static abstract class CaptureAvailableImpl extends Games.BaseGamesApiMethodImpl
    {
        protected CaptureAvailableImpl() {
            super(null);
        }

        public Videos.CaptureAvailableResult zzbg(final Status status) {
            return new Videos.CaptureAvailableResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        /**
         * Delegates to zzbg, as every zzc override here delegates to its own class's factory.
         */
        @Override
        public Result zzc(final Status status) {
            return zzbg(status);
        }
    }
}
