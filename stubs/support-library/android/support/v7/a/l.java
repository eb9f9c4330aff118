// Stand-in for a class of the shrunk support library (see README, stubs/).
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the shrunk support library's AlertDialog: only its Builder, handing on to the
 * platform AlertDialog.Builder.
 */
public final class l {

    private l() {
    }

    /** AlertDialog.Builder */
    public static class a {
        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** setTitle */
        public a a(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        /** setMessage */
        public a b(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        /** setView */
        public a b(View view) {
            builder.setView(view);
            return this;
        }

        /** setPositiveButton */
        public a a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** setNegativeButton */
        public a b(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /** create */
        public AlertDialog b() {
            return builder.create();
        }

        /** show */
        public AlertDialog c() {
            return builder.show();
        }
    }
}
