/*
 * Turns a confirmed transfer dialog into a dialer request. onClick reads the operator, amount and
 * transfer type from the TransferDialog, the number from its numberField and the code from
 * codeField. It joins these with '*' into a tel: string chosen by operator and type, then opens
 * the dialer with it.
 */
package com.velterio.mobilemoneyoptimus.feecalc;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.velterio.mobilemoneyoptimus.OperatorIds;

/**
 * Confirm listener for the TransferDialog
 */
class ConfirmTransferListener implements DialogInterface.OnClickListener {

    /**
     * The dialog for this listener
     */
    private final TransferDialog dialog;

    /**
     * The field from the dialog layout that holds the code. It is read only at click time, so the
     * text last typed is used.
     */
    private final EditText codeField;

    /**
     * Construct a new ConfirmTransferListener
     * @param dialog the dialog for this listener
     * @param codeField the field holding the secret code
     */
    ConfirmTransferListener(TransferDialog dialog, EditText codeField) {
        this.dialog = dialog;
        this.codeField = codeField;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Stays empty for any operator or type that has no case below, such as mtn or orange with
        // type 2, and then no intent is sent.
        String dial = "";

        // construct uri for transfer
        if (dialog.operator.equals("orange")) {

            if (dialog.transferType == 0) {
                dial = "tel:" + OperatorIds.hash + "144*1*" + dialog.numberField.getText().toString() + "*" + dialog.amount + "*" + codeField.getText().toString() + OperatorIds.hash;
            } else if (dialog.transferType == 1) {
                dial = "tel:" + OperatorIds.hash + "144*5*" + dialog.numberField.getText().toString() + "*" + dialog.amount + "*" + codeField.getText().toString() + OperatorIds.hash;
            }
        }

        // construct uri for moov
        if (dialog.operator.equals("moov")) {

            // For moov, types 0 and 2 build the same string.
            if (dialog.transferType == 0 || dialog.transferType == 2) {
                dial = "tel:*155*1*1*" + dialog.numberField.getText().toString() + "*" + dialog.amount + "*" + codeField.getText().toString() + OperatorIds.hash;
            } else if (dialog.transferType == 1) {
                dial = "tel:*155*1*3*1*" + dialog.numberField.getText().toString() + "*" + dialog.amount + "*" + codeField.getText().toString() + OperatorIds.hash;
            }
        }

        if (!TextUtils.isEmpty(dial)) {
            // call uri for transfer
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only puts the string into the dialer; the user still has to place the
            // call.
            intent.setData(Uri.parse(dial));
            dialog.startActivity(intent);
        }

    }
}
