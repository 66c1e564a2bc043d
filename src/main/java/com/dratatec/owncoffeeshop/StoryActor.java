/*
 * Links a story actor slot to the character that performs it. A Pembeli or Penjual is bound after
 * construction, and doAction and isFinish forward to it, checking the Pembeli first.
 */
package com.dratatec.owncoffeeshop;

public class StoryActor
{
    private Pembeli actorPembeli = null;
    private Penjual actorPenjual = null;
    /**
     * Position in the owning Story's actor list, read by getIndexCharacter.
     */
    public int idx;
    public int id;
    public boolean isPenjual;
    public int tipeCouple;
    public StoryActor(int idx, int id, boolean isPenjual)
    {
        this.idx = idx;
        this.id = id;
        this.isPenjual = isPenjual;
        this.tipeCouple = -1;
    }

    public void setActorPembeli(Pembeli actorPembeli){
        this.actorPembeli = actorPembeli;
    }

    public void setActorPenjual(Penjual actorPenjual){
        this.actorPenjual = actorPenjual;
    }

    public void doAction(String action)
    {
        if(actorPembeli!=null){
            actorPembeli.doAction(action);
        }else if(actorPenjual!=null){
            actorPenjual.doAction(action);
        }
    }

    public boolean isFinish()
    {
        if(actorPembeli!=null){
            return actorPembeli.isFinish();
        }else if(actorPenjual!=null){
            return actorPenjual.isFinish();
        }

       // With nothing bound, the actor counts as finished, so a story step waiting on it does not
       // stall.
       return true;
    }
}
