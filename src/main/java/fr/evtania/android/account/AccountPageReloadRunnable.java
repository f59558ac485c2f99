/*
 * Rechecks the account layout state, posted one second after a finished page receives already
 * fetched data.
 */
package fr.evtania.android.account;

class AccountPageReloadRunnable implements Runnable {
    final AccountFragment fragment;

    AccountPageReloadRunnable(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.pageLoader.updateVisibility();
    }
}
