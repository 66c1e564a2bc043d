/*
 * Runs an OwnCallable on a new background thread, then calls the listener's OnFinish on that same
 * thread rather than on the UI or GL thread.
 */
package com.dratatec.engine;

public class OwnAsyncCall {
    public interface OwnAsyncListener{
        public void OnFinish();
    }

    private OwnAsyncListener listener;
    private OwnCallable toDo;

    public OwnAsyncCall(OwnCallable toDo, OwnAsyncListener listener){
        this.toDo = toDo;
        this.listener = listener;
    }

    public void start(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                toDo.doNext();
                listener.OnFinish();
            }
        }).start();
    }
}
