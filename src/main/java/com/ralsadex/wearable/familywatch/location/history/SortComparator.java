/*
 * Compares LocationEntity objects by their time field, returning entity1.time minus entity2.time
 * cast to int; a negative result puts the first entity before the second.
 */
package com.ralsadex.wearable.familywatch.location.history;

import com.ralsadex.wearable.presenter.entity.device.LocationEntity;

import java.util.Comparator;

public class SortComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        LocationEntity entity1 = (LocationEntity) o1;
        LocationEntity entity2 = (LocationEntity) o2;
        return (int) (entity1.time - entity2.time);
    }
}
