/*
 * Tracks the outcome of a UPI payment through socket events, with an HTTP finish request and a
 * polling helper as fallbacks. Each socket event is handled by one cached listener from
 * createSocketListener, which moves the work to the activity's UI thread and dispatches on the
 * SocketEvent. On connect, the listener registers the update handlers and starts a timeout and a
 * repeating heartbeat. Final payloads go through handleSocketResponse, getVerifyResponse or
 * onPayuNetworkAsyncTaskResponse into notifyResult. notifyResult reports to the listener in
 * PayUSocketHolder.SINGLETON and then calls cleanup or resetState. The callbacks read socket,
 * activity, paymentResponse, analytics and both handlers, which this class never assigns, so they
 * must be set before any event or timer fires.
 */
package app.upi.socket;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.IVerifyResponse;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.socket.SocketPaymentResponse;
import com.payu.socketverification.util.PayUNetworkConstant;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.UnknownHostException;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.upi.core.PayUSocketHolder;
import app.upi.polling.PollingHelper;
import app.upi.util.AnalyticsEvents;
import app.upi.util.DebugLogger;

/**
 * Implements IVerifyResponse so the polling helper can deliver its result through
 * getVerifyResponse, and PayuNetworkAsyncTaskInterface so the finish POST delivers its body
 * through onPayuNetworkAsyncTaskResponse.
 */
public class UpiSocketVerifier extends BaseUpiVerifier implements IVerifyResponse,
        PayuNetworkAsyncTaskInterface {

    public Socket socket;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object.
     * onTranscationCancelled clears it, so the next getInstance call creates a fresh verifier.
     */
    public static volatile UpiSocketVerifier instance;
    public IVerifyResponse verifyResponseListener;
    public SocketPaymentResponse paymentResponse;
    public Activity activity;
    /**
     * Static, so it is shared by every instance. It counts connection errors and is zeroed only by
     * resetState. startPolling acts only when the count equals exactly 4.
     */
    public static int errorCount = 0;
    public PollingHelper pollingHelper;
    public PayUAnalytics analytics;
    public String analyticsMerchantId;
    public String analyticsUserId;
    /**
     * The cache keeps one listener object per event, so every socket call for an event name
     * receives the identical instance rather than a new one.
     */
    private final Map<SocketEvent, Emitter.Listener> socketListeners = new EnumMap<>(SocketEvent.class);
    public Handler heartbeatHandler;
    /**
     * Each tick reposts itself, giving a repeating heartbeat until cancelTimers removes it or
     * nulls heartbeatHandler.
     */
    public Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here when the activity is gone also ends the self-rescheduling chain,
            // because the repost below never runs.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (socket != null) {
                        socket.a("upi-verification", paymentResponse.getReferenceId());
                    }

                    // After cancelTimers has nulled heartbeatHandler, a tick that was already
                    // queued runs once and does not schedule another.
                    if (heartbeatHandler != null && heartbeatRunnable != null) {
                        // Converts seconds to milliseconds: with the default of 5 the next tick is
                        // posted 5000 ms later.
                        long Secs = Timeouts.heartbeatIntervalSeconds * 1000;
                        heartbeatHandler.postDelayed(heartbeatRunnable, Secs);
                    }
                }
            });
        }
    };
    public Handler timeoutHandler;
    /**
     * Fires when no final result has arrived within pollTimeoutSeconds of the last connect. It
     * then asks the server to finish over HTTP.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {

            // Stopping the timers first ensures no heartbeat tick runs while the finish request is
            // in flight.
            cancelTimers();
            sendFinishRequest();
        }
    };

    /**
     * These values are static and mutable, and they are read each time a timer is posted. A change
     * therefore affects only timers scheduled after it.
     */
    public static class Timeouts {
        public static long pollTimeoutSeconds = 20;
        public static long heartbeatIntervalSeconds = 5;
    }

    /**
     * LONG_POLLING and FINISH have no case in the listener switch; they only label where a result
     * came from when it is passed to notifyResult.
     */
    public enum SocketEvent {
        ON_CONNECT,
        ON_CONNECT_ERROR,
        ON_DISCONNECT,
        ON_UPI_UPDATE,
        ON_UPI_VERIFICATION_RESPONSE,
        LONG_POLLING,
        FINISH
    }

    /**
     * Create singleton instance
     */
    public static UpiSocketVerifier getInstance() {
        if (instance == null) {
            synchronized (UpiSocketVerifier.class) {
                if (instance == null) {
                    instance = new UpiSocketVerifier();
                }
            }
        }
        return instance;
    }

    /**
     * Listeners are cached per event, so a listener passed to socket.d() here is the same object
     * that was registered earlier.
     */
    public final Emitter.Listener createSocketListener(final SocketEvent event) {
        // Returning the cached object means later calls for the same event hand out the listener
        // that was registered earlier.
        Emitter.Listener cached = socketListeners.get(event);
        if (cached != null) {
            return cached;
        }
        Emitter.Listener listener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                // Events that arrive after the activity is finishing or destroyed are dropped
                // without any callback.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

                // The event is handled on the UI thread, the same thread on which the handlers,
                // the progress dialog and the activity are touched.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (event) {
                            case ON_CONNECT:
                                if (socket != null) {
                                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                        analytics.log(AnalyticsEvents.build(activity.getApplicationContext(), "upi_socket", "socket_connected", null, analyticsMerchantId, analyticsUserId, null));
                                    }

                                    socket.d("upi-update", createSocketListener(SocketEvent.ON_UPI_UPDATE));
                                    socket.d("upi-verification-response",
                                            createSocketListener(SocketEvent.ON_UPI_VERIFICATION_RESPONSE));
                                    socket.e("upi-update", createSocketListener(SocketEvent.ON_UPI_UPDATE));
                                    socket.e("upi-verification-response",
                                            createSocketListener(SocketEvent.ON_UPI_VERIFICATION_RESPONSE));

                                    // Each timer is removed before it is posted, so a reconnect
                                    // restarts the 20 s timeout instead of queueing a second one.
                                    // For example, a reconnect at 12 s moves the finish request to
                                    // 32 s.
                                    if (timeoutHandler != null && heartbeatHandler != null &&
                                            timeoutRunnable != null && heartbeatRunnable != null) {
                                        timeoutHandler.removeCallbacks(timeoutRunnable);
                                        timeoutHandler.postDelayed(timeoutRunnable, Timeouts.pollTimeoutSeconds * 1000);
                                        heartbeatHandler.removeCallbacks(heartbeatRunnable);
                                        heartbeatHandler.postDelayed(heartbeatRunnable, Timeouts.heartbeatIntervalSeconds * 1000);
                                        DebugLogger.log("Socket connected...");
                                    } else {
                                        // Without both handlers no timers are armed, so neither
                                        // the heartbeat nor the timeout-driven finish will happen
                                        // for this connection.
                                        DebugLogger.log(getClass().getCanonicalName() + " Null Handler...");
                                    }

                                } else {
                                    DebugLogger.log(getClass().getCanonicalName() + " Socket is Null...");
                                }
                                break;
                            case ON_CONNECT_ERROR:
                                errorCount++;
                                // An unknown host while the device has no usable network is
                                // reported as a cancel, because notifyResult receives a null
                                // response. Any other error only counts toward the polling
                                // threshold.
                                if (args[0] instanceof UnknownHostException) {
                                    DebugLogger.log("Ex cause socket " + ((Exception) args[0]).getCause());
                                    ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                    boolean isConnected = activeNetworkInfo != null &&
                                            activeNetworkInfo.isAvailable() &&
                                            activeNetworkInfo.isConnected();
                                    if (!isConnected) {
                                        notifyResult(null, SocketEvent.ON_CONNECT_ERROR);
                                    } else {
                                        startPolling();
                                    }
                                } else {
                                    startPolling();
                                }
                                break;

                            case ON_DISCONNECT:
                                DebugLogger.log("Verify Handler Socket disconnected...");
                                socket.y();
                                // Zeroes the static error count and hides the progress dialog; the
                                // timers keep running.
                                resetState();
                                break;

                            case ON_UPI_UPDATE:
                                try {
                                    // A payload that is not a JSONObject throws a
                                    // ClassCastException here. The catch below reports it to the
                                    // listener with code 1003 and does not finish.
                                    JSONObject updateResp = (JSONObject) args[0];
                                    DebugLogger.log("onUpiUpdateEvent " + updateResp);
                                    handleSocketResponse(updateResp, SocketEvent.ON_UPI_UPDATE);
                                } catch (Exception e) {
                                    if (PayUSocketHolder.SINGLETON.listener != null) {
                                        PayUSocketHolder.SINGLETON.listener.errorReceived(1003, "OnUpiUpdate " + e.getMessage());
                                    }
                                    DebugLogger.log("Exception onUpiUpdate " + e.getMessage() + getClass().getCanonicalName());
                                }
                                break;

                            case ON_UPI_VERIFICATION_RESPONSE:
                                DebugLogger.log("On Upi verification Response " + args[0]);
                                try {
                                    JSONObject verificationResp = (JSONObject) args[0];
                                    DebugLogger.log("onUpiVerificationResponseEvent " + verificationResp);
                                    handleSocketResponse(verificationResp, SocketEvent.ON_UPI_VERIFICATION_RESPONSE);
                                } catch (Exception e) {
                                    DebugLogger.log("Exception onUpiVerification response  " + e.getMessage() + getClass().getCanonicalName());
                                    if (PayUSocketHolder.SINGLETON.listener != null) {
                                        PayUSocketHolder.SINGLETON.listener.errorReceived(1003, "onUpiVerificationResponseEvent " + e.getMessage());
                                    }
                                }
                                break;
                        }
                    }
                });
            }
        };
        socketListeners.put(event, listener);
        return listener;
    }

    /**
     * Posts the JSON body {"payuId": reference id} to the push service URL with "/upi/finish"
     * appended. The request runs on AsyncTask's thread pool, and its result returns to
     * onPayuNetworkAsyncTaskResponse because this object is passed as the callback.
     */
    public final void sendFinishRequest() {
        PayUNetworkAsyncTaskData payuNetworkAsyncTaskData = new PayUNetworkAsyncTaskData();
        payuNetworkAsyncTaskData.setHttpMethod("POST");
        JSONObject postData = new JSONObject();
        try {
            postData.put("payuId", paymentResponse.getReferenceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            analytics.log(AnalyticsEvents.build(activity.getApplicationContext(), "upi_socket", "finish_using_http", null, analyticsMerchantId, analyticsUserId, null));
        }
        payuNetworkAsyncTaskData.setPostData(String.valueOf(postData));
        payuNetworkAsyncTaskData.setContentType("application/json");
        payuNetworkAsyncTaskData.setUrl(paymentResponse.getPushServiceUrl() + "/upi/finish");
        PayUNetworkAsyncTask networkAsyncTask = new PayUNetworkAsyncTask(this, "FINISH");
        networkAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payuNetworkAsyncTaskData);
    }

    /**
     * The event only selects the analytics message: FINISH and any other unlisted event leave it
     * null. The outcome itself is decided by the response text.
     */
    public final void notifyResult(String response, SocketEvent socketEvent) {
        String messageForEvent = null;
        switch (socketEvent) {
            case ON_CONNECT_ERROR: {
                messageForEvent = "socket_connection_error";
            }
            break;
            case ON_UPI_UPDATE: {
                messageForEvent = "completed_via_update_event";
            }
            break;
            case ON_UPI_VERIFICATION_RESPONSE:
                messageForEvent = "completed_via_verification_response";
                break;
            case LONG_POLLING:
                messageForEvent = "completed_via_long_polling";
                break;
        }
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            analytics.log(AnalyticsEvents.build(activity.getApplicationContext(), "upi_socket", messageForEvent, null, analyticsMerchantId, analyticsUserId, null));
        }
        // The status defaults to failure and is read from result.status. With
        // {"result":{"status":"success"}} it becomes "success". A missing key or unparsable JSON
        // keeps "failure".
        String statusValue = "failure";
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("result")) {
                    JSONObject result = jsonObject.getJSONObject("result");
                    String status = "Status".toLowerCase();
                    if (result.has(status)) {
                        statusValue = result.getString(status);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only a status equal to "failure", ignoring case, takes this branch; any other value,
            // for example "SUCCESS", is reported as success. Both branches run the full cleanup.
            if (statusValue.equalsIgnoreCase("failure")) {
                if (PayUSocketHolder.SINGLETON.listener != null) {
                    PayUSocketHolder.SINGLETON.listener.getSocketResult(null, response, "failure", false);
                }
                cleanup();
            } else {
                if (PayUSocketHolder.SINGLETON.listener != null) {
                    PayUSocketHolder.SINGLETON.listener.getSocketResult(null, response, "success", false);
                }
                cleanup();
            }

        } else {
            // A null or empty response is reported as a cancel. Only resetState runs here, not
            // cleanup, so the socket and timers are left as they are before the activity is
            // finished.
            if (PayUSocketHolder.SINGLETON.listener != null) {
                PayUSocketHolder.SINGLETON.listener.getSocketResult(null, response, "cancel", false);
            }
            resetState();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    /**
     * Objects.requireNonNull throws a NullPointerException on a null payload; the callers' catch
     * blocks report it.
     */
    public final void handleSocketResponse(JSONObject resp, SocketEvent socketEvent) {
        if (Objects.requireNonNull(resp).has("result")) {
            try {
                // A result found in the pending list, compared in lower case, is ignored, so the
                // verifier keeps waiting for a later event. Any other result is passed through
                // AnalyticsEvents.parse to notifyResult.
                if (!PayUNetworkConstant.PENDING_STATUS_LIST.contains(resp.getString("result").toLowerCase())) {
                    String result = AnalyticsEvents.parse(resp.get("result").toString());
                    notifyResult(result, socketEvent);
                }

            } catch (JSONException e) {
                // A parse failure is reported to the listener with code 1003, and the verifier
                // carries on without finishing or cleaning up.
                if (PayUSocketHolder.SINGLETON.listener != null)
                    PayUSocketHolder.SINGLETON.listener.errorReceived(1003, "Parsing " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            DebugLogger.log("Result key not found in socket response...");
        }
    }

    /**
     * Results from the polling helper are always labelled LONG_POLLING, so the analytics message
     * reads completed_via_long_polling.
     */
    @Override
    public void getVerifyResponse(boolean showCallbackToUser, String verifyResp) {
        DebugLogger.log("getVerifyResponse   " + verifyResp);
        notifyResult(verifyResp, SocketEvent.LONG_POLLING);
    }

    public final void startPolling() {
        DebugLogger.log("1 error counter " + errorCount);
        // Polling starts only on the fourth connection error. Errors one to three do nothing, and
        // errors after the fourth start nothing more because the check is for equality.
        if (errorCount == 4) {
            pollingHelper = new PollingHelper();

            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // The polling helper receives verifyResponseListener, not this object, so its
                // results go wherever that field points.
                pollingHelper.start(activity, paymentResponse, verifyResponseListener, analytics, analyticsMerchantId, analyticsUserId);
            }
        }
    }

    public void disconnectSocket() {
        if (socket != null) {
            // These calls fill the listener cache first, so the socket calls below receive the
            // same instances that the connect handling used.
            createSocketListener(SocketEvent.ON_CONNECT);
            createSocketListener(SocketEvent.ON_CONNECT_ERROR);
            createSocketListener(SocketEvent.ON_DISCONNECT);
            createSocketListener(SocketEvent.ON_UPI_UPDATE);
            createSocketListener(SocketEvent.ON_UPI_VERIFICATION_RESPONSE);
            socket.d("connect", createSocketListener(SocketEvent.ON_CONNECT));
            socket.d("disconnect", createSocketListener(SocketEvent.ON_DISCONNECT));
            socket.d("connect_error", createSocketListener(SocketEvent.ON_CONNECT_ERROR));
            socket.d("connect_timeout", createSocketListener(SocketEvent.ON_CONNECT_ERROR));
            socket.d("upi-update", createSocketListener(SocketEvent.ON_UPI_UPDATE));
            socket.d("upi-verification-response",
                    createSocketListener(SocketEvent.ON_UPI_VERIFICATION_RESPONSE));
            // Even when the socket is null, resetState below still zeroes the error count and
            // hides the dialog.
            socket.B();

        } else {
            DebugLogger.log("Disconnect socket. Some fields are null");
        }

        resetState();
    }

    public final void resetState() {
        errorCount = 0;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            hideProgressDialog(activity);
        }
    }


    /**
     * Disconnects the socket, stops both timers, then cancels polling if it was started. The
     * disconnect path also runs resetState, which zeroes errorCount.
     */
    public void cleanup() {
        disconnectSocket();
        cancelTimers();

        if (pollingHelper != null) {
            pollingHelper.cancel();
        }
    }

    /**
     * Nulling the handlers after removing their callbacks means a later connect logs "Null
     * Handler" and arms no timers until new handlers are assigned.
     */
    public final void cancelTimers() {
        if (heartbeatHandler != null && heartbeatRunnable != null) {
            heartbeatHandler.removeCallbacks(heartbeatRunnable);
        }
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        timeoutHandler = null;
        heartbeatHandler = null;
    }

    @Override
    public void onPayuNetworkAsyncTaskResponse(String response, String url) {
        try {
            cleanup();
            // Dropping the helper ensures a later cleanup does not cancel a polling run that has
            // already been torn down.
            pollingHelper = null;
            JSONObject responseObj = new JSONObject(response);

            // A pending result produces no callback at all. Any other result is parsed and passed
            // to notifyResult with the FINISH label.
            if (responseObj.has("result") && !PayUNetworkConstant.PENDING_STATUS_LIST.contains(responseObj.getString("result").toLowerCase())) {
                String responseVerifyStatus = AnalyticsEvents.parse(responseObj.getString("result"));
                notifyResult(responseVerifyStatus, SocketEvent.FINISH);
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is reported with code 1003, and the socket is
            // disconnected a second time.
            if (PayUSocketHolder.SINGLETON.listener != null)
                PayUSocketHolder.SINGLETON.listener.errorReceived(1003, e.getMessage());
            disconnectSocket();
            e.printStackTrace();
        }
    }

    @Override
    public void onTranscationCancelled() {
        cleanup();
        if (PayUSocketHolder.SINGLETON.listener != null) {
            PayUSocketHolder.SINGLETON.listener.transactionCancelled();
        }
        activity = null;
        instance = null;
    }
}
