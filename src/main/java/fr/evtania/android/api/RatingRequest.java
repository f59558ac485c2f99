/*
 * Gson body for creating a rating. rating is a boxed Integer and may be null, unlike ratedUser,
 * which is a primitive and always carries a number.
 */
package fr.evtania.android.api;

public class RatingRequest {
    public RatingRequest(long ratedUser, Integer rating, String comment) {
        this.ratedUser = ratedUser;
        this.rating = rating;
        this.comment = comment;
    }

    @com.google.gson.annotations.SerializedName("ratedUser")
    public long ratedUser;

    @com.google.gson.annotations.SerializedName("rating")
    public Integer rating;

    @com.google.gson.annotations.SerializedName("comment")
    public String comment;
}
