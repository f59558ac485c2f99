/*
 * Lets the JavaScript bridge open the ratings screen through the fragment on the UI thread.
 */
package fr.evtania.android.profile;

class OpenRatingsRunnable implements Runnable {
    final ProfileFragment fragment;

    OpenRatingsRunnable(ProfileFragment instance) {
        fragment = instance;
    }

    @Override
    public void run() {
        fragment.openRatings();
    }
}
