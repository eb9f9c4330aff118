// Stand-in for a class of the shrunk support library (see README, stubs/).
package android.support.v4.b;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in for the shrunk support library's CursorLoader: a platform CursorLoader.
 */
public class i extends l<Cursor> {

    public i(Context context, Uri uri, String[] projection, String selection,
             String[] selectionArgs, String sortOrder) {
        super(new CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder));
    }
}
