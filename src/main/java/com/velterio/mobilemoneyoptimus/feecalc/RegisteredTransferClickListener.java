package com.velterio.mobilemoneyoptimus.feecalc;

import android.view.View;
import android.widget.RadioButton;

/**
 * Rewrites the amount unchanged so the watcher recalculates with the registered-transfer tariff.
 * Also shows the fee checkbox again.
 */
class RegisteredTransferClickListener implements View.OnClickListener {
    private final MtnFragment fragment;
    RegisteredTransferClickListener(MtnFragment fragment) {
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
