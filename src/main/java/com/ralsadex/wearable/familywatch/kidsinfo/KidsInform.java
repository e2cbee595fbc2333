package com.ralsadex.wearable.familywatch.kidsinfo;

/**
 * Holds the kid's height and weight units (read with the profile, then the last saved ones), so
 * each fragment can send the other one's unit.
 */
class KidsInform {
    private static KidsInform kidsInform;
    private int heightUnit;
    private int weightUnit;

    /**
     * Created lazily on first use, with no locking.
     */
    public static KidsInform getInstance() {
        if (kidsInform == null) {
            kidsInform = new KidsInform();
        }
        return kidsInform;
    }

    int getHeightUnit() {
        return heightUnit;
    }

    void setHeightUnit(int heightUnit) {
        this.heightUnit = heightUnit;
    }

    int getWeightUnit() {
        return weightUnit;
    }

    void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }
}
