package com.ralsadex.wearable.familywatch.adddevice.country;

/**
 * State the add-device screens share.
 */
public class DeviceBean {
    /** Set by the bind check when the verification page should send a code. */
    public static boolean isJump;
    /** Set by "can't pair: yes" so the verification page shows the APN hint once. */
    public static boolean isprompt;
    /** 0 cm, 1 inch. */
    public static int height_unit;
    /** 0 kg, 1 lb. */
    public static int weight_unit;
    /** The country CountryCodeFragment picked: the first pair while mPhoneNumber is 0, else the second. */
    public static String mArea;
    public static String mCode;
    public static String mArea1;
    public static String mCode1;
    public static int mPhoneNumber;
}
