/*
 * Opens the avatar image picker on the UI thread for a JavaScript bridge call.
 */
package fr.evtania.android.account;

class AccountEditPickRunnable implements Runnable {
    final AccountEditFragment fragment;

    AccountEditPickRunnable(AccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.openImagePicker();
    }
}
