package com.velterio.mobilemoneyoptimus.feecalc;

import android.view.View;
import android.widget.RadioButton;

/**
 * OnClickListener implementation for RadioButton
 */
class HideFeeListener implements View.OnClickListener {

    /**
     * The fragment of this listener
     */
    private final OrangeFragment screen;

    /**
     * Construct a new HideFeeListener
     *
     * @param screen the fragment of this listener
     */
    HideFeeListener(OrangeFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        boolean checked = ((RadioButton) v).isChecked();

        // Runs only when this radio becomes checked.
        if (checked) {
            // hide the send button
            screen.sendButton.setVisibility(View.INVISIBLE);

            screen.withdrawalFeeCheckBox.setChecked(false);
            screen.withdrawalFeeCheckBox.setEnabled(false);
            screen.withdrawalFeeCheckBox.setVisibility(View.INVISIBLE);

            String strAmount = screen.amountField.getText().toString();

            // Re-setting the current text re-runs the amount watcher, which recomputes the output
            // for this operation. The send button stays hidden.
            screen.amountField.setText(strAmount);
        }
    }
}
