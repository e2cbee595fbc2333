// Stand-in for CPOrm (za.co.cporm, not on Maven Central): a record with the "_id" key, saved through CPOrmContentProvider.
package za.co.cporm.model;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import za.co.cporm.provider.util.UriMatcherHelper;

public abstract class CPDefaultRecord<T> {

    /** Null until the record is inserted or read; delete() keeps it. */
    Long _id;

    public Long getId() {
        return _id;
    }

    /** Inserts a record without an id, updates one with an id. */
    public void save() {
        if (_id != null) {
            update();
            return;
        }
        Context context = CPOrm.getApplicationContext();
        TableDetails tableDetails = CPOrm.findTableDetails(context, getClass());
        Uri uri = context.getContentResolver().insert(tableDetails.getTableUri(), tableDetails.toContentValues(this));
        _id = ContentUris.parseId(uri);
    }

    public void update() {
        Context context = CPOrm.getApplicationContext();
        TableDetails tableDetails = CPOrm.findTableDetails(context, getClass());
        context.getContentResolver().update(itemUri(context, tableDetails), tableDetails.toContentValues(this), null, null);
    }

    public void delete() {
        Context context = CPOrm.getApplicationContext();
        context.getContentResolver().delete(itemUri(context, CPOrm.findTableDetails(context, getClass())), null, null);
    }

    private Uri itemUri(Context context, TableDetails tableDetails) {
        return UriMatcherHelper.generateItemUri(context, tableDetails, String.valueOf(_id)).build();
    }
}
