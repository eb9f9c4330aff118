package com.velterio.mobilemoneyoptimus.feecalc;

import android.view.View;
import android.widget.CheckBox;

import com.velterio.mobilemoneyoptimus.FeeTable;

/**
 * OnClickListener implementation for the CheckBox
 */
class FeeCheckListener implements View.OnClickListener {

    /**
     * The fragment of this listener
     */
    private final OrangeFragment screen;

    /**
     * Construct a new OnClickListener for the CheckBox
     *
     * @param screen the fragment of this listener
     */
    FeeCheckListener(OrangeFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        boolean checked = ((CheckBox) v).isChecked();

        if (checked) {
            // add the withdrawal fee

            if (screen.amountField.getText().toString().length() > 0) {
                // Adds the withdrawal fee for the current amount to the field itself. pendingFee
                // tells the watcher to show the split, and appliedFee remembers what to subtract
                // later.
                int amount = Integer.valueOf(screen.amountField.getText().toString());

                screen.pendingFee = FeeTable.findFee(FeeTable.orangeWithdrawal, amount);

                amount += screen.pendingFee;

                // appliedFee outlives pendingFee, which the watcher clears, so unchecking removes
                // exactly what was added.
                screen.appliedFee = screen.pendingFee;

                screen.amountField.setText(String.valueOf(amount));
            }

        } else {
            // remove the withdrawal fee

            // screen.appliedFee is 0 when no fee is currently added to the field
            if (screen.amountField.getText().toString().length() > 0 && screen.appliedFee > 0) {
                // For example, the field at 10100 with appliedFee 100 goes back to 10000.
                int amount = Integer.valueOf(screen.amountField.getText().toString());

                amount -= screen.appliedFee;
                screen.appliedFee = 0;
                screen.amountField.setText(String.valueOf(amount));
            }
        }
    }
}
