// Stand-in for a class of the shrunk support library (see README, stubs/).
package android.support.v7.a;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.q;

/**
 * Stand-in for the shrunk support library's AppCompatDialogFragment: a fragment shown as a
 * platform dialog.
 */
public class ag extends q {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    /** onCreateDialog */
    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /** dismiss */
    public final void a() {
        dismiss();
    }

    /** show */
    public final void a(q.Manager manager, String tag) {
        show(manager.manager, tag);
    }
}
