/*
 * Lets the user edit their profile in a web page and submits the changes with UpdateUserTask. The
 * user arrives as JSON in the arguments and is pushed into the page each time it finishes loading.
 * The page's JavaScript calls back through the bridge methods here to pick an avatar or to hand
 * over its form data. Picking goes through a system chooser and a square crop, and the cropped
 * image is kept as Base64 for the next save. AccountUpdateCallback toggles the saving flag that
 * the state provider reads.
 */
package fr.evtania.android.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;

import fr.evtania.android.BaseWebviewFragment;
import fr.evtania.android.R;
import fr.evtania.android.TitledFragment;
import fr.evtania.android.api.ApiClient;
import fr.evtania.android.api.UpdateUserTask;
import fr.evtania.android.api.User;
import fr.evtania.android.api.UserUpdateRequest;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.StateLayout;
import fr.evtania.android.ui.StateLayoutBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class AccountEditFragment extends BaseWebviewFragment implements TitledFragment {
    public static final String TAG = AccountEditFragment.class.getSimpleName();

    /**
     * Stays null when the fragment is created without arguments, yet saveAccount and pushUserData
     * dereference it, so create the fragment through newInstance.
     */
    private User user;
    StateLayout pageLoader;
    /**
     * Base64 of the last cropped avatar. It stays null until a crop succeeds, and every save sends
     * it as it is, null included.
     */
    String avatarData;
    /**
     * True while an update request is in flight. AccountUpdateCallback sets and clears it, and
     * AccountEditStateProvider reads it to keep the progress state showing.
     */
    boolean saving = false;

    /**
     * Serialises the user with the shared Gson setup, so onCreate reads it back with the same
     * field mapping.
     */
    public static AccountEditFragment newInstance(User user) {
        AccountEditFragment fragment = new AccountEditFragment();
        Bundle args = new Bundle();
        args.putString("user", ApiClient.createGson().toJson(user));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the whole content stream into memory in 8 KB chunks and returns it Base64-encoded on
     * one line. Try-with-resources closes the stream even when reading fails.
     */
    private String readImageAsBase64(Uri uri) throws IOException {
        try (InputStream is = getContext().getApplicationContext()
                .getContentResolver()
                .openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            while ((bytesRead = is.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
        }
    }

    /**
     * Runs on the UI thread after processNewData has parsed the page's form. The request is keyed
     * by the edited user's role and id. Every field is copied except the password, which is copied
     * only when non-empty, so a blank password field leaves it unset.
     */
    void saveAccount(AccountForm form) {
        UserUpdateRequest request = new UserUpdateRequest(user.getRole(), user.id);

        request.email = form.email;
        if (!form.password.isEmpty()) {
            request.password = form.password;
        }
        request.lastName = form.lastname;
        request.firstName = form.firstname;
        request.telephone = form.telephone;
        request.location = form.location;
        request.city = form.city;
        request.postalCode = form.postalCode;
        request.avatarFile = this.avatarData;
        // The birth date stays null unless the form holds a parsable yyyy-MM-dd value. An
        // unparsable one such as 1990-13-40 is logged, and the request goes out without a birth
        // date.
        request.birthDate = null;
        if (form.birthDate != null && !form.birthDate.isEmpty()) try {
            DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(form.birthDate);
            request.setBirthDate(dt.toDate());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // A value that parses to 1, such as "1", means available. Null or "0" mean not available.
        request.available = (form.available != null) && (Integer.parseInt(form.available) == 1);

        // Results go to AccountUpdateCallback, which shows progress through saving and leaves this
        // screen on success.
        new UpdateUserTask(getContext(), new AccountUpdateCallback(this)).execute(request);
    }

    private void pushAvatar(String data) {
        // Wraps the raw Base64 as a JPEG data URL so the page can display it directly.
        String args = toJsArgs(new Object[]{"data:image/jpg;base64," + data});
        String script = "javascript:window.AccountEditView.setAvatar(" + args + ");";
        Log.d("JS", script);
        this.webView.loadUrl(script);
    }

    /**
     * Page JavaScript calls this off the UI thread, so starting the picker is posted to the UI
     * thread.
     */
    @JavascriptInterface
    public void AndroidPickPhoto() {
        getActivity().runOnUiThread(new AccountEditPickRunnable(this));
    }

    final void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 marks the pick step in onActivityResult.
        startActivityForResult(
                Intent.createChooser(intent, getString(R.string.select_avatar)),
                1
        );
    }

    /**
     * Target of the script that submitForm injects. The JSON is parsed into AccountForm and saved
     * on the UI thread.
     */
    @JavascriptInterface
    public void processNewData(String json) {
        Log.d(TAG, "DATA received");

        final AccountForm accountForm = ApiClient.createGson().fromJson(json, AccountForm.class);
        getActivity().runOnUiThread(new AccountEditApplyRunnable(this, accountForm));
    }

    private void submitForm() {
        // The page's data comes back through processNewData, not as a return value.
        this.webView.loadUrl("javascript:Android.processNewData(window.AccountEditView.getData());");
    }

    private void pushUserData() {
        // True selects the year-month-day birth date format of AccountFragment.toScriptArgs.
        Object[] params = AccountFragment.toScriptArgs(this.user, true);
        Log.d(TAG, "javascript:window.AccountEditView.setData(" + toJsArgs(params) + ");");
        this.webView.loadUrl("javascript:window.AccountEditView.setData(" + toJsArgs(params) + ");");
    }

    @Override
    protected void onPageFinished() {
        pushUserData();
        // Let js finish before updating the view state
        new Handler().postDelayed(new AccountEditReloadRunnable(this), 1000);
    }

    @Override
    protected String getPageName() {
        return "compte-form.html";
    }

    // Request 1: image picked, request 2: image cropped
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == 1) {
            // A picked image is cropped to a square of at most 100 by 100 pixels into a cache file
            // named cropped, and the crop reports back as request 2. A failed or cancelled pick
            // only shows a toast.
            if (resultCode == Activity.RESULT_OK) {
                Uri destination = Uri.fromFile(new File(getContext().getCacheDir(), "cropped"));
                Crop.of(result.getData(), destination)
                        .asSquare()
                        .withMaxSize(100, 100)
                        .start(getContext(), this, 2);
            } else {
                Toast.makeText(getContext(), R.string.image_pick_error, Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // The cropped image is shown in the page, then remembered for saving. A read
                // failure shows a toast and keeps the previous avatarData.
                Uri imageUri = Crop.getOutput(result);
                try {
                    String data = readImageAsBase64(imageUri);
                    pushAvatar(data);
                    this.avatarData = data;
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.image_pick_error, Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == Crop.RESULT_ERROR) {
                // Crop errors show the library's message. A cancelled crop matches neither branch
                // and gives no feedback.
                Toast.makeText(getContext(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.sendScreen(getContext(), "Éditer mon compte");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            user = ApiClient.createGson().fromJson(getArguments().getString("user"), User.class);
        }

        // The web view shows only once the page has loaded and no save is running. Otherwise the
        // progress state covers it.
        this.pageLoader = new StateLayoutBuilder()
                .contentViewId(R.id.webview)
                .stateController(new AccountEditStateProvider(this))
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        this.pageLoader.attach((ViewGroup) v);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_my_account_edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Submit only starts the round trip through the page; the save itself happens in
        // processNewData.
        switch (item.getItemId()) {
            case R.id.submit:
                submitForm();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTitle() {
        return getString(R.string.fragment_title_user_my_account);
    }
}
