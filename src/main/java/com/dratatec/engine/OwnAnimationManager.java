/*
 * Keeps one process-wide list of registered animations and advances it once per frame from
 * OwnGameController.onDrawFrame. Animations that meet their stop condition are collected during
 * the pass, then removed and ended after it.
 */
package com.dratatec.engine;

import com.dratatec.engine.graphics.OwnAnimation;

import java.util.LinkedList;
import java.util.List;

public class OwnAnimationManager {

    private List<OwnAnimation> listAnimation = new LinkedList<OwnAnimation>();
    private List<OwnAnimation> listDetachedAnimation = new LinkedList<OwnAnimation>();
    private static OwnAnimationManager Instance = null;

    public static OwnAnimationManager getInstance(){
        if(Instance == null)
            Instance = new OwnAnimationManager();
        return Instance;
    }

    /**
     * Rejects an animation that is already in the list, so each one is stepped at most once per
     * frame.
     */
    public synchronized boolean registerAnimation(OwnAnimation animation){
        if(listAnimation.contains(animation)) {
            return false;
        }
        listAnimation.add(animation);
        return true;
    }

    private OwnAnimationManager(){}

    /**
     * Managed to check for active animation
     */
    protected synchronized void update(){
        int countAnimation = listAnimation.size();
        for (int i = 0; i < countAnimation; i++) {
            OwnAnimation anim = listAnimation.get(i);
            if (anim.stopAnimationCondition()){
                listDetachedAnimation.add(anim);
            }else{
                if(anim.state == OwnAnimation.State.RUNNING){
                    anim.doAnimationOnEveryFrame();
                    // Read again because the frame step may register new animations, which are
                    // then visited in this same pass.
                    countAnimation = listAnimation.size();
                }
            }
        }
        // Removal waits until the pass ends so the list is not shortened while it is being
        // indexed.
        countAnimation = listDetachedAnimation.size();
        for (int i = 0; i < countAnimation; i++) {
            OwnAnimation anim = listDetachedAnimation.get(i);
            listAnimation.remove(anim);
            anim.endAnimation();
        }
        listDetachedAnimation.clear();
    }
}
