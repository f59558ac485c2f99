/*
 * Rechecks the edit screen's layout state, posted one second after the form data reaches the page.
 */
package fr.evtania.android.account;

class AccountEditReloadRunnable implements Runnable {
    final AccountEditFragment fragment;

    AccountEditReloadRunnable(AccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.pageLoader.updateVisibility();
    }
}
