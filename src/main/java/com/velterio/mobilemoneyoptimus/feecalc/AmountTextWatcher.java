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
 * Recomputes the output, footer and button states on every edit of the amount. Other classes
 * switch modes or add fees by rewriting the amount text, and that rewrite lands here.
 */
class AmountTextWatcher implements TextWatcher {
    private final MtnFragment fragment;
    final private RadioButton registeredRadio;
    final private RadioButton unregisteredRadio;

    AmountTextWatcher(MtnFragment fragment,
                      RadioButton registeredRadio,
                      RadioButton unregisteredRadio) {
        this.fragment = fragment;
        this.registeredRadio = registeredRadio;
        this.unregisteredRadio = unregisteredRadio;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is the zero state and shows no error.
        if (s.length() <= 0) {
            fragment.resetOutput();
            fragment.errorView.setText("");
        }
        else {
            int amount = Integer.valueOf(s.toString());
            // Valid amounts run from 5 to 500000 inclusive. Outside that range the output resets
            // and an error is shown.
            if (amount < 5) {
                fragment.resetOutput();
                fragment.errorView.setText(fragment.getString(R.string.mtn_error_message_too_small));
            } else if (amount > 500000) {
                fragment.resetOutput();
                fragment.errorView.setText(fragment.getString(R.string.mtn_error_message_too_much));
            } else {
                fragment.errorView.setText("");
                // Transfer: the sender pays amount + fee. For example, 10000 with a fee of 150
                // shows 10150.
                if (registeredRadio.isChecked()) {
                    fragment.sendButton.setVisibility(View.VISIBLE);
                    fragment.withdrawalFeeCheckBox.setEnabled(true);
                    fragment.withdrawalFeeCheckBox.setVisibility(View.VISIBLE);
                    int fee = FeeTable.findFee(FeeTable.mtnTransfer, amount);
                    int totalAmount = amount + fee;
                    NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
                    fragment.outputView.setText(numberFormat.format(totalAmount));
                    // A positive pendingFee means the checkbox has just folded a withdrawal fee
                    // into the amount, so the footer shows it separately. Example: the field holds
                    // 10200 after adding 200 and the fee is 150. The total is 10350 and the base
                    // is 10350 - 200 - 150 = 10000.
                    if (fragment.pendingFee > 0) {
                        int base = totalAmount - fragment.pendingFee - fee;
                        fragment.footerView.setText(fragment.getString(R.string.total) + " = "+ numberFormat.format(base) + " + " + numberFormat.format(fragment.pendingFee) + " + " + numberFormat.format(fee) +
                                " = " + fragment.getString(R.string.amount) + " + " + fragment.getString(R.string.withdrawal_fee) + " + " + fragment.getString(R.string.sending_fee));
                    }else {
                        fragment.footerView.setText(fragment.getString(R.string.total) + " = "+ numberFormat.format(amount) + " + " + numberFormat.format(fee) +
                                " = " + fragment.getString(R.string.amount) + " + " + fragment.getString(R.string.sending_fee));
                        // Any edit not made by the checkbox leaves it unchecked.
                        fragment.withdrawalFeeCheckBox.setChecked(false);
                    }

                } else if (unregisteredRadio.isChecked()) {
                    fragment.sendButton.setVisibility(View.VISIBLE);
                    fragment.withdrawalFeeCheckBox.setEnabled(true);
                    fragment.withdrawalFeeCheckBox.setVisibility(View.VISIBLE);
                    int fee = FeeTable.findFee(FeeTable.mtnTransferOther, amount);
                    int totalAmount = amount + fee;
                    NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
                    fragment.outputView.setText(numberFormat.format(totalAmount));
                    if (fragment.pendingFee > 0) {
                        int base = totalAmount - fragment.pendingFee - fee;
                        fragment.footerView.setText(fragment.getString(R.string.total) + " = " + numberFormat.format(base) +
                                " + " + numberFormat.format(fragment.pendingFee) + " + " +
                                        numberFormat.format(fee) + " = " + fragment.getString(R.string.amount) +
                                        " + " + fragment.getString(R.string.withdrawal_fee) + " + " + fragment.getString(R.string.sending_fee));
                    }else {
                        fragment.footerView.setText(fragment.getString(R.string.total) + " = " + numberFormat.format(amount) + " + " +
                                numberFormat.format(fee) + " = " + fragment.getString(R.string.amount) +
                                " + " + fragment.getString(R.string.sending_fee));
                        fragment.withdrawalFeeCheckBox.setChecked(false);
                    }

                } else if (fragment.withdrawalRadio.isChecked()) {
                    fragment.sendButton.setVisibility(View.INVISIBLE);
                    fragment.withdrawalFeeCheckBox.setChecked(false);
                    fragment.withdrawalFeeCheckBox.setEnabled(false);
                    fragment.withdrawalFeeCheckBox.setVisibility(View.INVISIBLE);
                    int fee = FeeTable.findFee(FeeTable.mtnWithdrawal, amount);
                    NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
                    fragment.outputView.setText(numberFormat.format(amount - fee));
                    fragment.footerView.setText(fragment.getString(R.string.total) + " = " + numberFormat.format(amount) +
                            " - " + numberFormat.format(fee) + " = " + fragment.getString(R.string.amount) +
                            " - " + fragment.getString(R.string.withdrawal_fee));
                }
            }
        }

        // Cleared after every pass, so the split footer appears only for the edit the checkbox
        // made.
        fragment.pendingFee = 0;
    }
}
