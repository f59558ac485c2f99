/*
 * Marks the splash minimum delay as elapsed and lets SplashActivity route the user if the other
 * steps are done.
 */
package fr.evtania.android.init;

class SplashDelayRunnable implements Runnable {
	final SplashActivity activity;

	SplashDelayRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.splashDelayPassed = true;
		activity.finishIfReady();
	}
}
