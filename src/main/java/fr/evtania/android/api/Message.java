package fr.evtania.android.api;

import java.util.Date;

public class Message {
    @com.google.a.a.c(a="text")
    public String text;

    @com.google.a.a.c(a="created_at")
    public Date createdAt;

    @com.google.a.a.c(a="created_by")
    public long createdBy;

    public User findSender(Conversation conversation) {
        for (User user: new User[]{conversation.firstUser, conversation.secondUser}) {
            if (user.id == createdBy) {
                return user;
            }
        }
        return null;
    }
}
