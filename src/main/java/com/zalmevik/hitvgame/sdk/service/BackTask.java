/*
 * Lets subclasses supply doInBackGround, which execute hands to the TaskService singleton as a
 * Runnable.
 */
package com.zalmevik.hitvgame.sdk.service;

public abstract class BackTask {

    protected abstract void doInBackGround();


    public final void execute(){
        TaskService.getInstance().doBackTask(new Runnable() {
            @Override
            public void run() {
                doInBackGround();
            }
        });
    }
}
