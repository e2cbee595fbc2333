/*
 * Clears every row of one model class's table by sending a delete through the content resolver.
 */
package com.ralsadex.wearable.model.database.provider;

import android.content.Context;
import android.net.Uri;

import za.co.cporm.model.CPOrm;
import za.co.cporm.provider.util.UriMatcherHelper;

public class OrmDatabaseUtil {

    public static void deleteAll(Context context, Class modelClass) {
        // The URI is derived from the ORM's table details for the given class.
        Uri uri = UriMatcherHelper.generateItemUri(context, CPOrm.findTableDetails(context, modelClass), "").build();

        // No selection or arguments are passed, so the delete applies no row filter.
        context.getContentResolver().delete(uri, null, null);
    }

}
