package com.ralsadex.wearable.util;

import android.content.Context;
import android.widget.Toast;

import com.ralsadex.wearable.allinone.R;

/**
 * 提示信息、密码规则与联系人身份
 */
public class CommonUtil {

    /**
     * String resources of the contact identities 1 to 8, in that order.
     */
    private static final int[] IDENTITY_NAMES = {R.string.identity_mother, R.string.identity_father,
            R.string.identity_grandpa, R.string.identity_grandma, R.string.identity_uncle,
            R.string.identity_aunt, R.string.identity_brother, R.string.identity_sister};

    /**
     * Icons of the contact identities 1 to 8, in that order.
     */
    private static final int[] IDENTITY_ICONS = {R.drawable.relationship_ic_mother, R.drawable.relationship_ic_father,
            R.drawable.relationship_ic_grandpa, R.drawable.relationship_ic_grandma, R.drawable.relationship_ic_uncle,
            R.drawable.relationship_ic_aunt, R.drawable.relationship_ic_brother, R.drawable.relationship_ic_sister};

    private static void show(Context context, CharSequence message, int duration) {
        // A fragment that is no longer attached passes a null context; there is nothing to show on.
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void showMessage(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLongMessage(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    /**
     * The APN hint is long text, so it stays as long as a long message.
     */
    public static void showAPNMessage(Context context, String message) {
        showLongMessage(context, message);
    }

    /**
     * A password must hold both letters and digits. Length is checked by the callers.
     */
    public static boolean isContainAll(String password) {
        if (password == null) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            } else if (c >= '0' && c <= '9') {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }

    /**
     * The name string of identity 1 to 8 (mother, father, grandpa, grandma, uncle, aunt, brother,
     * sister), or -1 for any other number.
     */
    public static int selectIdentity(int identity) {
        if (identity < 1 || identity > IDENTITY_NAMES.length) {
            return -1;
        }
        return IDENTITY_NAMES[identity - 1];
    }

    /**
     * The icon of identity 1 to 8, or -1 for any other number.
     */
    public static int selectIdentity2Icon(int identity) {
        if (identity < 1 || identity > IDENTITY_ICONS.length) {
            return -1;
        }
        return IDENTITY_ICONS[identity - 1];
    }
}
