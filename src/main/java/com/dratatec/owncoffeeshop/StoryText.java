/*
 * Step of type 1 in a Story: one dialogue line with its text, displayed name and speaking actor
 * number. It also carries an integer chat offset, dGeserChat, which starts at 0 and is set after
 * the step is built.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnCallable;

public class StoryText extends BaseStory
{
    private String pesan, name;
    private int dGeserChat;
    public StoryText(OwnCallable callback, String pesan, int actor, String name)
    {
        super(1, callback, actor);
        this.pesan = pesan;
        this.name = name;

        dGeserChat = 0;
    }

    public void setdGeserChat(int dGeserChat){
        this.dGeserChat = dGeserChat;
    }

    public int getdGeserChat(){
        return dGeserChat;
    }

    public String getName(){
        return name;
    }

    public String getPesan()
    {
        return pesan;
    }
}
