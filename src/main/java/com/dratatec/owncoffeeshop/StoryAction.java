/*
 * Step of type 0 in a Story: an action string, whose text before the first & names the verb, tied
 * to an actor number (-1 for none).
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnCallable;

public class StoryAction extends BaseStory
{
    private String action;
    public StoryAction(OwnCallable callback, String action, int actor)
    {
        super(0, callback, actor);
        this.action = action;
    }

    public String getAction()
    {
        return action;
    }
}
