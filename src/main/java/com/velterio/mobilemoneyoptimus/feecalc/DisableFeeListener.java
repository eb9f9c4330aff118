package com.velterio.mobilemoneyoptimus.feecalc;

import android.view.View;
import android.widget.RadioButton;

/**
 * OnClickListener implementation for RadioButton
 */
class DisableFeeListener implements View.OnClickListener {

    /**
     * The fragment of this instance
     */
    private final OrangeFragment screen;

    /**
     * Construct a new DisableFeeListener
     *
     * @param screen the fragment of this listener
     */
    DisableFeeListener(OrangeFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        boolean checked = ((RadioButton) v).isChecked();

        // Runs only when this radio becomes checked, not when it is unchecked.
        if (checked) {
            // hide withdrawal fee CheckBox

            screen.withdrawalFeeCheckBox.setChecked(false);
            screen.withdrawalFeeCheckBox.setEnabled(false);
            screen.withdrawalFeeCheckBox.setVisibility(View.INVISIBLE);

            String strAmount = screen.amountField.getText().toString();

            // Re-setting the current text re-runs the amount watcher. The watcher then recomputes
            // the totals for this operation with the fee box unchecked.
            screen.amountField.setText(strAmount);
        }
    }
}
