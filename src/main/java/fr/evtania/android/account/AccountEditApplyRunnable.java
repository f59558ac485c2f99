/*
 * Posted from the page's JavaScript bridge so that the parsed form is saved on the UI thread
 * through saveAccount.
 */
package fr.evtania.android.account;

class AccountEditApplyRunnable implements Runnable {
    final AccountEditFragment fragment;
    final AccountForm form;

    AccountEditApplyRunnable(AccountEditFragment fragment, AccountForm form) {
        this.fragment = fragment;
        this.form = form;
    }

    @Override
    public void run() {
        this.fragment.saveAccount(this.form);
    }
}
