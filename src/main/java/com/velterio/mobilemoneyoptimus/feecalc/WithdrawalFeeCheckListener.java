package com.velterio.mobilemoneyoptimus.feecalc;

import android.view.View;
import android.widget.CheckBox;

import com.velterio.mobilemoneyoptimus.FeeTable;

/**
 * Changes only the amount text and leaves the display to the watcher. For example, 10000 with a
 * fee of 200 becomes 10200, and unchecking returns it to 10000.
 */
class WithdrawalFeeCheckListener implements View.OnClickListener {
    private final MtnFragment fragment;

    WithdrawalFeeCheckListener(MtnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        if (checked) {
            // Add the withdrawal fee to the amount and remember it for unchecking
            if (fragment.amountField.getText().toString().length() > 0) {
                int amount = Integer.valueOf(fragment.amountField.getText().toString());
                // pendingFee must be set before setText because the watcher runs during setText
                // and reads it there.
                fragment.pendingFee = FeeTable.findFee(FeeTable.mtnWithdrawal, amount);
                amount += fragment.pendingFee;
                fragment.appliedFee = fragment.pendingFee;
                fragment.amountField.setText(String.valueOf(amount));
            }
        } else {
            // The appliedFee > 0 guard stops a second uncheck from subtracting again. appliedFee
            // is cleared before the rewrite.
            if (fragment.amountField.getText().toString().length() > 0 &&
                    fragment.appliedFee > 0) {
                int amount = Integer.valueOf(fragment.amountField.getText().toString());
                amount = amount - fragment.appliedFee;
                fragment.appliedFee = 0;
                fragment.amountField.setText(String.valueOf(amount));
            }
        }
    }
}
