/*
 * Wraps the fragment's send-message action so the JavaScript bridge can post it to the UI thread.
 */
package fr.evtania.android.profile;

class SendMessageRunnable implements Runnable {
    final ProfileFragment fragment;

    SendMessageRunnable(ProfileFragment instance) {
        fragment = instance;
    }

    @Override
    public void run() {
        fragment.sendMessage();
    }
}
