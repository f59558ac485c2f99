/*
 * Handles taps on the star row: it reads the rating from the tapped view's tag, stores it in the
 * fragment and lights every star up to that index.
 */
package fr.evtania.android.profile;

import android.view.View;
import android.widget.TextView;

import com.shamanland.fonticon.FontIconDrawable;

class StarClickListener implements View.OnClickListener {
    final SendReviewFragment fragment;
    final FontIconDrawable starOnDrawable;
    final FontIconDrawable starOffDrawable;

    StarClickListener(SendReviewFragment fragment, FontIconDrawable starOnDrawable, FontIconDrawable starOffDrawable) {
        this.fragment = fragment;
        this.starOnDrawable = starOnDrawable;
        this.starOffDrawable = starOffDrawable;
    }

    @Override
    public void onClick(View v) {
        // The tags were set as strings, so the cast holds only for views built by
        // SendReviewFragment.
        int rating = Integer.parseInt((String) v.getTag());
        fragment.selectedRating = rating;
        // For example, tapping tag 3 lights children 0 to 3 and turns 4 and 5 off. Child 0 is
        // invisible, so three stars show as lit.
        for (int i = 0; i < fragment.rating.getChildCount(); i++) {
            ((TextView) fragment.rating.getChildAt(i)).setCompoundDrawables(i <= rating ? starOnDrawable : starOffDrawable, null, null, null);
        }
    }
}
