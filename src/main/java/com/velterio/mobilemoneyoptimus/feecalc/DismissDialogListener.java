package com.velterio.mobilemoneyoptimus.feecalc;

import android.content.DialogInterface;

/**
 * Only closes the no-permission dialog. Nothing is dialled.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    private final MtnFragment fragment;
    DismissDialogListener(MtnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
