/*
 * Holds one process-wide SafeZoneInfo, created on the first getInstance call, that carries a
 * FenceEntity and an int position for whichever code sets and reads them.
 */
package com.ralsadex.wearable.familywatch.safezone;

import com.ralsadex.wearable.presenter.entity.device.FenceEntity;

public class SafeZoneInfo {

    public static SafeZoneInfo safeZoneInfo;
    private FenceEntity fenceEntity;
    private int position;

    /**
     * The public static field can also be read or set directly, bypassing this lazy creation.
     */
    public static SafeZoneInfo getInstance() {
        if(safeZoneInfo == null) {
            safeZoneInfo = new SafeZoneInfo();
        }
        return safeZoneInfo;
    }

    public FenceEntity getFenceEntity() {
        return fenceEntity;
    }

    public void setFenceEntity(FenceEntity fenceEntity) {
        this.fenceEntity = fenceEntity;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
