/*
 * Opens a TransferDialog for orange with the fragment's current amount text, passing transfer type
 * 1 when transferInterRadio is checked and 0 otherwise.
 */
package com.velterio.mobilemoneyoptimus.feecalc;

import android.view.View;

/**
 * Click listener to open TransferDialog
 */
class OpenTransferDialogListener implements View.OnClickListener {

    /**
     * The orange fragment
     */
    private final OrangeFragment screen;

    OpenTransferDialogListener(OrangeFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        String operator = "orange";
        TransferDialog transferDialog = TransferDialog.newInstance(
                operator,
                screen.amountField.getText().toString(),
                screen.transferInterRadio.isChecked() ? 1 : 0
        );

        // TAG names the dialog in the fragment manager.
        transferDialog.show(screen.getFragmentManager(), TransferDialog.TAG);
    }
}
