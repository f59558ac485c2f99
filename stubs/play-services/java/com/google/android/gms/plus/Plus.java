/*
 * Stand-in of the Google Play services client library (Plus), for running the app without the
 * Play services host app. It answers from the device's first Android account of type
 * "com.google" (android.accounts.AccountManager): AccountApi gives the account name, PeopleApi a
 * Person whose given and family names are the account's user data under the keys "givenName"
 * and "familyName". A test adds such an account (in Robolectric: ShadowAccountManager.addAccount
 * and AccountManager.setUserData); with none, a client with Plus.API fails to connect.
 */
package com.google.android.gms.plus;

import android.accounts.AccountManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Api API = new Api("Plus.API");

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            final AccountManager manager = AccountManager.get(client.getContext());
            final android.accounts.Account account = googleAccount(client);
            if (account == null) {
                return null;
            }
            return new Person() {
                @Override
                public Name getName() {
                    return new Name() {
                        @Override
                        public String getFamilyName() {
                            return manager.getUserData(account, "familyName");
                        }

                        @Override
                        public String getGivenName() {
                            return manager.getUserData(account, "givenName");
                        }
                    };
                }
            };
        }
    };

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient client) {
            android.accounts.Account account = googleAccount(client);
            return account == null ? null : account.name;
        }
    };

    private Plus() {
    }

    private static android.accounts.Account googleAccount(GoogleApiClient client) {
        android.accounts.Account[] accounts = AccountManager.get(client.getContext()).getAccountsByType("com.google");
        return accounts.length == 0 ? null : accounts[0];
    }
}
