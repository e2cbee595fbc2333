/*
 * A base for XML-typed adapters, built with no application or callback.
 */
package com.ralsadex.wearable.model.http.adapter;

public abstract class XMLAdapter<T> extends BaseAdapter<T>{

    protected XMLAdapter() {
        super(null, null);
    }
}
