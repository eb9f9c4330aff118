// Stand-in for a class of the shrunk support library (see README, stubs/).
package android.support.v4.app;

import android.content.Loader;
import android.os.Bundle;
import android.support.v4.b.l;

/**
 * Stand-in for the shrunk support library's LoaderManager: hands on to the platform one.
 */
public final class an {

    /** LoaderCallbacks */
    public interface a<D> {
        /** onCreateLoader */
        l<D> a(int id, Bundle args);

        /** onLoadFinished */
        void a(l<D> loader, D data);

        /** onLoaderReset */
        void a(l<D> loader);
    }

    private final android.app.LoaderManager manager;

    an(android.app.LoaderManager manager) {
        this.manager = manager;
    }

    /** initLoader */
    public <D> void a(int id, Bundle args, a<D> callbacks) {
        manager.initLoader(id, args, new Callbacks<>(callbacks));
    }

    /** restartLoader */
    public <D> void b(int id, Bundle args, a<D> callbacks) {
        manager.restartLoader(id, args, new Callbacks<>(callbacks));
    }

    private static final class Callbacks<D> implements android.app.LoaderManager.LoaderCallbacks<D> {
        private final a<D> callbacks;

        Callbacks(a<D> callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public Loader<D> onCreateLoader(int id, Bundle args) {
            return callbacks.a(id, args).loader;
        }

        @Override
        public void onLoadFinished(Loader<D> loader, D data) {
            callbacks.a(new l<>(loader), data);
        }

        @Override
        public void onLoaderReset(Loader<D> loader) {
            callbacks.a(new l<>(loader));
        }
    }
}
