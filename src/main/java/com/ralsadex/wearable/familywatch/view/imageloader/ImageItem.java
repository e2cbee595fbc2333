package com.ralsadex.wearable.familywatch.view.imageloader;

import java.io.Serializable;

/**
 * A picked image; the pickers return a list of these under "extra_result_items".
 */
public class ImageItem implements Serializable {
    public String path;
}
