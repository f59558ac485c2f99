/*
 * Graph request callback that turns a profile response into a prefilled signup screen. It reads
 * the email and names, ends the Facebook session, and replaces the container with a SignupFragment
 * built from those values and the stored role.
 */
package fr.evtania.android.connection;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import fr.evtania.android.R;
import fr.evtania.android.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final ConnectTypeFragment fragment;

    FacebookProfileCallback(ConnectTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            // Each of the three fields is required, because getString throws when a key is absent.
            // The exception is only printed, so no logout and no navigation happen.
            String email = object.getString("email");
            String firstName = object.getString("first_name");
            String lastName = object.getString("last_name");

            com.facebook.login.LoginManager.getInstance().logOut();

            // The callback goes on the back stack, so back returns to the connect-type screen
            // rather than leaving it.
            fragment.getFragmentManager().beginTransaction().replace(R.id.container, SignupFragment.newInstanceWithDetails(UserPrefs.getRole(fragment.getContext()), email, firstName, lastName)).addToBackStack(null).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
