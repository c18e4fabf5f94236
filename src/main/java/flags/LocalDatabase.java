/*
 * Holds the resolver and table URI for reading key/value rows; PROJECTION names the two columns to
 * query.
 */
package flags;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * A content provider table of key/value rows, read through its ContentResolver.
 */
public class LocalDatabase {
    public static final String[] PROJECTION = {"key", "value"};

    public final ContentResolver contentResolver;
    public final Uri uri;

    public LocalDatabase(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }
}
