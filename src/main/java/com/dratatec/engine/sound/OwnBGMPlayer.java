/*
 * Central audio service kept as a singleton. Music tracks are registered by path and addressed by
 * index, loaded into OwnBGMFile objects on first play and released on stop. Sound effects are
 * registered the same way and played through a pool of eight MediaPlayers that are prepared
 * asynchronously and started from onPrepared. A game pause blocks new effects and pauses playing
 * music until onResume. initialize must run before getInstance returns a usable object.
 */
package com.dratatec.engine.sound;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.dratatec.engine.OwnActivity;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OwnBGMPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
    //---------------------------------------------------------------------------------------------- Attributes

    private static OwnBGMPlayer instance = null;

    /**
     * Loaded music keyed by path; a null value means the track was stopped and released, and the
     * next playMusic loads it again.
     */
    private HashMap<String, OwnBGMFile> activeMusic;
    /**
     * Registered music paths; an index here is the track id used by playMusic, stopMusic and
     * changeMusic.
     */
    private List<String> mediaPlayers;
    private List<String> sfxes;
    /**
     * Loop mode per track index: 0 loops, -1 plays once, 1 chains; a missing entry is treated as
     * 0.
     */
    private HashMap<Integer, Integer> bgmLoop;
    /**
     * Effect ids still to play on a pool player after its current effect completes.
     */
    private HashMap<MediaPlayer, int[]> sfxSequenceMap;
    private OwnActivity activity;
    private AssetManager assetManager;
    /**
     * Index of the track chosen by changeMusic, or -1 before any.
     */
    private int curTrack;
    private float bgmGeneralVolume, sfxGeneralVolume;
    private MediaPlayer [] sfxPool;
    private boolean isGamePaused;
    private boolean []sfxIsRunning;

    //---------------------------------------------------------------------------------------------- Initializer and Constructor
    //  Initialize static instance
    public static void initialize(AssetManager assetManager, OwnActivity activity)
    {
        instance = new OwnBGMPlayer(assetManager, activity);
    }

    //  Get static instance
    public static OwnBGMPlayer getInstance()
    {
        return instance;
    }

    //  Konstruktor
    private OwnBGMPlayer(AssetManager assetManager, OwnActivity activity)
    {
        this.activity = activity;
        activeMusic = new HashMap<>();
        mediaPlayers = new LinkedList<>();
        sfxes = new LinkedList<>();
        bgmLoop = new HashMap<>();
        sfxSequenceMap = new HashMap<>();
        this.assetManager = assetManager;
        curTrack = -1;
        int poolSize = 8;
        sfxPool = new MediaPlayer[poolSize];
        sfxIsRunning = new boolean[poolSize];
        for(int i = 0; i < sfxPool.length; ++i)
        {
            sfxPool[i] = new MediaPlayer();
            sfxIsRunning[i] = false;
            // Each pool player reports to this object, so onPrepared starts every effect and
            // onCompletion frees or reuses the slot.
            sfxPool[i].setOnPreparedListener(this);
            sfxPool[i].setOnCompletionListener(this);
        }
        sfxGeneralVolume = 0.8f;
        bgmGeneralVolume = 0.5f;
    }

    //---------------------------------------------------------------------------------------------- Methods

    public int addSFX(String path)
    {
        String actualPath = loadSFX(path);
        sfxes.add(actualPath);

        // The id is the position in sfxes, so adding the same path twice gives two ids.
        return sfxes.size() - 1;
    }

    /**
     * Plays an effect on a given player without changing slot flags; used to continue a sequence
     * on the slot that already owns the player.
     */
    private void playSFX(MediaPlayer m, int sfx)
    {
        try
        {
            Log.d("Play SFX Seq", "soundID: " + sfx);
            String actualPath = sfxes.get(sfx);
            m.setDataSource(actualPath);
            m.prepareAsync();
            m.setVolume(sfxGeneralVolume, sfxGeneralVolume);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void playSFX(int sfx)
    {
        // Effects asked for while paused are dropped, not queued.
        if(isGamePaused) return;
        int slot = -1;
        try
        {
            // Takes the first idle slot; if all eight are busy the effect is skipped.
            for(int i = 0; i < sfxPool.length; ++i)
            {
                if(sfxPool[i] == null || !sfxIsRunning[i])
                {
                    slot = i;
                    sfxIsRunning[i] = true;
                    String actualPath = sfxes.get(sfx);
                    sfxPool[i].setDataSource(actualPath);
                    sfxPool[i].prepareAsync();
                    sfxPool[i].setVolume(sfxGeneralVolume, sfxGeneralVolume);
                    return;
                }
            }
        }
        catch (Exception ex)
        {
            // On failure the claimed slot is freed and its player reset so it can take a new data
            // source.
            if(slot != -1)
            {
                sfxIsRunning[slot] = false;
                sfxPool[slot].reset();
            }
            Log.d("FAILED TO PLAY", ""+sfxes.get(sfx));
            ex.printStackTrace();
        }
    }

    public void onPause()
    {
        for(Map.Entry<String, OwnBGMFile> entry: activeMusic.entrySet())
        {
            if(entry.getValue() != null)
                if(entry.getValue().isPlaying())
                    entry.getValue().pause();
        }
        isGamePaused = true;
    }

    public void onResume()
    {
        for(Map.Entry<String, OwnBGMFile> entry: activeMusic.entrySet())
        {
            // Starts every loaded track, not only those that onPause paused.
            if(entry.getValue() != null)
                entry.getValue().start();
        }
        isGamePaused = false;
    }

    public void setSFXVolume(float val)
    {
        sfxGeneralVolume = val;
    }

    public float getSFXVolume()
    {
        return sfxGeneralVolume;
    }

    public void setBGMVolume(float val)
    {
        bgmGeneralVolume = val;
        // Only the track set by changeMusic gets the new volume at once; other tracks get
        // bgmGeneralVolume when next started through playMusic(int).
        if(curTrack != -1)
        {
            if(curTrack < mediaPlayers.size())
            {
                OwnBGMFile mp = activeMusic.get(mediaPlayers.get(curTrack));
                if(mp != null)
                    mp.setVolume(val);
            }
        }
    }

    public float getBGMVolume()
    {
        return bgmGeneralVolume;
    }

    public void addMusicSpecialLoop(String path)
    {
        mediaPlayers.add(path);
        int sz = mediaPlayers.size() - 1;
        bgmLoop.put(sz, 0);
    }

    public void addNotLoopMusic(String path)
    {
        mediaPlayers.add(path);
        int sz = mediaPlayers.size() - 1;
        bgmLoop.put(sz, -1);
    }

    //  Load music and register it as active, return the loaded music
    private OwnBGMFile loadMusic(String path, Integer loop)
    {
        OwnBGMFile music = null;
        // OwnBGMFile receives the path returned by GraphicUtilities getFile, while the registered
        // path stays the map key.
        if(loop == 0)
        {
            music = new OwnBGMFile(assetManager, true, GraphicUtilities.getInstance().getFile(path), true);
        }
        else if(loop == 1)
        {
            music = new OwnBGMFile(assetManager, true, GraphicUtilities.getInstance().getFile(path));
        }
        else if(loop == -1)
        {
            music = new OwnBGMFile(assetManager, false, GraphicUtilities.getInstance().getFile(path));
        }

        activeMusic.put(path, music);
        return music;
    }

    //  Load sound effect, return "actual path"
    private String loadSFX(String path)
    {
        return GraphicUtilities.getInstance().getFile(path);
    }

    public void playMusic(int pos)
    {
        OwnBGMFile thePlayer = activeMusic.get(mediaPlayers.get(pos));
        Integer status = bgmLoop.get(pos);
        // A track with no recorded mode falls back to looping.
        if(status == null)
            status = 0;
        if(thePlayer == null)
            thePlayer = loadMusic(mediaPlayers.get(pos), status);
        // A track that is already playing is left alone, so its volume is not applied again.
        if(thePlayer.isPlaying())
            return;
        try
        {
            thePlayer.setVolume(bgmGeneralVolume);
            thePlayer.start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same as playMusic(int), but with an explicit volume that leaves bgmGeneralVolume unchanged.
     */
    public void playMusic(int pos, float volume)
    {
        OwnBGMFile thePlayer = activeMusic.get(mediaPlayers.get(pos));
        Integer status = bgmLoop.get(pos);
        if(status == null)
            status = 0;
        if(thePlayer == null)
            thePlayer = loadMusic(mediaPlayers.get(pos), status);
        if(thePlayer.isPlaying())
            return;
        try
        {
            thePlayer.setVolume(volume);
            thePlayer.start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void setVolume(final int pos, float vol)
    {
        setVolume(pos, vol, false);
    }

    public void setVolume(final int pos, float vol, boolean willBeStopped)
    {
        final OwnBGMFile thePlayer = activeMusic.get(mediaPlayers.get(pos));
        if (thePlayer == null) return;
        // The fade animates the file's volume from its current value to vol with a duration
        // argument of 1; with willBeStopped set, the track is stopped and released when the fade
        // ends.
        if (willBeStopped)
        {
            OwnAnimation.createChangeVolumeAnimation(thePlayer, thePlayer.getVolume(), vol, 1f)
                    .setListener(new OwnAnimationListener()
                    {
                        @Override
                        public void onAnimationFinished(OwnAnimation animation)
                        {
                            stopMusic(pos);
                        }
                    })
                    .play();
        }
        else
        {
            OwnAnimation.createChangeVolumeAnimation(thePlayer, thePlayer.getVolume(), vol, 1f)
                    .play();
        }
    }

    public void stopMusic(int pos)
    {
        final OwnBGMFile thePlayer = activeMusic.get(mediaPlayers.get(pos));
        try
        {
            // Any step may throw on a player in the wrong state; errors are ignored, so the entry
            // is still cleared below.
            thePlayer.pause();
            thePlayer.stop();
            thePlayer.reset();
            thePlayer.release();
        }
        catch (Exception e)
        {
        }
        activeMusic.put(mediaPlayers.get(pos), null);
    }

    public void changeMusic(int pos)
    {
        // The previous track is stopped and released first, so calling this with the current index
        // reloads that track and plays it again.
        if (curTrack != -1)
        {
            stopMusic(curTrack);
        }
        final int finalPos = pos;
        Log.d("CHANGE MUSIC", "MUSIC: "+pos);
        curTrack = finalPos;
        playMusic(pos);
    }

    @Override
    public void onPrepared(MediaPlayer player)
    {
        // Shared by the effect pool: each player starts as soon as its prepareAsync completes.
        player.start();
    }

    @Override
    public void onCompletion(MediaPlayer player)
    {
        try
        {
            player.stop();
            for (int i = 0; i < sfxPool.length; ++i)
            {
                if (sfxPool[i] == player)
                {
                    // Reset returns the player to idle so it can take the next data source.
                    player.reset();
                    int[] seq = sfxSequenceMap.get(player);
                    if (seq == null || seq.length == 0)
                    {
                        sfxSequenceMap.put(player, null);
                        sfxIsRunning[i] = false;
                        return;
                    }

                    // With more than one id left, the tail is stored and the head plays on this
                    // same player, which keeps the slot busy. Example: [3, 5] stores [5] and plays
                    // 3.
                    if (seq.length > 1)
                    {
                        sfxSequenceMap.put(player, Arrays.copyOfRange(seq, 1, seq.length));
                        playSFX(player, seq[0]);
                    }
                    else
                    {
                        // With one id left, the slot is freed and the effect goes through the
                        // public playSFX, which takes the first idle slot.
                        sfxSequenceMap.put(player, null);
                        sfxIsRunning[i] = false;
                        playSFX(seq[0]);
                    }
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Log.d("MEDIA PLAYER ERROR: ", what + " " + extra);
        // Returning false tells MediaPlayer the error was not handled, which makes it call the
        // completion listener.
        mp.release();
        return false;
    }
}
