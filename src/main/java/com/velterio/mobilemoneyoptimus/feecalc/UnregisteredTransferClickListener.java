package com.velterio.mobilemoneyoptimus.feecalc;

import android.view.View;
import android.widget.RadioButton;

/**
 * Rewrites the amount unchanged so the watcher recalculates with the unregistered-transfer tariff.
 * Also shows the fee checkbox again.
 */
class UnregisteredTransferClickListener implements View.OnClickListener {
    private final MtnFragment fragment;

    UnregisteredTransferClickListener(MtnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        if (checked) {
            fragment.withdrawalFeeCheckBox.setVisibility(View.VISIBLE);
            String amount = fragment.amountField.getText().toString();
            fragment.amountField.setText(amount);
        }
    }
}
