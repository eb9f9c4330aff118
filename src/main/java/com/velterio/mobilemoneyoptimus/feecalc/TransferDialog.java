/*
 * Shows the confirmation dialog for a transfer. newInstance stores operator, amount and transfer
 * type in the arguments bundle, onCreate copies them into fields, and onCreateDialog builds the
 * view, formats the amount and wires the submit, cancel and contact-import buttons.
 * ConfirmTransferListener reads these fields and numberField when the user submits, and
 * onActivityResult fills numberField from a picked contact.
 */
package com.velterio.mobilemoneyoptimus.feecalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velterio.mobilemoneyoptimus.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A dialog for transfer operation
 */
public class TransferDialog extends DialogFragment {

    /**
     * The tag under which OpenTransferDialogListener adds the dialog to the fragment manager.
     */
    public static final String TAG = TransferDialog.class.getSimpleName();

    /**
     * Argument key
     */
    private static final String OPERATOR = "dialog_operator";
    private static final String AMOUNT = "dialog_amount";
    private static final String TRANSFER_TYPE = "dialog_type_transfer";

    /**
     * The operator of this dialog
     */
    String operator;

    /**
     * The amount to be sent
     */
    String amount;

    /**
     * The transfer type : 0 for same transfer, 1 for international
     */
    int transferType;

    /**
     * EditText that show the phone number
     */
    EditText numberField;

    /**
     * Construct a new instance of this dialog
     *
     * @param operator     the operator
     * @param amount       the amount to be sent
     * @param transferType the transfer type
     * @return the new instance of TransferDialog
     */
    public static TransferDialog newInstance(String operator, String amount, int transferType) {
        TransferDialog fragment = new TransferDialog();

        // The values go in the arguments bundle rather than only in fields, so they survive the
        // fragment being recreated, e.g. after rotation, when the arguments are restored and
        // onCreate reads them again.
        Bundle args = new Bundle();
        args.putString(OPERATOR, operator);
        args.putString(AMOUNT, amount);
        args.putInt(TRANSFER_TYPE, transferType);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields stay null and 0, and onCreateDialog then fails in
        // Integer.valueOf.
        if (getArguments() != null) {
            operator = getArguments().getString(OPERATOR);
            amount = getArguments().getString(AMOUNT);
            transferType = getArguments().getInt(TRANSFER_TYPE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.transfer, null);
        TextView amountView = view.findViewById(R.id.amountToSend);
        TextView transferInfo = view.findViewById(R.id.transferInfo);
        // Kept in a field, unlike codeField, because onActivityResult and ConfirmTransferListener
        // both reach it after this method returns.
        numberField = view.findViewById(R.id.number);
        EditText codeField = view.findViewById(R.id.code);
        ImageButton importContactBtn = view.findViewById(R.id.btnImportContact);

        builder.setTitle(R.string.transfer_dialog_fragment_title)
                .setView(view)
                .setPositiveButton(R.string.submit, new ConfirmTransferListener(this, codeField))
                .setNegativeButton(android.R.string.cancel, new CancelListener(this));

        // amount must be a decimal integer string. "10000" is shown as "10 000 F" or "10,000 F"
        // depending on the default locale, and empty or non-numeric text throws
        // NumberFormatException.
        int iAmount = Integer.valueOf(amount);
        NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
        String str_amount = nf.format(iAmount);
        amountView.setText(getString(R.string.amount_to_send) + " " + str_amount + " F");

        // show the warning for orange international transfer
        if (operator.equals("orange") && transferType == 1) {
            // Only orange with type 1 shows transferInfo; for any other combination it keeps the
            // visibility the layout gives it.
            transferInfo.setVisibility(View.VISIBLE);
        }

        importContactBtn.setOnClickListener(new ImportContactListener(this));

        return builder.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; a cancelled pick leaves numberField
        // unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();

            // Read the phone number of the picked contact
            String[] mProjection =
                    {
                            "data1"
                    };

            // The picked contact URI is queried for its data1 column and only the first row is
            // used. The cursor is closed whether or not a row was found.
            Cursor c = getActivity().getContentResolver().query(contactData, mProjection, null, null, null);

            if (c != null && c.moveToFirst()) {
                String pNumber = c.getString(c.getColumnIndex("data1"));
                numberField.setText(pNumber);
            }
            if (c != null)
                c.close();
        }
    }
}
