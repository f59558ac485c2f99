/*
 * Adapts a framework Fragment to the support Fragment type. Activity results and
 * startActivityForResult calls are forwarded to the wrapped fragment, so its request codes and
 * results reach it.
 */
package fr.evtania.android.ui;

import android.app.Fragment;
import android.content.Intent;

public class FragmentWrapper extends android.support.v4.app.Fragment {
    private final Fragment fragment;

    public FragmentWrapper(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
