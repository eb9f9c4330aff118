// Stand-in for a class of the shrunk support library (see README, stubs/).
package android.support.v4.app;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the shrunk support library's Fragment: keeps its short names and hands each on to
 * the platform fragment. It extends DialogFragment so that a dialog fragment can be one too; one
 * added to a container shows no dialog.
 */
public class q extends DialogFragment {

    /** The fragment manager as the callers use it. */
    public static final class Manager {
        /** The platform fragment manager. */
        public final android.app.FragmentManager manager;

        Manager(android.app.FragmentManager manager) {
            this.manager = manager;
        }

        /** findFragmentByTag */
        public q a(String tag) {
            return (q) manager.findFragmentByTag(tag);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    /** onActivityCreated */
    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onResume() {
        s();
    }

    /** onResume */
    public void s() {
        super.onResume();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a(requestCode, permissions, grantResults);
    }

    /** onRequestPermissionsResult */
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** getActivity */
    public final Activity j() {
        return getActivity();
    }

    /** getLoaderManager */
    public final an q() {
        return new an(getLoaderManager());
    }

    /** getFragmentManager */
    public final Manager m() {
        return new Manager(getFragmentManager());
    }

    /** getString */
    public final String a(int resId) {
        return getString(resId);
    }

    /** startActivity */
    public final void a(Intent intent) {
        startActivity(intent);
    }

    /** startActivityForResult */
    public final void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** requestPermissions: the answer comes back to a(int, String[], int[]) */
    public final void a(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /** setArguments */
    public final void g(Bundle args) {
        setArguments(args);
    }

    /** getArguments */
    public final Bundle h() {
        return getArguments();
    }
}
