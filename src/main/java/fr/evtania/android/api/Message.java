/*
 * Single message in a conversation; its author is stored only as a user id.
 */
package fr.evtania.android.api;

import java.util.Date;

public class Message {
    @com.google.gson.annotations.SerializedName("text")
    public String text;

    @com.google.gson.annotations.SerializedName("created_at")
    public Date createdAt;

    @com.google.gson.annotations.SerializedName("created_by")
    public long createdBy;

    /**
     * Checks firstUser, then secondUser, for an id equal to createdBy, and returns null when
     * neither matches.
     */
    public User findSender(Conversation conversation) {
        for (User user: new User[]{conversation.firstUser, conversation.secondUser}) {
            if (user.id == createdBy) {
                return user;
            }
        }
        return null;
    }
}
