/*
 * Adapts Retrofit's Callback into success and failure handlers. onResponse and onFailure each
 * dismiss the loader first, then either pass the body on or build an APIError, show it if asked
 * and hand it to failure, whose default forwards to onError. Subclasses implement success and may
 * override failure or onError. The UI work assumes callbacks arrive on the main thread, which
 * RestClient's callback executor provides.
 */
package com.valmerix.retrofit2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to one server call, named by its api name and the params it was sent with (for reports).
 * A 2xx answer goes to success; any other answer, and a call that got no answer (status 900), to failure.
 * showLoader shows a spinner while the call runs; showError shows the error's message in a dialog.
 */
public abstract class ResponseResolver<T> implements Callback<T> {
    static final String NO_INTERNET = "No internet connection. Please check your connection and try again.";
    static final String TIMED_OUT = "The server took too long to answer. Please try again.";

    protected final Activity activity;
    protected final String apiName;
    protected final String params;
    private final boolean showError;
    /**
     * Set only when the constructor showed a spinner; hideLoader clears it, so a second callback
     * finds nothing to dismiss.
     */
    private ProgressDialog loader;

    public ResponseResolver(Activity activity, String apiName, String params) {
        this(activity, false, false, apiName, params);
    }

    public ResponseResolver(Activity activity, boolean showLoader, String apiName, String params) {
        this(activity, showLoader, false, apiName, params);
    }

    public ResponseResolver(Activity activity, boolean showLoader, boolean showError, String apiName, String params) {
        this.activity = activity;
        this.apiName = apiName;
        this.params = params;
        this.showError = showError;
        if (showLoader && isAlive()) {
            // The spinner is indeterminate and not cancelable, so it stays until the call answers
            // or fails.
            loader = ProgressDialog.show(activity, null, "Please wait...", true, false);
        }
    }

    public abstract void success(T t);

    /**
     * A subclass that overrides failure without calling super skips onError.
     */
    public void failure(APIError error) {
        onError(error);
    }

    public void onError(APIError error) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        hideLoader();
        if (response.isSuccessful()) {
            // The body can be null, for example for a 2xx answer with an empty body.
            success(response.body());
            return;
        }
        APIError error = ErrorUtils.parseError(response);
        showErrorDialog(error);
        failure(error);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        hideLoader();
        APIError error = new APIError(APIError.NO_RESPONSE, resolveNetworkError(t));
        showErrorDialog(error);
        failure(error);
    }

    public static String resolveNetworkError(Throwable t) {
        // SocketTimeoutException is itself an IOException, so it must be tested first, or timeouts
        // would report a missing connection.
        if (t instanceof SocketTimeoutException) {
            return TIMED_OUT;
        }
        if (t instanceof IOException) {
            return NO_INTERNET;
        }
        // Any other Throwable, such as an error while reading the body into the model, gets the
        // general server message.
        return ErrorUtils.SERVER_NOT_RESPONDING;
    }

    public static String getErrorMessage(Throwable t) {
        return resolveNetworkError(t);
    }

    private boolean isAlive() {
        // Dialogs are attached only to an activity that exists and is not finishing.
        return activity != null && !activity.isFinishing();
    }

    private void hideLoader() {
        if (loader != null && loader.isShowing() && isAlive()) {
            loader.dismiss();
        }
        loader = null;
    }

    private void showErrorDialog(APIError error) {
        if (showError && isAlive()) {
            new AlertDialog.Builder(activity).setMessage(error.getMessage())
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
