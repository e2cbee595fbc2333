/*
 * Empty holder class; its private constructor only blocks instantiation from other classes.
 */
package com.ralsadex.wearable.model.misc;

public class StorageUtils
{

    private StorageUtils()
    {
    }
}
