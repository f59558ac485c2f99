/*
 * Re-evaluates the fragment's state layout one second after the page finishes loading, when the
 * profile data was already present.
 */
package fr.evtania.android.profile;

class DelayedReloadRunnable implements Runnable {
    final ProfileFragment fragment;

    DelayedReloadRunnable(ProfileFragment instance) {
        fragment = instance;
    }

    @Override
    public void run() {
        fragment.stateManager.updateVisibility();
    }
}
