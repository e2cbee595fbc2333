// Stand-in for CPOrm (za.co.cporm, not on Maven Central): the URI of one row, content://<authority>/<table>/<id>.
package za.co.cporm.provider.util;

import android.content.Context;
import android.net.Uri;

import za.co.cporm.model.TableDetails;

public class UriMatcherHelper {

    /** An empty itemId leaves the table's own URI, which stands for all of its rows. */
    public static Uri.Builder generateItemUri(Context context, TableDetails tableDetails, String itemId) {
        return tableDetails.getTableUri().buildUpon().appendPath(itemId);
    }
}
