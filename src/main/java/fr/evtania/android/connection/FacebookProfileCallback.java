package fr.evtania.android.connection;

import com.facebook.am;
import com.facebook.av;

import fr.evtania.android.R;
import fr.evtania.android.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the email and names from the profile JSON and opens SignupFragment prefilled with them,
 * using the role stored in UserPrefs.
 */
class FacebookProfileCallback implements am {
    final ConnectTypeFragment fragment;

    FacebookProfileCallback(ConnectTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(JSONObject object, av response) {
        try {
            // getString throws JSONException when a key is missing. In that case the stack trace
            // is printed and no form opens.
            String email = object.getString("email");
            String firstName = object.getString("first_name");
            String lastName = object.getString("last_name");

            com.facebook.login.r.a().b();

            fragment.getFragmentManager().beginTransaction().replace(R.id.container, SignupFragment.newInstanceWithDetails(UserPrefs.getRole(fragment.getContext()), email, firstName, lastName)).addToBackStack(null).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
