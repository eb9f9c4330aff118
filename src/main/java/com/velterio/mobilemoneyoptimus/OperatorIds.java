package com.velterio.mobilemoneyoptimus;

import android.net.Uri;

/**
 * Parts of the USSD codes that the transfers dial.
 */
public final class OperatorIds {

    /** The '#' of a USSD code, encoded for a tel: uri. */
    public static final String hash = Uri.encode("#");

    /** The '#' that ends a USSD code. */
    public static final String CALL_SUFFIX = hash;

    private OperatorIds() {
    }
}
