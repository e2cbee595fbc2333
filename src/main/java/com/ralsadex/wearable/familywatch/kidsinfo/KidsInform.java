package com.ralsadex.wearable.familywatch.kidsinfo;

/**
 * Holds the last saved height and weight units, so each fragment can send the other one's unit.
 * Both are 0 until set.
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
