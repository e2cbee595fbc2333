package com.ralsadex.wearable.familywatch.message.emoji;

import android.content.Context;

import com.ralsadex.wearable.familywatch.R;

/**
 * The emoji table (see README): the text code at index i, which is what goes over the wire as a
 * content_type 1 message, is drawn with the GIF at index i.
 */
public class EmojiUtil {
    public static final String[] EmojiTextArray = {
            "[emoji_01]", "[emoji_02]", "[emoji_03]", "[emoji_04]",
            "[emoji_05]", "[emoji_06]", "[emoji_07]", "[emoji_08]",
            "[emoji_09]", "[emoji_10]", "[emoji_11]", "[emoji_12]",
            "[emoji_13]", "[emoji_14]", "[emoji_15]", "[emoji_16]"
    };

    public static final int[] EmojiResArray = {
            R.drawable.emoji_01, R.drawable.emoji_02, R.drawable.emoji_03, R.drawable.emoji_04,
            R.drawable.emoji_05, R.drawable.emoji_06, R.drawable.emoji_07, R.drawable.emoji_08,
            R.drawable.emoji_09, R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12,
            R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16
    };

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
