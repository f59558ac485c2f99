/*
 * Runs the profile fragment's contact toggle once the page's bridge call has been posted to the UI
 * thread.
 */
package fr.evtania.android.profile;

class AddContactRunnable implements Runnable {
    final ProfileFragment fragment;

    AddContactRunnable(ProfileFragment instance) {
        fragment = instance;
    }

    @Override
    public void run() {
        fragment.toggleContact();
    }
}
