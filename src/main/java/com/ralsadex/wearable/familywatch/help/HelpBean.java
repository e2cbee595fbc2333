/*
 * Holds one help row: a 1-based step number plus string and drawable resource ids for the text,
 * help image and swipe image that the adapter shows.
 */
package com.ralsadex.wearable.familywatch.help;

public class HelpBean {
    public int step;
    public int info;
    public int help;
    public int swipe;

    public HelpBean(int step, int info, int help, int swipe) {
        this.step = step;
        this.info = info;
        this.help = help;
        this.swipe = swipe;
    }
}
