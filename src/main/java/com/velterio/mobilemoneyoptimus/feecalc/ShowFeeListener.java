package com.velterio.mobilemoneyoptimus.feecalc;

import android.view.View;
import android.widget.RadioButton;

/**
 * OnClickListener for RadioButton
 */
class ShowFeeListener implements View.OnClickListener {

    /**
     * The fragment of this listener
     */
    private final OrangeFragment screen;

    /**
     * Construct a new ShowFeeListener
     *
     * @param screen the fragment of this listener
     */
    ShowFeeListener(OrangeFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        boolean checked = ((RadioButton) v).isChecked();

        if (checked) {
            // Shows the box without enabling it. The amount watcher enables it once the amount is
            // in range.
            screen.withdrawalFeeCheckBox.setVisibility(View.VISIBLE);

            String strAmount = screen.amountField.getText().toString();

            // Setting the same text fires the amount watcher, so output is recomputed for the
            // newly chosen operation.
            screen.amountField.setText(strAmount);
        }

    }
}
