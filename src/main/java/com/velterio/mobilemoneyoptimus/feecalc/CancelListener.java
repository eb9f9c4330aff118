package com.velterio.mobilemoneyoptimus.feecalc;

import android.content.DialogInterface;

/**
 * Cancel listener for the TransferDialog
 */
class CancelListener implements DialogInterface.OnClickListener {

    /**
     * The dialog for this listener
     */
    private final TransferDialog dialog;

    /**
     * Construct a new CancelListener
     * @param dialog the dialog for this listener
     */
    CancelListener(TransferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the TransferDialog held here, not the DialogInterface argument.
        this.dialog.dismiss();
    }
}
