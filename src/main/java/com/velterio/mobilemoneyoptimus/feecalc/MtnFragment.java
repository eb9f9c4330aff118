package com.velterio.mobilemoneyoptimus.feecalc;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velterio.mobilemoneyoptimus.FeeTable;
import com.velterio.mobilemoneyoptimus.OperatorIds;
import com.velterio.mobilemoneyoptimus.R;
import com.velterio.mobilemoneyoptimus.data.OptimusContract;

import java.util.LinkedHashMap;

/**
 * Fee calculator with three modes: transfer to a registered number, transfer to an unregistered
 * one, and withdrawal. Tariffs arrive under ids 200 (registered, "TI"), 201 (unregistered, "TN")
 * and 202 (withdrawal) and are stored in FeeTable. AmountTextWatcher does all the display work.
 */
public class MtnFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String[] columns = {
            "tariff._id",
            "amount",
            "tarif"
    };

    TextView errorView;
    TextView footerView;
    TextView outputView;
    EditText amountField;
    CheckBox withdrawalFeeCheckBox;

    ImageButton sendButton;

    RadioButton withdrawalRadio;

    /**
     * pendingFee is set by the withdrawal-fee checkbox just before it rewrites the amount, and the
     * watcher clears it after one pass. appliedFee keeps the added fee so that unchecking can
     * subtract it again.
     */
    int pendingFee = 0;
    int appliedFee = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 is the one used by requestCallPermission and
        // CallPermissionRationaleListener. Any other code goes to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array counts as a denial.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dialTransfer();
        } else {
            DismissDialogListener dismissDialogListener = new DismissDialogListener(this);
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.no_call_permission)
                    .setPositiveButton(android.R.string.ok, dismissDialogListener)
                    .show();
        }
    }

    /**
     * Returns the display to its zero state. The checkbox is always unchecked and disabled, but it
     * is hidden only in withdrawal mode, where it never applies.
     */
    final void resetOutput() {
        outputView.setText(getString(R.string.zero));
        footerView.setText(getString(R.string.footer_text));
        withdrawalFeeCheckBox.setChecked(false);
        withdrawalFeeCheckBox.setEnabled(false);
        if (withdrawalRadio.isChecked())
            withdrawalFeeCheckBox.setVisibility(View.INVISIBLE);
        sendButton.setVisibility(View.INVISIBLE);
    }



    // Re-setting the text runs the amount watcher again with the loaded tariffs
    private void formatAmount() {
        if (amountField.getText().length() > 0)
            amountField.setText(amountField.getText().toString());
        else
            amountField.setText("");
    }


    /**
     * The fragment keeps only withdrawalRadio as a field, so the two transfer radios are passed
     * straight to the watcher.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mtn, container, false);
        amountField = rootView.findViewById(R.id.mtnAmount);
        RadioButton transferRegisteredRadio = rootView.findViewById(R.id.mtnRadioTransferRegistered);
        RadioButton transferUnregisteredRadio = rootView.findViewById(R.id.mtnRadioTransferUnregistered);
        withdrawalRadio = rootView.findViewById(R.id.mtnRadioWithdrawal);
        sendButton = rootView.findViewById(R.id.mtnSendButton);
        outputView = rootView.findViewById(R.id.mtnOutput);
        withdrawalFeeCheckBox = rootView.findViewById(R.id.mtnCheckboxWithdrawalFee);
        footerView = rootView.findViewById(R.id.mtnFooter);
        errorView = rootView.findViewById(R.id.mtnError);
        amountField.addTextChangedListener(new AmountTextWatcher(this, transferRegisteredRadio, transferUnregisteredRadio));
        transferRegisteredRadio.setOnClickListener(new RegisteredTransferClickListener(this));
        transferUnregisteredRadio.setOnClickListener(new UnregisteredTransferClickListener(this));
        withdrawalRadio.setOnClickListener(new WithdrawalClickListener2(this));
        withdrawalFeeCheckBox.setOnClickListener(new WithdrawalFeeCheckListener(this));
        sendButton.setOnClickListener(new SendClickListener2(this));
        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
        // These ids must match the switch in the query factory and the checks in the load
        // callback. Changing one means changing all three places.
        getLoaderManager().restartLoader(200, null, this);
        getLoaderManager().restartLoader(201, null, this);
        getLoaderManager().restartLoader(202, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(200, null, this);
        getLoaderManager().initLoader(201, null, this);
        getLoaderManager().initLoader(202, null, this);
    }

    /**
     * Each id queries one tariff table, largest amount first. Any other id yields null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> cursorLoader = null;
        switch (id) {
            case 201:
                cursorLoader = new CursorLoader(getActivity(),
                        OptimusContract.TariffContract.buildUri("mtn", "TN"),
                        columns,
                        null,
                        null,
                        "amount DESC");
                break;
            case 200:
                cursorLoader = new CursorLoader(getActivity(),
                        OptimusContract.TariffContract.buildUri("mtn", "TI"),
                        columns,
                        null,
                        null,
                        "amount DESC");
                break;
            case 202:
                cursorLoader = new CursorLoader(getActivity(),
                        OptimusContract.TariffContract.buildUri(
                                "mtn", "retrait"),
                        columns,
                        null,
                        null,
                        "amount DESC");

        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null) {
            return;
        }

        // LinkedHashMap keeps the query order, so each map iterates from the largest amount down.
        // A repeated amount keeps its first position and takes its last fee.
        LinkedHashMap<Integer, Integer> transferTariffs = new LinkedHashMap<>();
        LinkedHashMap<Integer, Integer> transferOtherTariffs = new LinkedHashMap<>();
        LinkedHashMap<Integer, Integer> withdrawalTariffs = new LinkedHashMap<>();
        if (loader.getId() == 200) {
            while (cursor.moveToNext())
            {
                int amount = cursor.getInt(cursor.getColumnIndex("amount"));
                int fee = cursor.getInt(cursor.getColumnIndex("tarif"));
                transferTariffs.put(amount, fee);
            }
            // The table is published before the refresh so that the re-run watcher reads the new
            // values.
            FeeTable.mtnTransfer = transferTariffs;
            formatAmount();
        }
        if (loader.getId() == 201) {
            while (cursor.moveToNext())
            {
                int amount = cursor.getInt(cursor.getColumnIndex("amount"));
                int fee = cursor.getInt(cursor.getColumnIndex("tarif"));
                transferOtherTariffs.put(amount, fee);
            }

            FeeTable.mtnTransferOther = transferOtherTariffs;
            // amountField is assigned only when the view is built. Before that there is nothing to
            // refresh.
            if (amountField != null)
                formatAmount();
        }

        if (loader.getId() == 202) {
            while (cursor.moveToNext())
            {
                int amount = cursor.getInt(cursor.getColumnIndex("amount"));
                int fee = cursor.getInt(cursor.getColumnIndex("tarif"));
                withdrawalTariffs.put(amount, fee);
            }
            FeeTable.mtnWithdrawal = withdrawalTariffs;
            if (amountField != null)
                formatAmount();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    final void dialTransfer() {
        // ACTION_CALL places the call directly and needs CALL_PHONE, so every caller checks for it
        // or requests it first.
        String depositNumber = "tel:*133" + OperatorIds.CALL_SUFFIX;
        Intent dialIntent = new Intent(Intent.ACTION_CALL);
        dialIntent.setData(Uri.parse(depositNumber));
        startActivity(dialIntent);
    }

    /**
     * If the check returns false, request the permission at once. Otherwise show the rationale
     * first and request from its OK button. Both paths use request code 2.
     */
    final void requestCallPermission() {
        final String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        if (!getActivity().shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
            requestPermissions(permissions, 2);
        } else {
            CallPermissionRationaleListener listener = new CallPermissionRationaleListener(this, permissions);
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.permission_call_rationale)
                    .setPositiveButton(android.R.string.ok, listener)
                    .show();
        }
    }

}
