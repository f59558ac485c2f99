/*
 * Rechecks the account layout state, posted one second after a fetch result reaches an already
 * loaded page.
 */
package fr.evtania.android.account;

class AccountPageRefreshRunnable implements Runnable {
    final AccountFragment fragment;

    AccountPageRefreshRunnable(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.pageLoader.updateVisibility();
    }
}
