/*
 * Runs a scripted scene as a flat list of steps walked by one cursor, with a separate list of
 * StoryActor entries that step actor numbers index directly. Builders append dialogue lines
 * (StoryText), actions (StoryAction) and choice prompts (StoryOption), and every current-step
 * query reads stories.get(counterStory). tryNext advances the cursor and asks the new step to play
 * its voice clip. playAction starts an action, and isFinishAction is polled until it returns true.
 * Actor number -1 means no actor, and the speaker queries then return false, -1 or null.
 */
package com.dratatec.owncoffeeshop;

import android.util.Log;

import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;

import java.util.ArrayList;

public class Story
{
    private ArrayList<StoryActor> actors = new ArrayList<StoryActor>();
    private ArrayList<BaseStory> stories = new ArrayList<BaseStory>();
    /**
     * Must stay below stories.size(); on an empty list every current-step query throws.
     */
    private int counterStory = 0;

    /**
     * Seconds left for an actor-less timed action, set in playAction and run down in
     * isFinishAction.
     */
    private float holdTime;

    /**
     * Copies steps only, not actors, so the actor numbers of appended steps resolve against this
     * story's actor list.
     */
    public void appendStory(Story story)
    {
        for(int i = 0; i < story.stories.size(); i++)
        {
            stories.add(story.stories.get(i));
        }
    }

    /**
     * idx is the list size at insertion, so it equals the actor's position in the list.
     */
    public void addActor(int id, boolean isPenjual)
    {
        actors.add(new StoryActor(actors.size(), id, isPenjual));
    }

    public void addActor(int id, boolean isPenjual, int tipeCouple)
    {
        StoryActor a = new StoryActor(actors.size(), id, isPenjual);
        a.tipeCouple = tipeCouple;
        actors.add(a);
    }

    public StoryText addStory(int actor, String pesan, String name, OwnCallable callback, int id_dialog)
    {
        StoryText txt = new StoryText(callback, pesan, actor, name);

        if(id_dialog != -1){
            txt.setVo(id_dialog);
        }

        stories.add(txt);
        return txt;
    }

    public void addStory(String action, int actor, OwnCallable callback, int id_narasi)
    {
        StoryAction a = new StoryAction(callback, action, actor);

        if(id_narasi != -1){
            a.setVo(id_narasi);
        }

        stories.add(a);
    }

    public void addOptions(OwnCallable callback, String optionStory)
    {
        StoryOption so = new StoryOption(callback, optionStory);
        stories.add(so);
    }

    public boolean isBaristaSpeaking()
    {
        int actor = stories.get(counterStory).getActor();
        if(actor != -1)
            return actors.get(actor).isPenjual;
        return false;
    }

    /**
     * Counts isPenjual actors among positions 0 to actor inclusive and subtracts that count from
     * idx. Example: actors [isPenjual, other, other] with actor 2 give 2 - 1 = 1, while an
     * isPenjual actor at position 0 gives 0 - 1 = -1.
     */
    public int getIndexCharacter()
    {
        int actor = stories.get(counterStory).getActor();
        if(actor != -1)
        {
            Log.d("CEK ID", "id: " + actor + ", " +actors.get(actor).idx);
            int c = 0;
            for(int i = 0; i < actors.size() && i <= actor; i++)
                if(actors.get(i).isPenjual)
                    c++;
            return actors.get(actor).idx - c;
        }
        return -1;
    }

    public int getIdSpeaking()
    {
        int actor = stories.get(counterStory).getActor();
        if(actor != -1)
            return actors.get(actor).id;
        return -1;
    }

    public StoryActor getCurActor(){
        int actor = stories.get(counterStory).getActor();
        if(actor != -1)
            return actors.get(actor);
        return null;
    }

    /**
     * Finds the nearest dialogue line at or before the cursor, then scans forward from the cursor,
     * and the next dialogue line gives true if its actor matches. In between, at most one action
     * by that same actor is allowed, and it must not be moveTo or nyetir. An option step, any
     * other action, no earlier line, an actor of -1 or reaching the end of the list gives false.
     */
    public boolean checkNextPesan(){
        int a = counterStory;
        int pesanActor = -1;

        while(a >= 0){
            if(stories.get(a).getTipe() == 1){
                pesanActor = ((StoryText)stories.get(a)).getActor();
                break;
            }
            a--;
        }

        a = counterStory;

        if(pesanActor == -1){
            return false;
        }

        int i = 0;
        while(a < stories.size()){

            if(stories.get(a).getTipe() == 1){
                return ((StoryText)stories.get(a)).getActor() == pesanActor;
            } else if(stories.get(a).getTipe() != 0){
                return false;
            }

            if(stories.get(a).getTipe() == 0){
                if(((StoryAction)stories.get(a)).getActor() != pesanActor){
                    return false;
                }

                String ac[] = ((StoryAction)stories.get(a)).getAction().split("&");

                if(ac[0].compareTo("moveTo") == 0){
                    return false;
                } else if(ac[0].compareTo("nyetir") == 0){
                    return false;
                }

                if(i != 0) {
                    return false;
                }

                i++;
            }

            a++;
        }

        return false;
    }

    public boolean isPesan(){
        return stories.get(counterStory).getTipe() == 1;
    }

    public boolean isTipe(int tipe){
        return stories.get(counterStory).getTipe() == tipe;
    }

    public String getAction()
    {
        return ((StoryAction)stories.get(counterStory)).getAction();
    }

    /**
     * Stops at the last step instead of wrapping, and false means no step remains.
     */
    public boolean tryNext()
    {
        if(counterStory + 1 < stories.size()){
            counterStory++;
            getCurStory().tryPlayVo();
            return true;
        }else{
            return false;
        }
    }

    public void playOnFinish()
    {
        getCurStory().doNext();
    }

    /**
     * Actor-less steps match their whole action string against the named game conditions. Any
     * other action finishes once holdTime, reduced by the frame time on each call, drops to zero
     * or below, so it must be polled once per frame. When the current step's actor is -1 it must
     * be a StoryAction, since getAction casts it.
     */
    public boolean isFinishAction()
    {
        int actor = stories.get(counterStory).getActor();
        if(actor != -1)
            return actors.get(actor).isFinish();
        else{
            if(getAction().compareTo("mundur") == 0){
                return !Warung.getInstance().lagiMundur();
            }
            else if(getAction().compareTo("popuptajil") == 0){
                return ((MainGame)OwnGameController.Instance).udahPilihOpsiTajil();
            }
            else if(getAction().compareTo("blink_putih2") == 0){
                return !((MainGame)OwnGameController.Instance).isBlink();
            }
            else if(getAction().compareTo("blink_putih1") == 0){
                return !((MainGame)OwnGameController.Instance).isUpBlink();
            }

            holdTime -= OwnGameController.DTIME;
            if(holdTime <= 0)
                return true;
        }
        return false;
    }

    public BaseStory getCurStory(){
        return stories.get(counterStory);
    }

    /**
     * Only the text before the first & picks the branch: wait&1.5 holds 1.5 seconds, ngutuk holds
     * 3 and hujan holds 0.5. uptoko1 and uptoko2 act at once and leave holdTime unchanged.
     */
    public void playAction()
    {
        int actor = stories.get(counterStory).getActor();
        if(actor != -1)
            actors.get(actor).doAction(getAction());
        else
        {
            String a[] = ((StoryAction)stories.get(counterStory)).getAction().split("&");
            if(a[0].compareTo("wait") == 0)
                holdTime = Float.parseFloat(a[1]);
            else if(a[0].compareTo("uptoko1") == 0){
                Warung.getInstance().doUpToko1();
            }else if(a[0].compareTo("uptoko2") == 0){
                Warung.getInstance().doUpToko2();
            }else if(a[0].compareTo("ngutuk") == 0)
                holdTime = 3;
            else if(a[0].compareTo("hujan") == 0)
                holdTime = 0.5f;
        }
    }

    public ArrayList<StoryActor> getActors()
    {
        return actors;
    }

    public void start()
    {
        counterStory = 0;
    }
}
