package fr.evtania.android.api;

import android.content.Context;

import java.util.List;

import fr.evtania.android.UserPrefs;

public class Conversation {
    @com.google.a.a.c(a="id")
    public long id;

    @com.google.a.a.c(a="user1")
    public User firstUser;

    @com.google.a.a.c(a="user2")
    public User secondUser;

    @com.google.a.a.c(a="read")
    public Boolean read;

    @com.google.a.a.c(a="messages")
    public List<Message> messages;
    
    public User getOtherUser(Context context) {
        long currentUserId = UserPrefs.getUserId(context);
        return firstUser.id == currentUserId ? secondUser: firstUser;
    }

    public Message getLastMessage() {
        return messages != null && messages.size() > 0 ? messages.get(messages.size()-1) : null;
    }

    public Boolean isRead() {
        return read != null && read;
    }
}
