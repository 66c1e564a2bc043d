/*
 * A single no-argument action used by schedulers and background calls.
 */
package com.dratatec.engine;

public interface OwnCallable {
    public abstract void doNext();
}
