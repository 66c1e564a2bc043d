/*
 * Holds one step of a story sequence: a type, an actor number, a callback for advancing and an
 * optional voice-over index. tryPlayVo maps vo values 0 through 18 to fixed sound effects held by
 * MainGame. The constructor's -1, or any other value, plays nothing. doNext runs the callback only
 * when one was given.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.sound.OwnBGMPlayer;

public class BaseStory {

    private int tipe;
    private OwnCallable onNext;
    private int actor;
    private int vo;

    public BaseStory(int tipe, OwnCallable onNext, int actor) {
        this.tipe = tipe;
        this.onNext = onNext;
        this.actor = actor;
        vo = -1;
    }

    /**
     * A value outside 0 to 18 is stored but leaves tryPlayVo silent.
     */
    public void setVo(int vo) {
        this.vo = vo;
    }

    public void tryPlayVo() {
        // The mapping does not follow array order; e.g. vo 0 plays sfxHiCewe[3] and vo 13 plays
        // sfxHiCewe[0]. A new clip therefore needs its own branch here.
        if(vo != -1) {
            // Play VO
            if(vo == 0) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxHiCewe[3]);
            } else if(vo == 1) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxKopiCewe[0]);
            } else if(vo == 2) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxMesinKopi);
            } else if(vo == 3) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxGlek);
            } else if(vo == 4) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxKopiCewe[2]);
            } else if(vo == 5) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxHiCewe[2]);
            } else if(vo == 6) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxHiCewe[6]);
            } else if(vo == 7) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxKopiCewe[3]);
            } else if(vo == 8) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxKopiCewe[1]);
            } else if(vo == 9) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxKopiCewe[4]);
            } else if(vo == 10) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxKopiCewe[5]);
            } else if(vo == 11) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxKopiCewe[7]);
            } else if(vo == 12) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxHiCewe[4]);
            } else if(vo == 13) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxHiCewe[0]);
            } else if(vo == 14) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxKopiCewe[9]);
            } else if(vo == 15) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxKopiCewe[15]);
            } else if(vo == 16) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxKopiCewe[12]);
            } else if(vo == 17) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxKopiCewe[13]);
            } else if(vo == 18) {
                OwnBGMPlayer.getInstance().playSFX(MainGame.sfxGledek);
            }
        }
    }

    public int getActor() {
        return actor;
    }

    /**
     * Null-checked, so a step built without a callback does nothing when advanced.
     */
    public void doNext() {
        if(onNext != null) {
            onNext.doNext();
        }
    }

    public int getTipe() {
        return tipe;
    }
}
