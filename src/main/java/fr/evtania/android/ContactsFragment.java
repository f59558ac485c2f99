/*
 * Shows the user's stored contacts in a list, newest first, reading them from the local database
 * and turning each stored JSON user into a User. Tapping a row pushes that user's profile. The
 * message and call buttons pass a ContactResult to ContactNavigator with this fragment as the
 * callback. onResult stores that request, and onActivityResult hands it back to ContactNavigator
 * along with the result.
 */
package fr.evtania.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.evtania.android.api.ApiClient;
import fr.evtania.android.api.User;
import fr.evtania.android.profile.ProfileFragment;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.ContactCallback;
import fr.evtania.android.ui.ContactNavigator;
import fr.evtania.android.ui.ContactResult;
import fr.evtania.android.ui.DividerItemDecoration;
import fr.evtania.android.ui.HomeActivityFragment;

import greendao.Contact;
import greendao.ContactDao;
import greendao.DaoSession;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends HomeActivityFragment implements ContactCallback, ContactActionListener, TitledFragment {

    public static final String TAG = ContactsFragment.class.getSimpleName();
    @Bind(R.id.list)
    RecyclerView list;
    /**
     * Created in onCreateView.
     */
    ContactAdapter adapter;
    /**
     * Last request given to onResult; null until then, and passed as it is to ContactNavigator in
     * onActivityResult.
     */
    ContactResult request;

    @Override
    public String getTitle() {
        return getString(R.string.fragment_title_contacts);
    }

    @Override
    public void onContactItemClick(User user) {
        // Replaces the container with the user's profile and records the change on the back stack,
        // so back returns to this list.
        getFragmentManager().beginTransaction().replace(R.id.container, ProfileFragment.newInstance(user.id, user.getRole())).addToBackStack(null).commit();
    }

    @Override
    public void onResult(ContactResult request) {
        this.request = request;
    }

    public ContactResult getRequest() {
        return request;
    }

    @Override
    public void onMessageClick(User user) {
        // Code 1 marks a message action here and code 2 in onCallClick marks a call; both go
        // through the same navigator.
        ContactNavigator.handleContactAction(this, new ContactResult(user, (short) 1), this);
    }

    @Override
    public void onCallClick(User user) {
        ContactNavigator.handleContactAction(this, new ContactResult(user, (short) 2), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContactNavigator.handleActivityResult(this, getRequest(), requestCode, resultCode, this, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);

        // The list's own size doesn't depend on its items, so the recycler view can skip relayout
        // when the data changes.
        list.setHasFixedSize(true);
        list.addItemDecoration(new DividerItemDecoration(this.getContext(), LinearLayoutManager.VERTICAL));
        list.setItemAnimator(new DefaultItemAnimator());
        list.setLayoutManager(new LinearLayoutManager(this.getContext()));
        adapter = new ContactAdapter(this.getContext(), this);
        // load the stored contacts into the adapter
        DaoSession session = EvtaniaApplication.daoSessionFrom(getContext());
        final com.google.gson.Gson gson = ApiClient.createGson();
        // Sorted by createdAt descending, so the most recent contact comes first; an empty table
        // gives an empty list.
        final List<Contact> contacts = session.getContactDao().queryBuilder().orderDesc(ContactDao.Properties.createdAt).list();
        final List<User> users = new ArrayList<>();
        for (Contact contact : contacts) {
            // Each contact's linked user row keeps the profile as JSON, parsed here with the Gson
            // built by ApiClient.
            users.add(gson.fromJson(contact.getUser().getJsonData(), User.class));
        }
        adapter.setItems(users);
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs a screen view each time the fragment starts, not only when it is created.
        AnalyticsHelper.sendScreen(getContext(), "Mes contacts");
    }
}
