/*
 * Callbacks giving the id of an inserted main log, or a failure message.
 */
package com.dratatec.ownconnectsdk;

public interface BukaGameListener {
    void getIdLogMain(int idLogMain);
    void isInsertLogMainFailed(String msg);
}
