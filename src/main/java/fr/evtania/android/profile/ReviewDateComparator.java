/*
 * Orders reviews for the ratings page by date, newest first, with undated reviews after all dated
 * ones.
 */
package fr.evtania.android.profile;

import java.util.Comparator;

import fr.evtania.android.api.Review;

class ReviewDateComparator implements Comparator<Review> {
    final RatingsFragment fragment;

    ReviewDateComparator(RatingsFragment instance) {
        fragment = instance;
    }

    /**
     * Most recent first, reviews without a date last.
     */
    public int compareReviews(Review o1, Review o2) {
        int result;
        if (o1.date == null && o2.date == null) {
            result = 0;
        } else if (o2.date == null) {
            result = -1;
        } else if (o1.date == null) {
            result = 1;
        } else {
            // The arguments are swapped to sort in descending order: a later o2 date gives a
            // positive result, so o2 is placed first.
            result = o2.date.compareTo(o1.date);
        }
        return result;
    }

    @Override
    public int compare(Review review, Review review1) {
        return compareReviews(review, review1);
    }
}
