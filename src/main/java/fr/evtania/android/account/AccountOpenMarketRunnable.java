/*
 * Opens the app's store listing on the UI thread for the page's unsubscribe call.
 */
package fr.evtania.android.account;

class AccountOpenMarketRunnable implements Runnable {
    final AccountFragment fragment;

    AccountOpenMarketRunnable(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.openMarket();
    }
}
