package com.velterio.mobilemoneyoptimus.feecalc;

import android.content.DialogInterface;

/**
 * Requests the permission once the rationale is acknowledged. Request code 2 must match the code
 * that MtnFragment's result handler checks.
 */
class CallPermissionRationaleListener implements DialogInterface.OnClickListener {
    private final MtnFragment fragment;
    final String[] permissions;

    CallPermissionRationaleListener (MtnFragment fragment, String[] permissions) {
        this.fragment = fragment;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestPermissions(permissions,
                2);
    }
}
