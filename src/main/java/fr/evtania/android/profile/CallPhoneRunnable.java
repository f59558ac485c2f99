/*
 * Wraps the fragment's phone action so the JavaScript bridge can post it to the UI thread.
 */
package fr.evtania.android.profile;

class CallPhoneRunnable implements Runnable {
    final ProfileFragment fragment;

    CallPhoneRunnable(ProfileFragment instance) {
        fragment = instance;
    }

    @Override
    public void run() {
        fragment.callPhone();
    }
}
