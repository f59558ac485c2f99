/*
 * Re-evaluates the fragment's state layout one second after fresh profile data is pushed into an
 * already loaded page.
 */
package fr.evtania.android.profile;

class DelayedRefreshRunnable implements Runnable {
    final ProfileFragment fragment;

    DelayedRefreshRunnable(ProfileFragment instance) {
        fragment = instance;
    }

    @Override
    public void run() {
        fragment.stateManager.updateVisibility();
    }
}
