/*
 * Holds either the decoded value or the RetrofitError of one API call; success means only that no
 * error is set, so a null value still counts as success.
 */
package fr.evtania.android.api;

import android.content.Context;
import android.widget.Toast;

import fr.evtania.android.R;

import retrofit.RetrofitError;

public class ApiResult<V> {
    /**
     * Does nothing on success; it shows display_error when the error carries an HTTP response and
     * unkown_error otherwise.
     */
    public void showErrorToast(Context context) {
        if (hasError()) {
            if (getError().getResponse() != null) {
                Toast.makeText(
                        context,
                        context.getString(R.string.display_error),
                        Toast.LENGTH_SHORT
                ).show();
            } else {
                Toast.makeText(
                        context,
                        context.getString(R.string.unkown_error),
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
    }

    public void setValue(V value) {
        this.value = value;
    }

    public void setError(RetrofitError error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return !hasError();
    }

    public boolean hasError() {
        return getError() != null;
    }

    public RetrofitError getError() {
        return error;
    }

    public V getValue() {
        return this.value;
    }

    /**
     * Set by ApiTask.runRequest when the call throws; null means the call completed.
     */
    private RetrofitError error;
    private V value;
}
