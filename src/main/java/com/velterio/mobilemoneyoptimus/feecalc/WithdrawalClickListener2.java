package com.velterio.mobilemoneyoptimus.feecalc;

import android.view.View;
import android.widget.RadioButton;

/**
 * Hides sending and the fee checkbox, then rewrites the amount unchanged so the watcher shows what
 * remains after the withdrawal fee.
 */
class WithdrawalClickListener2 implements View.OnClickListener {
    private final MtnFragment fragment;

    WithdrawalClickListener2(MtnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        if (checked) {
            fragment.sendButton.setVisibility(View.INVISIBLE);
            fragment.withdrawalFeeCheckBox.setChecked(false);
            fragment.withdrawalFeeCheckBox.setEnabled(false);
            fragment.withdrawalFeeCheckBox.setVisibility(View.INVISIBLE);
            String amount = fragment.amountField.getText().toString();
            fragment.amountField.setText(amount);
        }
    }
}
