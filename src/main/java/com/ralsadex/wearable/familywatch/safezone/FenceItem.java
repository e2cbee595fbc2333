/*
 * Holds one safe zone: a name, an address, a two-element location and a radius. isValid accepts
 * only a location of exactly two values and a radius from 0.001 to 0.01 inclusive; 0.005 passes
 * and 0.02 fails. equals and hashCode use only the location and the radius, so the name and the
 * address play no part.
 */
package com.ralsadex.wearable.familywatch.safezone;

import java.util.List;
import java.util.Objects;

public class FenceItem {
    public String name;
    public String addr;
    /**
     * toString reads index 0 as latitude and index 1 as longitude.
     */
    public List<Double> location;
    public double radius;

    public boolean isValid(){
        // The null check comes first, so a null location gives false rather than an exception.
        return location != null && location.size() == 2 && radius >= 0.001 && radius <= 0.01;
    }

    @Override
    public String toString() {
        // The name and address are always printed, and a null one appears as the text null. The
        // coordinates and radius follow only when isValid holds, and every part ends with a comma
        // and a space.
        StringBuilder sb = new StringBuilder();
        // 名字
        sb.append("Name:").append(name).append(", ");

        // 地址
        sb.append("Address:").append(addr).append(", ");

        // 是否合法
        if(isValid()){

            // 纬度
            sb.append("Latitude:").append(location.get(0)).append(", ");

            // 经度
            sb.append("Longitude:").append(location.get(1)).append(", ");

            // 半径
            sb.append("Radius:").append(radius).append(", ");

        }

        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this){
            return true;
        }
        if(obj == null){
            return false;
        }
        if(!(obj instanceof FenceItem)){
            return false;
        }
        FenceItem o = (FenceItem)obj;
        // Two items are equal only if both are valid and share the radius and both coordinates, so
        // an invalid item equals nothing but itself. Validity is checked first so that get(0) and
        // get(1) run only on two-element lists.
        return !(!isValid() || !o.isValid()) && radius == o.radius && Objects.equals(location.get(0), o.location.get(0)) && Objects.equals(location.get(1), o.location.get(1));
    }

    @Override
    public int hashCode() {
        if(!isValid()){
            // Invalid items fall back to identity hashing, which matches equals treating them as
            // equal only to themselves.
            return super.hashCode();
        }
        return Objects.hash(radius, location.get(0), location.get(1));
    }
}
