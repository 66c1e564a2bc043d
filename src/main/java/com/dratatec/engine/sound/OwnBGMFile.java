/*
 * Plays one music file through Android MediaPlayer, either looping one player or, when chained on
 * Jelly Bean and later, switching between two players so playback begins again when a player
 * completes. In chained mode both players are prepared up front. When one completes it is reset
 * and the other becomes current. If that player is prepared it starts, and the finished one is
 * prepared again asynchronously as the next. Otherwise playAfterPrepared lets onPrepared start it
 * once it is ready.
 */
package com.dratatec.engine.sound;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Build;

public class OwnBGMFile implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
{
    private MediaPlayer mCurrentPlayer, mNextPlayer;
    private AssetManager assetManager;
    private String path;
    private float volume;
    /**
     * nextIsPrepared says whether mNextPlayer can start at once; playAfterPrepared asks onPrepared
     * to start a player as soon as it is ready.
     */
    private boolean nextIsPrepared, playAfterPrepared;

    public OwnBGMFile(AssetManager assetManager, boolean chained, String musicPath)
    {
        this(assetManager, chained, musicPath, false);
    }

    public OwnBGMFile(AssetManager assetManager, boolean chained, String musicPath,
                      boolean isLooping)
    {
        this.assetManager = assetManager;
        path = musicPath;
        volume = 0.5f;
        mCurrentPlayer = new MediaPlayer();
        // Errors while preparing are swallowed, leaving a player that was never prepared.
        try
        {
            mCurrentPlayer.setDataSource(musicPath);
            mCurrentPlayer.prepare();
            mCurrentPlayer.setVolume(volume, volume);
        }
        catch (Exception ex)
        {
        }

        if (isLooping)
        {
            mCurrentPlayer.setLooping(true);
        }
        else if (chained)
        {
            // Below Jelly Bean a chained file just loops; with neither chained nor isLooping set,
            // the file plays once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                mCurrentPlayer.setOnCompletionListener(this);
                mCurrentPlayer.setOnPreparedListener(this);
                createFirstNextMediaPlayer();
            }
            else
            {
                mCurrentPlayer.setLooping(true);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer player)
    {
        if (playAfterPrepared)
        {
            player.start();
            playAfterPrepared = false;
        }
        else
        {
            // A prepare that no start is waiting on just marks the next player ready for the next
            // completion.
            nextIsPrepared = true;
        }
    }

    public float getVolume()
    {
        return volume;
    }

    public void setVolume(float vol)
    {
        this.volume = vol;
        try
        {
            if(mCurrentPlayer != null)
            {
                mCurrentPlayer.setVolume(vol, vol);
                if (mNextPlayer != null)
                    mNextPlayer.setVolume(vol, vol);
            }
        }
        catch(Exception e)
        {
        }
    }

    private void createFirstNextMediaPlayer()
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                mNextPlayer = new MediaPlayer();
                mNextPlayer.setDataSource(path);
                mNextPlayer.prepare();
                mNextPlayer.setVolume(volume, volume);
                mNextPlayer.setOnCompletionListener(this);
                mNextPlayer.setOnPreparedListener(this);
                // This first next player is prepared synchronously, so it is marked ready at once.
                nextIsPrepared = true;
            }
        }
        catch (Exception ex)
        {
        }
    }

    private void createNextMediaPlayer()
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                // This is reached from onCompletion only after the recycled player was reset,
                // which lets it take a data source again.
                mNextPlayer.setDataSource(path);
                nextIsPrepared = false;
                mNextPlayer.prepareAsync();
                mNextPlayer.setVolume(volume, volume);
            }
        }
        catch (Exception ex)
        {
        }
    }

    public void stop()
    {
        mCurrentPlayer.stop();
        if (mNextPlayer != null)
            mNextPlayer.stop();
    }

    public void reset()
    {
        mCurrentPlayer.reset();
        if (mNextPlayer != null)
            mNextPlayer.reset();
    }

    public void release()
    {
        mCurrentPlayer.release();
        // The fields are cleared, so start() does nothing after release.
        mCurrentPlayer = null;
        if (mNextPlayer != null)
        {
            mNextPlayer.release();
            mNextPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer player)
    {
        player.reset();
        mCurrentPlayer = mNextPlayer;
        if (nextIsPrepared)
        {
            mCurrentPlayer.start();
            mNextPlayer = player;
            playAfterPrepared = false;
            createNextMediaPlayer();
        }
        else
        {
            playAfterPrepared = true;
        }
    }

    public void pause()
    {
        mCurrentPlayer.pause();
    }

    public void start()
    {
        if(mCurrentPlayer != null)
            mCurrentPlayer.start();
    }

    public boolean isPlaying()
    {
        return mCurrentPlayer.isPlaying();
    }
}
