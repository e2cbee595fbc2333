/*
 * Base presenter whose synchronized EventInterface accepts any command and does nothing.
 */
package com.ralsadex.wearable.presenter;

public class BasePresenter
{
    public synchronized void EventInterface(int command,Object... object){
    	
    }
}
