package com.ralsadex.wearable.familywatch.message.emoji;

/**
 * One emoji of the panel: the text code sent to the watch and the GIF that shows it.
 */
public class Emoji {
    private String content;
    private int imageRes;

    public Emoji(String content, int imageRes) {
        this.content = content;
        this.imageRes = imageRes;
    }

    public String getContent() {
        return content;
    }

    public int getImageRes() {
        return imageRes;
    }
}
