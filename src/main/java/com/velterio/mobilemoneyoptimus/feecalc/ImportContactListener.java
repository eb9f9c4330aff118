package com.velterio.mobilemoneyoptimus.feecalc;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Click listener of the contact button: picks a contact's phone number, which TransferDialog
 * receives under request code 1.
 */
class ImportContactListener implements View.OnClickListener {

    /**
     * The dialog for this listener
     */
    private final TransferDialog dialog;

    ImportContactListener(TransferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        dialog.startActivityForResult(intent, 1);
    }
}
