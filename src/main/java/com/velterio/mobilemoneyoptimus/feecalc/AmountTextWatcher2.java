package com.velterio.mobilemoneyoptimus.feecalc;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;

import com.velterio.mobilemoneyoptimus.FeeTable;
import com.velterio.mobilemoneyoptimus.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Text watcher for the amount field
 */
class AmountTextWatcher2 implements TextWatcher {

    /**
     * The fragment of this text watcher
     */
    private final OrangeFragment screen;

    /**
     * The transfer RadioButton
     */
    private final RadioButton radio;

    /**
     * Construct a new AmountTextWatcher2
     *
     * @param screen the fragment where the the radio button is located
     * @param radio the transfer RadioButton
     */
    AmountTextWatcher2(OrangeFragment screen, RadioButton radio) {
        this.screen = screen;
        this.radio = radio;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no code here
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no code here
    }

    /**
     * Recomputes every output view from the field's text after each edit. The radio and fee
     * listeners trigger it by setting the field's text, so all display logic lives here.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (s.length() > 0) {

            // The field must hold only digits that fit in an int, or Integer.valueOf throws.
            int amount = Integer.valueOf(s.toString());

            // Valid amounts run from 5 to 1,500,000 inclusive. Outside that range the output is
            // reset and only the error message shows.
            if (amount < 5) {
                // amount < than minimum allowed by transfert operation
                screen.resetOutput();
                screen.errorView.setText(screen.getString(R.string.orange_error_message_too_small));
            } else if (amount > 1500000) {
                // amount > than maximum allowed by transfert operation
                screen.resetOutput();
                screen.errorView.setText(screen.getString(R.string.orange_error_message_too_much));
            } else {
                // amount is between the minimum and maximum, we can compute and display result
                screen.errorView.setText("");

                if (radio.isChecked()) {
                    // process amount for Transfer operation

                    screen.sendButton.setVisibility(View.VISIBLE);

                    // The withdrawal-fee box can be used only in this branch. The other two
                    // branches uncheck, disable and hide it.
                    screen.withdrawalFeeCheckBox.setEnabled(true);
                    screen.withdrawalFeeCheckBox.setVisibility(View.VISIBLE);

                    int fee = FeeTable.findFee(FeeTable.orangeTransfer, amount);
                    // total is what the sender pays: the amount plus the sending fee.
                    int total = amount + fee;
                    NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());

                    // display total
                    screen.outputView.setText(nf.format(total));

                    // pendingFee is nonzero only for the one edit FeeCheckListener makes when it
                    // adds the withdrawal fee. It is reset to 0 at the end of every call.
                    if (screen.pendingFee > 0) {

                        // Recovers the amount typed before the withdrawal fee was added. For
                        // example, typed 10000 with pendingFee 100 puts 10100 in the field. If
                        // findFee gives 150, total is 10250 and the footer reads 10000 + 100 + 150.
                        total = total - screen.pendingFee - fee;
                        screen.footerView.setText(screen.getString(R.string.total) + " = " +
                                nf.format(total) + " + " +
                                nf.format(screen.pendingFee) + " + " +
                                nf.format(fee) + " = " +
                                screen.getString(R.string.amount) + " + " +
                                screen.getString(R.string.withdrawal_fee) + " + " +
                                screen.getString(R.string.sending_fee)
                        );

                    } else {
                        // display total

                        screen.footerView.setText(screen.getString(R.string.total) + " = " +
                                nf.format(amount) + " + " +
                                nf.format(fee) + " = " +
                                screen.getString(R.string.amount) + " + " +
                                screen.getString(R.string.sending_fee)
                        );

                        // Any other edit means the field no longer carries an added withdrawal
                        // fee, so the box is cleared.
                        screen.withdrawalFeeCheckBox.setChecked(false);
                    }

                } else if (screen.transferInterRadio.isChecked()) {
                    screen.sendButton.setVisibility(View.VISIBLE);

                    // for inter, no need to compute and display the pending fee
                    screen.withdrawalFeeCheckBox.setChecked(false);
                    screen.withdrawalFeeCheckBox.setEnabled(false);
                    screen.withdrawalFeeCheckBox.setVisibility(View.INVISIBLE);

                    // This branch uses the orangeTransferOther table, and the fee is added on top
                    // of the amount.
                    int fee = FeeTable.findFee(FeeTable.orangeTransferOther, amount);
                    NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());

                    screen.outputView.setText(nf.format(amount + fee));
                    screen.footerView.setText(screen.getString(R.string.total) + " = " +
                            nf.format(amount) + " + " +
                            nf.format(fee) + " = " +
                            screen.getString(R.string.amount) + " + " +
                            screen.getString(R.string.sending_fee)
                    );

                } else if (screen.withdrawalRadio.isChecked()) {
                    // process amount for Withdrawal operation
                    screen.sendButton.setVisibility(View.INVISIBLE);

                    screen.withdrawalFeeCheckBox.setChecked(false);
                    screen.withdrawalFeeCheckBox.setEnabled(false);
                    screen.withdrawalFeeCheckBox.setVisibility(View.INVISIBLE);

                    int fee = FeeTable.findFee(FeeTable.orangeWithdrawal, amount);

                    NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
                    // For withdrawal the fee comes out of the amount, so the output is what is
                    // received, e.g. 10000 with fee 200 shows 9800.
                    screen.outputView.setText(nf.format(amount - fee));
                    screen.footerView.setText(screen.getString(R.string.total) + " = " +
                            nf.format(amount) + " - " +
                            nf.format(fee) + " = " +
                            screen.getString(R.string.amount) + " - " +
                            screen.getString(R.string.withdrawal_fee)
                    );
                }
            }
        } else {
            // there is no amount

            // reset output
            screen.resetOutput();
            // erase the error message
            screen.errorView.setText("");
        }

        // reset pending fees
        screen.pendingFee = 0;
    }
}
