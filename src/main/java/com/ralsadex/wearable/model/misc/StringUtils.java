/*
 * Empty, non-instantiable holder; any construction, even reflective, throws AssertionError.
 */
package com.ralsadex.wearable.model.misc;

public class StringUtils {
    private StringUtils() {
        throw new AssertionError();
    }
}
