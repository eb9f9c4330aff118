package com.velterio.mobilemoneyoptimus.feecalc;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

/**
 * Dials at once when CALL_PHONE is already granted. Otherwise it goes through the request flow,
 * which dials only after a grant.
 */
class SendClickListener2 implements View.OnClickListener {
    private final MtnFragment fragment;
    SendClickListener2(MtnFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        if (fragment.getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            fragment.dialTransfer();
        } else {
            fragment.requestCallPermission();
        }
    }
}
