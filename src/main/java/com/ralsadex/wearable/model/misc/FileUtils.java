/*
 * Non-instantiable holder; its private constructor throws AssertionError, even when called
 * reflectively.
 */
package com.ralsadex.wearable.model.misc;

public class FileUtils {
    private FileUtils() {
        throw new AssertionError();
    }

}
