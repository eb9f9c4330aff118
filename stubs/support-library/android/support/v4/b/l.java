// Stand-in for a class of the shrunk support library (see README, stubs/).
package android.support.v4.b;

import android.content.Loader;

/**
 * Stand-in for the shrunk support library's Loader: wraps a platform loader.
 */
public class l<D> {

    /** The platform loader that does the work. */
    public final Loader<D> loader;

    public l(Loader<D> loader) {
        this.loader = loader;
    }

    /** getId */
    public final int n() {
        return loader.getId();
    }
}
