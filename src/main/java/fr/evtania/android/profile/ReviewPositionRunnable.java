/*
 * Asks the page for the index of the selected review; the page answers by calling
 * RatingsFragment.setPosition through the bridge.
 */
package fr.evtania.android.profile;

class ReviewPositionRunnable implements Runnable {
    final RatingsFragment fragment;

    ReviewPositionRunnable(RatingsFragment instance) {
        fragment = instance;
    }

    @Override
    public void run() {
        fragment.webView.loadUrl("javascript:Android.setPosition(window.RatingView.getNumberElement());");
    }
}
