/*
 * Plain holder that is not serialized: the rated user's id and the id of the rating's author.
 */
package fr.evtania.android.api;

public class ProfileFetchParams {
    public ProfileFetchParams(long ratedUserId, long createdBy) {
        this.ratedUserId = ratedUserId;
        this.createdBy = createdBy;
    }

    public long ratedUserId;
    public long createdBy;
}
