/*
 * Pairs a target user with a contact type: 1 opens chat, 2 dials.
 */
package fr.evtania.android.ui;

import fr.evtania.android.api.User;

public class ContactResult {

    User service;
    short type;

    public ContactResult(User service, short type) {
        this.service = service;
        this.type = type;
    }
}
