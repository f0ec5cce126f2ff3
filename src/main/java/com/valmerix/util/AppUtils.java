/*
 * Static helpers that the app's activities call for sign-in, deep-link routing, streak tracking,
 * reminders, dialogs, analytics and text formatting. Both login paths, socialLogin2 and signIn2,
 * register the device through insertDeviceInfo. Returning users then load server-side demo flags
 * through fetchDemoPrefs, and every path ends in navigateAfterLogin, which may replay a stored
 * link through handleDeepLink. Streak rows live in a content provider keyed by date: updateStreak
 * builds a day's row from the previous day's row, and the three sync methods read one row and post
 * it to the server. The schedule and cancel pairs for the streak and continue-learning reminders
 * match their alarms by receiver class and request code, so those two values must stay identical
 * within each pair.
 */
package com.valmerix.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.CourseAnalysisActivity;
import com.valmerix.activity.DownloadApkActivity;
import com.valmerix.activity.FeedbackActivity;
import com.valmerix.activity.GroupChatActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.ImageViewerActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.LoginActivity;
import com.valmerix.activity.LoginOtpActivity;
import com.valmerix.activity.NewProfileActivity;
import com.valmerix.activity.NewSignUpActivity;
import com.valmerix.activity.QuestionActivity;
import com.valmerix.activity.SearchResultActivity;
import com.valmerix.activity.SplashActivity;
import com.valmerix.activity.StreakDetailsActivity;
import com.valmerix.activity.SubCourseActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.callback.LinkClickListener;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.constant.DateFormats;
import com.valmerix.customViews.CustomProgressDialog;
import com.valmerix.databinding.DialogSignInBinding;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.DemoPref;
import com.valmerix.datamodels.DemoSharedPrefs;
import com.valmerix.datamodels.ForceUpdateResponse;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.leaderboardgroupchat.LeaderBoardGroupActivity;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ErrorUtils;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.ContinueLearningReminder;
import com.valmerix.service.LoginReminder;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.sqlite.StreakContract;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.payu.india.Extras.PayUChecksum;
import com.payu.india.Model.PayuHashes;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.paymentparamhelper.PostData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static; the only class-level state is the PayU checksum scratch field and the
 * suffix table for formatCount.
 */
public class AppUtils
{
	/**
	 * Scratch PayU checksum builder shared by buildPayuHashes and getPayuPostData; each use
	 * assigns a fresh instance before setting fields, so after any call it holds only the last
	 * checksum built.
	 */
	private static PayUChecksum checksum;
	/**
	 * Maps the lowest value of each magnitude to its suffix; formatCount calls floorEntry to pick
	 * the largest threshold not above the rounded number, so 1238 selects the 1000 → "k" entry.
	 */
	private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
	static
	{
		// Thresholds step by a factor of 1000 up to 10^18, the largest power of ten that fits in a
		// long, so every positive long at or above 1000 finds an entry.
		suffixes.put(1000L, "k");
		suffixes.put(1000000L, "M");
		suffixes.put(1000000000L, "G");
		suffixes.put(1000000000000L, "T");
		suffixes.put(1000000000000000L, "P");
		suffixes.put(1000000000000000000L, "E");
	}

	/**
	 * Fills a PayuHashes with the payment hash built from the transaction fields, plus one hash
	 * per PayU command the payment screen may call. Each hash is stored only when PayU reports
	 * code 0, so a failed command leaves its field unset by this method. Card-related hashes are
	 * added only for a real user credential.
	 */
	public static PayuHashes buildPayuHashes(PaymentParams params, String salt) {
		PayuHashes payuHashes = new PayuHashes();
		PostData postData;
		checksum = null;
		checksum = new PayUChecksum();
		checksum.setAmount(params.getAmount());
		checksum.setKey(params.getKey());
		checksum.setTxnId(params.getTxnId());
		checksum.setEmail(params.getEmail());
		checksum.setSalt(salt);
		checksum.setProductInfo(params.getProductInfo());
		checksum.setFirstName(params.getFirstName());
		checksum.setUdf1(params.getUdf1());
		checksum.setUdf2(params.getUdf2());
		checksum.setUdf3(params.getUdf3());
		checksum.setUdf4(params.getUdf4());
		checksum.setUdf5(params.getUdf5());

		// getHash combines every field set above with the salt; the payment hash is kept only when
		// the returned code is 0.
		postData = checksum.getHash();
		if (postData.getCode() == 0) {
			payuHashes.paymentHash = postData.getResult();
		}

		String userCredentials;
		// A missing credential becomes the literal "default", which the payment-details hash uses
		// as its argument and the card block below tests to skip card hashes.
		if (params.getUserCredentials() == null) {
			userCredentials = "default";
		} else {
			userCredentials = params.getUserCredentials();
		}
		String key = params.getKey();

		// The per-command hashes go through getPayuPostData, which starts a fresh checksum holding
		// only key, command, argument and salt, so none of the transaction fields above enter
		// them.
		postData = getPayuPostData(key, "payment_related_details_for_mobile_sdk", userCredentials, salt);
		if (postData != null && postData.getCode() == 0) {
			payuHashes.paymentRelatedDetailsHash = postData.getResult();
		}

		// The VAS and merchant-code commands are always hashed with "default" as their argument,
		// whatever the user's credential is.
		postData = getPayuPostData(key, "vas_for_mobile_sdk", "default", salt);
		if (postData != null && postData.getCode() == 0) {
			payuHashes.vasHash = postData.getResult();
		}

		postData = getPayuPostData(key, "get_merchant_ibibo_codes", "default", salt);
		if (postData != null && postData.getCode() == 0) {
			payuHashes.merchantIbiboCodesHash = postData.getResult();
		}

		// Card hashes need a real credential; with "default" the stored, save, delete and edit
		// card fields stay unset.
		if (!userCredentials.contentEquals("default")) {

			postData = getPayuPostData(key, "get_user_cards", userCredentials, salt);
			if (postData != null && postData.getCode() == 0) {
				payuHashes.storedCardsHash = postData.getResult();
			}

			postData = getPayuPostData(key, "save_user_card", userCredentials, salt);
			if (postData != null && postData.getCode() == 0) {
				payuHashes.saveCardHash = postData.getResult();
			}

			postData = getPayuPostData(key, "delete_user_card", userCredentials, salt);
			if (postData != null && postData.getCode() == 0) {
				payuHashes.deleteCardHash = postData.getResult();
			}

			postData = getPayuPostData(key, "edit_user_card", userCredentials, salt);
			if (postData != null && postData.getCode() == 0)
			{
				payuHashes.editCardHash = postData.getResult();
			}
		}

		if (params.getOfferKey() != null) {
			postData = getPayuPostData(key, "offer_key", params.getOfferKey(), salt);
			if (postData.getCode() == 0) {
				payuHashes.offerHash = postData.getResult();
			}
		}

		// Runs after the offer_key block and writes the same offerHash field, so when this command
		// succeeds its hash is the one the caller receives.
		if (params.getOfferKey() != null) {
			postData = getPayuPostData(key, "check_offer_status", params.getOfferKey(), salt);
			if (postData != null && postData.getCode() == 0) {
				payuHashes.offerHash = postData.getResult();
			}
		}
		return payuHashes;
	}

	/**
	 * Focuses the view first so the forced soft input has a target. A null activity makes the call
	 * do nothing, and a null view only skips the focus step.
	 */
	public static void showKeyboard(Activity activity, View view)
	{
		if (activity != null)
		{
			if (view != null)
				view.requestFocus();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// toggleSoftInput flips the keyboard's current state, so calling this while the
				// keyboard is already showing hides it.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		}
	}

	/**
	 * Reads from the same private preferences file that setBooleanPref writes and clearOfflineData
	 * empties; an absent key reads as false.
	 */
	public static boolean getBooleanPref(Context context, final String key)
	{
		final SharedPreferences sharedPrefs = context.getSharedPreferences("ValmerixPreferences", Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean(key, false);
	}

	/**
	 * Tries Google One Tap limited to accounts already authorized for this app, falling back to an
	 * unfiltered One Tap request and then to the sign-up bottom sheet. Once the stored cancel
	 * count reaches 3, the sheet is shown directly and One Tap is not contacted.
	 */
	public static void signInWithOneTap(final Activity activity, final String option)
	{
		final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
		final SharedPreferences frontEndSharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
		int oneTapCount = frontEndSharedPrefs.getInt("one_tap_cancel_count", 0);
		// This method never changes one_tap_cancel_count; it only compares the count against 3.
		if (oneTapCount < 3)
		{
			SignInClient oneTapClient = Identity.getSignInClient(activity);
			// The progress dialog stays up until a success callback dismisses it. The failure path
			// here leaves it showing while the fallback request runs, and the fallback dismisses
			// it in both of its callbacks.
			CustomProgressDialog.show(activity);
			BeginSignInRequest.Builder signUpRequest = BeginSignInRequest.builder();
			BeginSignInRequest.PasswordRequestOptions.Builder passwordRequest = BeginSignInRequest.PasswordRequestOptions.builder();
			// Saved passwords are offered alongside Google ID tokens, so the picker may return a
			// password credential instead of a token.
			passwordRequest.setSupported(true);
			signUpRequest.setPasswordRequestOptions(passwordRequest.build());
			BeginSignInRequest.GoogleIdTokenRequestOptions.Builder googleIdTokenRequest = BeginSignInRequest.GoogleIdTokenRequestOptions.builder();
			googleIdTokenRequest.setSupported(true);
			googleIdTokenRequest.setServerClientId(activity.getString(R.string.default_web_client_id));
			// Filtering to authorized accounts means a user who has never signed in with Google
			// gets a failure here, which routes to the unfiltered fallback.
			googleIdTokenRequest.setFilterByAuthorizedAccounts(true);
			signUpRequest.setGoogleIdTokenRequestOptions(googleIdTokenRequest.build());
			// With auto-select off, the user always confirms an account in the picker UI, even
			// when only one account matches.
			signUpRequest.setAutoSelectEnabled(false);
			oneTapClient.beginSignIn(signUpRequest.build()).addOnSuccessListener(activity, new OnSuccessListener<BeginSignInResult>() {
				@Override
				public void onSuccess(BeginSignInResult result) {
					CustomProgressDialog.dismiss();
					try {
						analytics.logEvent("Google_onetap_triggered", null);
						// The picker's result returns to the activity's onActivityResult under
						// request code 3338, the same code the fallback uses, so one result branch
						// serves both requests.
						activity.startIntentSenderForResult(result.getPendingIntent().getIntentSender(), 3338, null, 0, 0, 0);
					} catch (IntentSender.SendIntentException e) {
						Logger.log(activity.getClass().getSimpleName(), "Couldn't start One Tap UI: " + e.getLocalizedMessage());
					}
				}
			})
					.addOnFailureListener(activity, new OnFailureListener() {
						@Override
						public void onFailure(Exception e) {
							signInWithOneTapFallback(activity, option);
							Logger.error(activity.getClass().getSimpleName(), e.getLocalizedMessage());
						}
					});
		}
		else
		{
			showSignUpPopup(activity, option);
		}
	}

	/**
	 * Returns the value saved by saveDarkModeSetting, or "dark_mode_system" when nothing has been
	 * saved yet.
	 */
	public static String getDarkMode(Context context) {
		SharedPreferences frontEndSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		return frontEndSharedPrefs.getString("dark_mode", "dark_mode_system");
	}

	/**
	 * Lets a user with a verified mobile number pick one reason from
	 * DateFormats.reportForumOptions and send it for the given forum id. Without stored user data
	 * or a verified number, it requests phone verification instead and shows no dialog.
	 */
	public static void showReportForumDialog(final Activity activity, final boolean isQuestion, final String forumId) {
		final UserSessionStore sessionStore = new UserSessionStore(activity);
		final UserData userData = sessionStore.getUserData();
		if (userData == null || !userData.isMobileVerified()) {
			LoginHelper.requestPhoneVerification(activity, "");
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(isQuestion ? R.string.report_forum_question_message : R.string.report_forum_answer_message);
		// -1 starts with no reason checked; pressing Submit without a choice closes the dialog and
		// sends nothing.
		builder.setSingleChoiceItems(DateFormats.reportForumOptions, -1, null);
		builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				AlertDialog dialog = (AlertDialog) dialogInterface;
				// The checked position is read from the dialog's own list view, because no item
				// listener records the choice when it is tapped.
				int selectedPosition = dialog.getListView().getCheckedItemPosition();
				if (selectedPosition >= 0) {
					String selectedOption = DateFormats.reportForumOptions[selectedPosition];
					CommonParams commonParams = new CommonParams.Builder()
							.add("token", sessionStore.getToken())
							.add("apiKey", "YOUR_API_KEY")
							.add("ForumId", forumId)
							.add("ForumReportType", selectedOption)
							.build();
					RestClient.getNewApiInterface().reportForumPost(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, false, true, "Forum_SaveErrorReports", commonParams.toString()) {
						@Override
						public void success(final StatusMessage statusMessage) {
							// A 406 status carries a server message explaining the refusal and is
							// shown as a warning. A 200 status gets a thank-you toast, and any
							// other status is ignored.
							if (statusMessage.getStatus() == 406) {
								CommonDialog commonDialog = CommonDialog.getInstance(activity);
								commonDialog.showDialog(
										activity.getString(R.string.warning), statusMessage.getMessage(), activity.getString(R.string.okay), false, new CommonDialog.DialogCallback() {
											@Override
											public void onPositiveClick() {
											}
										});
							} else if (statusMessage.getStatus() == 200) {
								Toast.makeText(activity, "Thank You for your feedback!", Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void failure(APIError error) {
						}
					});
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Non-cancelable, so only Submit or Cancel can close the dialog; back presses and outside
		// taps do nothing.
		builder.setCancelable(false);

		Dialog alertDialog = builder.create();
		try {
			// A window cannot be shown on a finishing or destroyed activity, so show is skipped in
			// that case, and any remaining window error is swallowed by the empty catch.
			if (!activity.isFinishing() && !activity.isDestroyed())
				alertDialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the sign-up bottom sheet with three routes: sign in, email sign-up and Google
	 * sign-in. Each tap logs an analytics event that carries the given option. The Google route is
	 * hidden when Play services are unavailable.
	 */
	public static void showSignUpPopup(final Activity activity, final String option)
	{
		final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
		final Bundle bundle = new Bundle();
		bundle.putString("Option", option);
		final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
		final DialogSignInBinding binding = DialogSignInBinding.inflate(activity.getLayoutInflater());
		// Masking with 0x00ffffff drops the alpha byte so %06x yields exactly six hex digits; for
		// example 0xFF3F51B5 becomes "#3f51b5", a form the HTML font tag accepts.
		int colorNew = ContextCompat.getColor(activity, R.color.colorPrimary) & 0x00ffffff;
		String hexColor = String.format("#%06x", colorNew);
		binding.tvAlready.setText(AppUtils.fromHtmlCompat("Already have an account? <font color='" + hexColor + "'><b>Sign In</b></font>"));
		binding.tvAlready.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				analytics.logEvent("Nologin_signup_popup_signin_click",bundle);
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}
		});
		binding.tvSignUp.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				analytics.logEvent("Nologin_signup_popup_email_click",bundle);
				activity.startActivity(new Intent(activity, NewSignUpActivity.class));
			}
		});
		if (AppUtils.checkPlayServices(activity))
		{
			// appName parses to 25, which is none of 40 to 43 and not above 46, so the first
			// client id is the one used.
			int appName = Integer.parseInt("25");
			GoogleSignInOptions gso;
			if (appName != 40 && appName != 41 && appName != 42 && appName != 43 && appName <= 46)
			{
				gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestProfile().requestEmail().requestIdToken("YOUR_GOOGLE_CLIENT_ID_1.apps.googleusercontent.com").build();
			}
			else
			{
				gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestProfile().requestEmail().requestIdToken("YOUR_GOOGLE_CLIENT_ID_2.apps.googleusercontent.com").build();
			}
			final GoogleSignInClient client = GoogleSignIn.getClient(activity, gso);

			binding.googleButtonCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					analytics.logEvent("Nologin_signup_popup_google_click",bundle);
					ConnectivityHelper connectivityHelper = ConnectivityHelper.getInstance(activity);
					// Without a connection the tap only logs its event; nothing is launched and no
					// message is shown.
					if (connectivityHelper.isConnected()) {
						try {
							// The progress dialog is not dismissed in this method; the sign-in
							// result arrives in the activity's onActivityResult under request code
							// 810.
							CustomProgressDialog.show(activity);
							Intent signInIntent = client.getSignInIntent();
							activity.startActivityForResult(signInIntent, 810);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		else
		{
			binding.googleButtonCard.setVisibility(View.GONE);
		}
		binding.closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				bottomSheetDialog.cancel();
			}
		});
		bottomSheetDialog.setContentView(binding.getRoot());
		try
		{
			if (!activity.isFinishing() && !activity.isDestroyed())
			{
				// The trigger event is logged only when the sheet is actually shown, not when the
				// activity is already finishing.
				analytics.logEvent("Nologin_signup_popup_triggered",bundle);
				bottomSheetDialog.show();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns everything after the last slash, so "dir/sub/file.pdf" gives "file.pdf". With no
	 * slash, lastIndexOf is -1, so the whole string is returned.
	 */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * Shows the update bottom sheet only when a stored flag says an update exists and the stored
	 * version is above 309, the same number this class sends as AppVersion. The message text and
	 * the update target come from a ForceUpdateResponse saved as JSON in the default preferences.
	 */
	public static void showUpdateDialog(final Activity activity)
	{
		final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
		final SharedPreferences frontEndSharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);

		final int updateVersion = frontEndSharedPrefs.getInt("update_version", 0);
		final boolean isUpdateFound = frontEndSharedPrefs.getBoolean("update_found", false);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_app, null);
		TextView tvMessage = view.findViewById(R.id.tvMessage);
		TextView tvCancel = view.findViewById(R.id.tvCancel);
		TextView tvUpdate = view.findViewById(R.id.tvUpdate);
		final BottomSheetDialog sheetDialog = new BottomSheetDialog(activity);
		sheetDialog.setContentView(view);
		// Back presses and outside taps are both disabled, so the sheet closes only through the
		// cancel text, which is hidden under a force update.
		sheetDialog.setCancelable(false);
		sheetDialog.setCanceledOnTouchOutside(false);
		if (isUpdateFound && updateVersion > 309)
		{
			analytics.logEvent("App_update_popup_view", null);
			sheetDialog.show();
			// The fallback is the JSON of an empty ForceUpdateResponse, so a missing entry still
			// parses; its empty message leaves the layout's default text in place.
			String forceUpdateDetails = frontEndSharedPrefs.getString("forceUpdateResponse", new Gson().toJson(new ForceUpdateResponse()));
			Gson gson = new Gson();
			final ForceUpdateResponse forceUpdate = gson.fromJson(forceUpdateDetails, new TypeToken<ForceUpdateResponse>(){}.getType());
			if (forceUpdate != null && !TextUtils.isEmpty(forceUpdate.getMessage()))
			{
				tvMessage.setText(forceUpdate.getMessage());
			}
			tvUpdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					analytics.logEvent("App_update_popup_click",null);
					if (forceUpdate != null)
					{
						openUpdateLink(activity, forceUpdate);
					}
				}
			});
			if (frontEndSharedPrefs.getBoolean("force_update", false)) //Force update
			{
				// INVISIBLE keeps the cancel text's space in the layout but removes it as a way
				// out, so with force update on the sheet can only be left through the update
				// action.
				tvCancel.setVisibility(View.INVISIBLE);
			}
			else
			{
				tvCancel.setVisibility(View.VISIBLE);
				tvCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						sheetDialog.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Returns the part of the stored name before the first space, or the whole name when it has no
	 * space, so "Alpha Beta" gives "Alpha". It returns "User" when no user or name is stored.
	 */
	public static String getUserFirstName(Context context) {
		String userFirstName;
		UserSessionStore store = new UserSessionStore(context);
		UserData userData = store.getUserData();
		if (userData != null && !TextUtils.isEmpty(userData.getName())) {
			userFirstName = userData.getName().split(" ").length > 1
					? userData.getName().split(" ")[0] : userData.getName();
		} else {
			userFirstName = "User";
		}
		return userFirstName;
	}

	/**
	 * Second One Tap attempt with no account filter and no password option, so any Google account
	 * on the device can be offered. On failure it dismisses the progress dialog left by
	 * signInWithOneTap and opens the sign-up sheet.
	 */
	private static void signInWithOneTapFallback(final Activity activity, final String option) {
		final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
		SignInClient oneTapClient = Identity.getSignInClient(activity);
		BeginSignInRequest.Builder signUpRequest = BeginSignInRequest.builder();
		BeginSignInRequest.GoogleIdTokenRequestOptions.Builder googleIdTokenRequest = BeginSignInRequest.GoogleIdTokenRequestOptions.builder();
		googleIdTokenRequest.setSupported(true);
		googleIdTokenRequest.setServerClientId(activity.getString(R.string.default_web_client_id));
		googleIdTokenRequest.setFilterByAuthorizedAccounts(false);
		signUpRequest.setGoogleIdTokenRequestOptions(googleIdTokenRequest.build());
		oneTapClient.beginSignIn(signUpRequest.build()).addOnSuccessListener(activity, new OnSuccessListener<BeginSignInResult>() {
			@Override
			public void onSuccess(BeginSignInResult result) {
				CustomProgressDialog.dismiss();
				try {
					analytics.logEvent("Google_onetap_triggered",null);
					activity.startIntentSenderForResult(result.getPendingIntent().getIntentSender(), 3338, null, 0, 0, 0);
				} catch (IntentSender.SendIntentException e) {
					Logger.log(activity.getClass().getSimpleName(), "Couldn't start One Tap UI: " + e.getLocalizedMessage());
				}
			}
		})
				.addOnFailureListener(activity, new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						CustomProgressDialog.dismiss();
						Logger.error(activity.getClass().getSimpleName(), e.getLocalizedMessage());
						showSignUpPopup(activity, option);
					}
				});
	}

	/**
	 * Counts how many of the five activation flags are true in the default preferences, giving a
	 * result from 0 to 5; with only read-doc and watch-video done, the result is 2.
	 */
	public static int getCompletedActivationCount(Context context) {
		SharedPreferences frontEndSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		int tickedOffCount = 0;
		Map<String, Boolean> userActivationMap = new LinkedHashMap<>();
		userActivationMap.put("user_activation_read_doc", frontEndSharedPrefs.getBoolean("user_activation_read_doc", false));
		userActivationMap.put("user_activation_attempt_test", frontEndSharedPrefs.getBoolean("user_activation_attempt_test", false));
		userActivationMap.put("user_activation_watch_video", frontEndSharedPrefs.getBoolean("user_activation_watch_video", false));
		userActivationMap.put("user_activation_dynamic_test", frontEndSharedPrefs.getBoolean("user_activation_dynamic_test", false));
		userActivationMap.put("user_activation_explore_course", frontEndSharedPrefs.getBoolean("user_activation_explore_course", false));
		for (String activation : userActivationMap.keySet())
		{
			if (frontEndSharedPrefs.getBoolean(activation, false))
				tickedOffCount++;
		}
		return tickedOffCount;
	}

	/**
	 * Reads the provider row for the given date and posts its streak count, time spent and
	 * learning-day total to the server. On success it sets streak_complete_api_call in
	 * pref_streak_cache; failures leave that flag untouched.
	 */
	public static void syncStreakData(final Activity activity, Date date) {
		Uri uri = StreakContract.DailyStreaks.contentUri;
		// The row is addressed by appending the date, formatted with DateFormats.dateFormat, to
		// the daily-streak provider URI.
		Uri streakUri = Uri.withAppendedPath(uri, DateFormats.dateFormat.format(date));
		String[] columns = {"date", "streak_count", "duration", "total_learning_days"};
		Cursor cursor = activity.getContentResolver().query(streakUri, columns, null, null, null);
		int streakCount = 0;
		long timeSpent = 0;
		int totalLearningDays = 0;
		// Indexes 1 to 3 follow the projection order: streak_count, duration, total_learning_days.
		// With no row for the date, all three values are sent as 0.
		if (cursor != null && cursor.moveToFirst()) {
			streakCount = cursor.getInt(1);
			timeSpent = cursor.getInt(2);
			totalLearningDays = cursor.getInt(3);
		}
		if (cursor != null) cursor.close();

		CommonParams commonParams = new CommonParams.Builder()
				.add("token", UserSessionStore.getInstance(activity).getToken())
				.add("apiKey", "YOUR_API_KEY")
				.add("date", DateFormats.serverDateFormat.format(date))
				.add("readtime", timeSpent)
				.add("streakcount", streakCount)
				.add("totaldays", totalLearningDays)
				.build();
		RestClient.getNewApiInterface().saveStreakData(commonParams.getMap())
				.enqueue(new ResponseResolver<StatusMessage>(activity, "SaveStreakData", commonParams.toString())
				{
					@Override
					public void success(StatusMessage successResponse) {
						activity.getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE).edit()
								.putBoolean("streak_complete_api_call", true).apply();
					}

					@Override
					public void failure(APIError error) {
					}
				});
	}

	/**
	 * Returns the quote at the stored index and advances the index, wrapping to 0 after the last
	 * entry; with 3 quotes and index 2 it returns the third quote and stores 0. Any error, such as
	 * a stored index past the end of a shorter array, returns "Loading…" without advancing.
	 */
	public static String getNextQuote(Context context)
	{
		try
		{
			SharedPreferences frontEndSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			int quoteIndex = frontEndSharedPrefs.getInt("quote_index", 0);
			String[] quotesArray = context.getResources().getStringArray(R.array.quotes);
			String quote = quotesArray[quoteIndex];
			if (quoteIndex == quotesArray.length - 1)
			{
				frontEndSharedPrefs.edit().putInt("quote_index", 0).apply();
			}
			else
			{
				frontEndSharedPrefs.edit().putInt("quote_index", ++quoteIndex).apply();
			}
			return quote;
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return "Loading…";
	}

	/**
	 * Same read and upload as syncStreakData; the only difference is that success sets
	 * streak_complete_first_open_call, so the two kinds of call are tracked by separate flags.
	 */
	public static void syncStreakDataFirstOpen(final Activity activity, Date date)
	{
		Uri uri = StreakContract.DailyStreaks.contentUri;
		Uri streakUri = Uri.withAppendedPath(uri, DateFormats.dateFormat.format(date));
		String[] columns = {"date", "streak_count", "duration", "total_learning_days"};
		Cursor cursor = activity.getContentResolver().query(streakUri, columns, null, null, null);
		int streakCount = 0;
		long timeSpent = 0;
		int totalLearningDays = 0;
		if (cursor != null && cursor.moveToFirst()) {
			streakCount = cursor.getInt(1);
			timeSpent = cursor.getInt(2);
			totalLearningDays = cursor.getInt(3);
		}
		if (cursor != null) cursor.close();

		CommonParams commonParams = new CommonParams.Builder()
				.add("token", UserSessionStore.getInstance(activity).getToken())
				.add("apiKey", "YOUR_API_KEY")
				.add("date", DateFormats.serverDateFormat.format(date))
				.add("readtime", timeSpent)
				.add("streakcount", streakCount)
				.add("totaldays", totalLearningDays)
				.build();
		RestClient.getNewApiInterface().saveStreakData(commonParams.getMap())
				.enqueue(new ResponseResolver<StatusMessage>(activity, "SaveStreakData", commonParams.toString()) {
					@Override
					public void success(StatusMessage successResponse) {
						activity.getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE).edit()
								.putBoolean("streak_complete_first_open_call", true).apply();
					}

					@Override
					public void failure(APIError error) {
					}
				});
	}

	/**
	 * The lookbehind anchors right after youtu.be/, watch?v=, /videos/ or embed/ and captures up
	 * to the next #, & or ?, so "watch?v=abc123&t=5" yields "abc123". When nothing matches, the
	 * literal "error" is returned, which callers must check for.
	 */
	public static String getYoutubeId(String youTubeUrl) {
		Logger.log("youtubeUrl", youTubeUrl);
		String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed/)[^#&?]*";
		Pattern compiledPattern = Pattern.compile(pattern);
		Matcher matcher = compiledPattern.matcher(youTubeUrl);
		if (matcher.find()) {
			Logger.log("youtubeId", matcher.group());
			return matcher.group();
		} else {
			return "error";
		}
	}

	/**
	 * Captures the window's root view, saves it as screenshot.jpeg in the external cache and
	 * offers it, together with the text, through a share chooser. Each call overwrites the same
	 * file. Any Throwable, including an out-of-memory error while copying the bitmap, ends in a
	 * toast.
	 */
	public static void shareScreenshot(Activity activity, String textToShare)
	{
		try {
			View rootView = activity.getWindow().getDecorView().getRootView();
			// The drawing cache is enabled only long enough to copy it into an independent bitmap,
			// then disabled so the view can release its cache.
			rootView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
			rootView.setDrawingCacheEnabled(false);
			File file;
			file = new File(activity.getExternalCacheDir(), "screenshot" + ".jpeg");
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			String url = FileUtils.getPath(activity, Uri.fromFile(file));
			File fileWithinMyDir = new File(url);
			// The authority is the package name plus ".provider"; getUriForFile throws when no
			// matching provider covers the file's location, and the catch turns that into a toast.
			Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", fileWithinMyDir);
			Intent intentShareFile = new Intent();
			intentShareFile.setAction(Intent.ACTION_SEND);
			intentShareFile.putExtra(Intent.EXTRA_TEXT, textToShare);
			intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
			intentShareFile.setType("image/jpeg");
			// The read grant lets the receiving app open the content URI without needing storage
			// permission of its own.
			intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Intent shareIntent = Intent.createChooser(intentShareFile, "Share using....");
			activity.startActivity(shareIntent);
		}catch (Throwable e)
		{
			e.printStackTrace();
			Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A null view throws at getWindowToken; the catch swallows it, so the call then does nothing.
	 */
	public static void hideKeyboard(Context context, View view)
	{
		try {
			InputMethodManager inputMethodManager =
					(InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(
						view.getWindowToken(), 0);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Moves start forward and end backward past whitespace within [start, end) and returns that
	 * subsequence; "  ab " with 0 and 5 gives "ab", and an all-blank range gives an empty
	 * sequence. When s is a SpannableStringBuilder, spans inside the range are kept.
	 */
	public static CharSequence trimSequence(CharSequence s, int start, int end) {
		while (start < end && Character.isWhitespace(s.charAt(start))) {
			start++;
		}
		while (end > start && Character.isWhitespace(s.charAt(end - 1))) {
			end--;
		}
		return s.subSequence(start, end);
	}

	/**
	 * requestWindowFeature must run before the activity sets its content view, so this call
	 * belongs early in onCreate.
	 */
	public static void setFullScreen(Activity activity)
	{
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Same trimming as trimSequence but returns a plain String, so any spans are dropped.
	 */
	public static String trimString(String s, int start, int end) {
		while (start < end && Character.isWhitespace(s.charAt(start))) {
			start++;
		}
		while (end > start && Character.isWhitespace(s.charAt(end - 1))) {
			end--;
		}
		return s.subSequence(start, end).toString();
	}

	/**
	 * Upserts one offline list under listName. A query on the URI with the name appended decides
	 * between inserting into the base URI and updating that named row. Errors are printed and
	 * dropped, so a failed save is silent.
	 */
	public static void saveList(Context context, String listName, String list) {
		try {
			ContentValues values = new ContentValues();
			values.put("list_name", listName);
			values.put("list_data", list);
			String columns[] = {"list_name"};
			Uri contentUri = ContentPageContract.DiscussOffline.contentUri;
			Uri uri = Uri.withAppendedPath(contentUri, listName);
			Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) cursor.close();
				context.getContentResolver().insert(contentUri, values);
			} else {
				cursor.close();
				context.getContentResolver().update(uri, values, null, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty value gives "". Otherwise it returns at most length characters: "hello" with
	 * 3 gives "hel", and a length beyond the string returns the string whole.
	 */
	public static String truncate(String value, int length) {
		if (TextUtils.isEmpty(value)) return "";
		return value.substring(0, Math.min(value.length(), length));
	}

	/**
	 * Compares the package of the top task's top activity with this app's package. It returns true
	 * whenever the check cannot be made (no ActivityManager or no task), so callers treat an
	 * unknown state as foreground.
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
			if (!runningTasks.isEmpty()) {
				return runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
			}
		}
		return true;
	}

	/**
	 * Keeps the first 24 characters and appends the dot_dot string only when the text is longer
	 * than that. A 30-character text becomes 24 characters plus dots, and a text of exactly 24
	 * characters is unchanged.
	 */
	public static String ellipsize(String text, Context context) {
		int minTextLength = Math.min(text.length(), 24);
		String dots = text.length() <= 24 ? "" : context.getString(R.string.dot_dot);
		return text.substring(0, minTextLength) + dots;
	}

	/**
	 * True for strings that read as a Java floating-point literal: optional surrounding spaces or
	 * control characters, an optional sign, then NaN, Infinity, a decimal with an optional
	 * exponent, or a hex float with a p exponent, optionally ending in f, F, d or D. " -1.5e3 " is
	 * true; "1,000" and "" are false.
	 */
	public static boolean isNumeric(String value) {
		return Pattern.matches("[\\x00-\\x20]*[+-]?(NaN|Infinity|((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.(\\p{Digit}+)([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*",
				value);
	}

	/**
	 * Chooses where an update comes from. With no store URL set, it opens the app's default store
	 * page. When the URL contains play.google.com, it opens that URL. Otherwise it starts
	 * DownloadApkActivity with the response's separate download url. Every branch finishes the
	 * activity, so the user always leaves the screen that asked for the update.
	 */
	private static void openUpdateLink(final Activity activity, final ForceUpdateResponse forceUpdateResponse)
	{
		if (TextUtils.isEmpty(forceUpdateResponse.getPlayStoreVersionUrl()))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			PackageManager packageManager = activity.getPackageManager();
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valmerix.clat"));
			if (intent.resolveActivity(packageManager) != null)
			{
				activity.startActivity(intent);
			} else
			{
				Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
			}
			activity.finish();
		}
		else if (forceUpdateResponse.getPlayStoreVersionUrl().contains("play.google.com"))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			PackageManager packageManager = activity.getPackageManager();
			String url = forceUpdateResponse.getPlayStoreVersionUrl();
			// The referrer parameter is added only when the URL equals the app's own store-link
			// string; it begins with & so it extends that link's existing query.
			if (forceUpdateResponse.getPlayStoreVersionUrl().equalsIgnoreCase(activity.getString(R.string.valmerix_play_store)))
			{
				url += "&referrer=GOTIT";
			}
			intent.setData(Uri.parse(url));
			if (intent.resolveActivity(packageManager) != null)
			{
				activity.startActivity(intent);
			} else
			{
				Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
			}
			activity.finish();
		}
		else
		{
			Intent downloadApkIntent = new Intent(activity, DownloadApkActivity.class);
			downloadApkIntent.putExtra("url", forceUpdateResponse.getUrl());
			activity.startActivity(downloadApkIntent);
			activity.finish();
		}
	}

	/**
	 * Returns true only for SUCCESS. For a problem the user can resolve, it also shows the Play
	 * services fix-it dialog under request code 2404, but this call still returns false.
	 */
	public static boolean checkPlayServices(Activity activity) {
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (googleApiAvailability.isUserResolvableError(resultCode)) {
				int REQUEST_GOOGLE_PLAY_SERVICES = 2404;
				googleApiAvailability.getErrorDialog(activity, resultCode, REQUEST_GOOGLE_PLAY_SERVICES).show();
			}
			return false;
		}
		return true;
	}

	/**
	 * Writes the row for date, given as dd_MM_yyyy, from the previous day's row. A duration of 600
	 * or more extends both the streak and the learning-day total; anything less resets the streak
	 * to 0, and the longest streak only ever grows. It also schedules three evening reminders,
	 * guarded by a one-time flag.
	 */
	public static void updateStreak(final Activity activity, String date, long duration) {
		try {
			DateFormat df = new SimpleDateFormat("dd_MM_yyyy", Locale.ENGLISH);
			Date d = df.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(d.getTime());
			int currentDay = StreakContract.DailyStreaks.rowId(cal);
			// Subtracting 24 hours of milliseconds from midnight of date gives a time on the
			// previous calendar day, and its formatted string keys yesterday's row.
			long previousDay = d.getTime() - 24 * 60 * 60 * 1000L;
			String previousDate = df.format(new Date(previousDay));
			Uri dailyStreak = StreakContract.DailyStreaks.contentUri;
			Uri streakUri = Uri.withAppendedPath(dailyStreak, previousDate);
			String[] columns = {"date", "streak_count", "longest_streak", "total_learning_days"};
			Cursor cursor = activity.getContentResolver().query(streakUri, columns, null, null, null);
			int streakCount;
			int longestStreak;
			int totalLearningDays;
			// With no row for yesterday, the chain starts over from zero for the streak, the
			// longest streak and the total.
			if (cursor != null && cursor.moveToFirst()) {
				streakCount = cursor.getInt(1);
				longestStreak = cursor.getInt(2);
				totalLearningDays = cursor.getInt(3);
				cursor.close();
			} else {
				if (cursor != null) cursor.close();
				streakCount = 0;
				longestStreak = 0;
				totalLearningDays = 0;
			}
			// With yesterday at streak 4, longest 4 and total 10, a duration of 700 gives 5, 5 and
			// 11, while a duration of 100 gives 0, 4 and 10.
			if (duration >= 600) {
				streakCount += 1;
				totalLearningDays += 1;
			} else {
				streakCount = 0;
			}
			if (streakCount > longestStreak) {
				longestStreak = streakCount;
			}
			ContentValues values = new ContentValues();
			values.put("_id", currentDay);
			values.put("date", date);
			values.put("duration", duration);
			values.put("streak_count", streakCount);
			values.put("longest_streak", longestStreak);
			values.put("total_learning_days", totalLearningDays);

			// Upsert: today's row is looked up by its date string and inserted when absent,
			// otherwise updated in place, so running twice on one date rewrites the same row.
			streakUri = Uri.withAppendedPath(dailyStreak, date);
			cursor = activity.getContentResolver().query(streakUri, columns, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) cursor.close();
				activity.getContentResolver().insert(dailyStreak, values);
			} else {
				cursor.close();
				activity.getContentResolver().update(streakUri, values, null, null);
			}
			SharedPreferences frontEndSharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
			String streakNotificationCatName = frontEndSharedPrefs.getString("catName", "");
			// Reminders need a positive streak, a category name that is neither empty nor "0", and
			// streak_notifications_set still false.
			if (streakCount > 0 && !TextUtils.isEmpty(streakNotificationCatName)
					&& !streakNotificationCatName.equalsIgnoreCase("0") && !frontEndSharedPrefs.getBoolean("streak_notifications_set", false)) {
				Intent streakIntent = new Intent(activity, StreakDetailsActivity.class);
				AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
				final Calendar cal2 = Calendar.getInstance();
				cal2.setTimeInMillis(System.currentTimeMillis());
				// cal2 is 19:00 today; offsets of one, two and three days put the reminders on the
				// next three evenings.
				cal2.set(Calendar.HOUR_OF_DAY, 19);
				cal2.set(Calendar.MINUTE, 0);
				cal2.set(Calendar.SECOND, 0);
				cal2.set(Calendar.MILLISECOND, 0);

				Intent intent1 = new Intent(activity, MyNotificationPublisher.class);
				intent1.putExtra("intent", streakIntent);
				intent1.putExtra("title", "Got 10 minutes?");
				intent1.putExtra("text", "Practice for " + streakNotificationCatName + " today and take your streak forward!");
				// Request codes 473, 474 and 475 keep the three PendingIntents distinct, so each
				// alarm survives the others. Cancelling before setExact replaces any earlier alarm
				// with the same code.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 473, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				if (alarmManager != null) {
					alarmManager.cancel(pendingIntent);
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal2.getTimeInMillis() + 24 * 60 * 60 * 1000, pendingIntent);
				}

				Intent intent2 = new Intent(activity, MyNotificationPublisher.class);
				intent2.putExtra("intent", streakIntent);
				intent2.putExtra("title", "Don’t break your learning streak!");
				intent2.putExtra("text", "Continue your preparation for " + streakNotificationCatName + " today and carry forward your streak");
				PendingIntent pendingIntent2 = PendingIntent.getBroadcast(activity, 474, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				if (alarmManager != null) {
					alarmManager.cancel(pendingIntent2);
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal2.getTimeInMillis() + 2 * 24 * 60 * 60 * 1000, pendingIntent2);
				}
				Intent intent3 = new Intent(activity, MyNotificationPublisher.class);
				intent3.putExtra("intent", streakIntent);
				intent3.putExtra("title", "Good Habits Pay Back");
				intent3.putExtra("text", "Continue your daily learning for " + streakNotificationCatName + " and see yourself growing with your streaks");
				PendingIntent pendingIntent3 = PendingIntent.getBroadcast(activity, 475, intent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				if (alarmManager != null) {
					alarmManager.cancel(pendingIntent3);
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal2.getTimeInMillis() + 3 * 24 * 60 * 60 * 1000, pendingIntent3);
				}
				// Once this flag is set, later calls skip the scheduling block until something
				// clears the flag.
				frontEndSharedPrefs.edit().putBoolean("streak_notifications_set", true).apply();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Guesses the MIME type from the file name's extension only, so "pics/b.png" counts as an
	 * image and a name with no recognized extension does not.
	 */
	public static boolean isImageUrl(String url)
	{
		String mimeType = URLConnection.guessContentTypeFromName(url);
		return mimeType != null && mimeType.startsWith("image");
	}

	/**
	 * On API 26 and above, the channel must exist and must not be set to IMPORTANCE_NONE, and an
	 * empty id returns false. Below 26 there are no channels, so the app-wide notification switch
	 * decides.
	 */
	public static boolean isNotificationChannelEnabled(Context context, String channelId)
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
		{
			if (!TextUtils.isEmpty(channelId)) {
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (manager != null) {
					NotificationChannel channel = manager.getNotificationChannel(channelId);
					return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
				}
			}
			return false;
		}
		else
		{
			return NotificationManagerCompat.from(context).areNotificationsEnabled();
		}
	}

	/**
	 * NameNotFoundException is how the package manager reports an absent package, so it maps to
	 * false.
	 */
	public static boolean isPackageInstalled(Activity activity, String packageName) {
		try {
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Shows the image at url in a borderless dialog, with a placeholder while Picasso loads it.
	 * The activity window is marked FLAG_SECURE so screenshots and screen recordings show nothing,
	 * and the dismiss listener clears the flag again.
	 */
	public static void showFullImageDialog(final Activity activity, String url)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_full_image);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		ImageView imageView = dialog.findViewById(R.id.fullimage);
		RequestCreator requestCreator = Picasso.get().load(url.replace(" ", "+"));
		requestCreator.placeholder(R.mipmap.user_icon_placeholder);
		requestCreator.into(imageView);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
			}
		});
		if (!activity.isFinishing()) {
			dialog.show();
		}
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
	}

	/**
	 * Type "c" or "v", in any case, counts as a video view; every other non-empty type counts as a
	 * document view. Each view is sent to both Firebase and the Facebook app-events logger, and an
	 * empty type logs nothing.
	 */
	public static void logContentClick(Context context, String screenName, String contentType) {
		if (TextUtils.isEmpty(contentType)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", screenName);
		if (!contentType.equalsIgnoreCase("c") && !contentType.equalsIgnoreCase("v")) {
			FirebaseAnalytics.getInstance(context).logEvent("BasicEvent_Doc_click", bundle);
			AppEventsLogger.newLogger(context).logEvent("Doc View", bundle);
		} else {
			FirebaseAnalytics.getInstance(context).logEvent("BasicEvent_Vid_click", bundle);
			AppEventsLogger.newLogger(context).logEvent("Video View", bundle);
		}
	}

	public static void logDiscussTabView(Context context, String sourceScreen) {
		Bundle bundle = new Bundle();
		bundle.putString("Source_Screen", sourceScreen);
		FirebaseAnalytics.getInstance(context).logEvent("Discuss_Screen_View", bundle);
	}

	public static void logInfinityScreenView(Context context, String screenName) {
		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", screenName);
		FirebaseAnalytics.getInstance(context).logEvent("BasicEvent_Infinity_visit", bundle);
		AppEventsLogger.newLogger(context).logEvent("Infinity Screen View", bundle);
	}

	/**
	 * Unlike logDiscussTabView and logProfileTabView, this also reports the view to the Facebook
	 * app-events logger.
	 */
	public static void logLearnTabView(Context context, String sourceScreen) {
		Bundle bundle = new Bundle();
		bundle.putString("Source_Screen", sourceScreen);
		FirebaseAnalytics.getInstance(context).logEvent("Learn_Screen_View", bundle);
		AppEventsLogger.newLogger(context).logEvent("Learn Screen View", bundle);
	}

	public static void logProfileClick(Context context, String screenName) {
		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", screenName);
		FirebaseAnalytics.getInstance(context).logEvent("BasicEvent_Profile_click", bundle);
	}

	public static void logProfileTabView(Context context, String sourceScreen) {
		Bundle bundle = new Bundle();
		bundle.putString("Source_Screen", sourceScreen);
		FirebaseAnalytics.getInstance(context).logEvent("My_Profile_Screen_View", bundle);
	}

	public static void logQuesClick(Context context, String screenName) {
		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", screenName);
		FirebaseAnalytics.getInstance(context).logEvent("BasicEvent_Ques_click", bundle);
	}

	/**
	 * Creates a new Universal Analytics tracker for the fixed property on every call and sends one
	 * screen view named screenName.
	 */
	public static void trackScreen(Activity activity, String screenName) {
		Tracker tracker = GoogleAnalytics.getInstance(activity).newTracker("UA-00000000-0");
		tracker.setScreenName(screenName);
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	public static void logShareClick(Context context, String screenName) {
		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", screenName);
		FirebaseAnalytics.getInstance(context).logEvent("BasicEvent_Share_click", bundle);
	}

	public static void logTestClick(Context context, String screenName) {
		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", screenName);
		FirebaseAnalytics.getInstance(context).logEvent("BasicEvent_Test_click", bundle);
	}

	/**
	 * Sends the Google profile to the social login endpoint and accepts the reply only when it has
	 * a positive user id and a non-empty token; otherwise it shows the invalid-credentials
	 * warning. Both accepted paths register the device first. First-time users then go straight to
	 * navigateAfterLogin, and returning users first load their demo flags through fetchDemoPrefs.
	 */
	public static void socialLogin2(final Activity activity, final String email, final String firstName, final String lastName, final String socialUserId, final String pic_big, final boolean isSignUp)
	{
		final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
		final SharedPreferences frontEndSharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// install_referrer may have been set from a link's referrercode parameter by
		// getIntentForDeepLink or handleDeepLink.
		final String installReferrer = frontEndSharedPrefs.getString("install_referrer", "");
		final CommonParams commonParams = new CommonParams.Builder()
				.add("apiKey", "YOUR_API_KEY")
				.add("email", email)
				.add("first_name", firstName)
				.add("last_name", lastName)
				.add("birthday_date", "")
				.add("sex", "")
				.add("access_token", "")
				.add("pic_big", pic_big)
				.add("socialUserID", socialUserId)
				.add("userType", "g+")
				.add("AppVersion", 309)
				.add("registrationUrl", installReferrer)
				.add("AndroidAdvertiserId", frontEndSharedPrefs.getString("AndroidAdvertiserId", ""))
				.build();
		RestClient.getNewApiInterface().socialLogin(commonParams.getMap()).enqueue(new ResponseResolver<UserData>(activity, true, true, "SocialLogin", commonParams.toString()) {
			@Override
			public void success(final UserData userData)
			{
				if (userData != null && userData.getUserId() > 0 && !TextUtils.isEmpty(userData.getToken()))
				{
					// getIsFirstTime of 1 marks a new account. For new accounts, isSignUp chooses
					// between the sign-up event and the One Tap event. For returning users, the
					// popup-success event is logged only when isSignUp is false.
					if (userData.getIsFirstTime() == 1)
					{
						if (isSignUp)
							analytics.logEvent("Google_signup_successful", null);
						else
							analytics.logEvent("Google_onetap_signup_Successful", null);
					}
					else
					{
						if (!isSignUp)
							analytics.logEvent("Nologin_signup_popup_google_success", null);
					}
					// Device registration and navigation touch the activity, so they are posted to
					// the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							insertDeviceInfo(activity, userData.getToken());
							if (userData.getIsFirstTime() == 1) {
								navigateAfterLogin(activity, userData);
							} else {
								fetchDemoPrefs(activity, userData.getToken(), userData);
							}
						}
					});
				}
				else
				{
					final CommonDialog commonDialog = CommonDialog.getInstance(activity);
					commonDialog.showDialog(activity.getString(R.string.warning), activity.getString(R.string.error_credentials), activity.getString(R.string.ok), false, new CommonDialog.DialogCallback()
					{
						@Override
						public void onPositiveClick()
						{
						}
					});
				}
			}

			@Override
			public void failure(APIError error) {
			}
		});
	}

	/**
	 * Completes a login: cancels the login reminder, gives a 50 ms vibration when VIBRATE is
	 * granted, and saves the user data. Then, after 200 ms, it opens HomeActivity or
	 * JoinNewCourseActivity depending on whether the user should see courses.
	 */
	private static void navigateAfterLogin(final Activity activity, final UserData userData)
	{
		final UserSessionStore userSessionStore = new UserSessionStore(activity);
		final SharedPreferences frontEndSharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
		cancelLoginReminder(activity);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (activity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
			vibrator.vibrate(50);
		}
		userSessionStore.saveUserData(userData);
		// new Handler() binds to the calling thread's Looper, so this method must be called on a
		// thread that has one; the navigation runs 200 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (userData.isShowCourses()) {
					// clicked_link holds a link opened before login. It is replayed after
					// HomeActivity starts, reported to the server, and removed so it fires only
					// once.
					final String category = frontEndSharedPrefs.getString("clicked_link", "");
					Intent myIntent = new Intent(activity, HomeActivity.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(myIntent);
					if (!TextUtils.isEmpty(category)) {
						Uri uri = Uri.parse(category);
						saveAppOpenLink2(activity, category, userSessionStore.getToken());
						handleDeepLink(uri, activity, activity.getLocalClassName());
						frontEndSharedPrefs.edit().remove("clicked_link").apply();
					}
				} else {
					Intent myIntent = new Intent(activity, JoinNewCourseActivity.class);
					String displayName = userData.getName().split(" ").length > 1 ? userData.getName().split(" ")[0] : userData.getName();
					myIntent.putExtra("first_name", displayName);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(myIntent);
				}
				// Finishing here, together with CLEAR_TASK on the new intent, leaves the new
				// screen as the root of the task.
				activity.finish();
			}
		}, 200);
	}

	/**
	 * Logs in with a user name and password, attaching the install referrer and any pending
	 * clicked link as a registration note. On success it runs the same device-registration and
	 * demo-prefs chain as a returning social login.
	 */
	public static void signIn2(final Activity activity, final String userName, final String password)
	{
		final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
		final SharedPreferences frontEndSharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String installReferrer = frontEndSharedPrefs.getString("install_referrer", "");
		String referralUri = frontEndSharedPrefs.getString("clicked_link", "");
		// Pieces are joined only when present: referrer "abc" with link "xyz" gives "Referrer: abc
		// URL: xyz", the link alone gives " URL: xyz" with a leading space, and neither gives "".
		StringBuilder registrationUrl = new StringBuilder();
		if (!TextUtils.isEmpty(installReferrer))
		{
			registrationUrl.append("Referrer: ").append(installReferrer);
		}
		if (!TextUtils.isEmpty(referralUri))
		{
			registrationUrl.append(" URL: ").append(referralUri);
		}
		String url = registrationUrl.toString();
		final CommonParams commonParams = new CommonParams.Builder()
				.add("apiKey", "YOUR_API_KEY")
				.add("userName", userName)
				.add("Password", password)
				.add("AppVersion", 309)
				.add("registrationUrl", url)
				.build();
		RestClient.getNewApiInterface().signIn(commonParams.getMap()).enqueue(new ResponseResolver<UserData>(activity, false, false, "SignIn", commonParams.toString()) {
			@Override
			public void success(final UserData userData) {
				if (userData != null && userData.getUserId() > 0 && !TextUtils.isEmpty(userData.getToken())) {
					analytics.logEvent("LoginScr_login_successful", null);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							insertDeviceInfo(activity, userData.getToken());
							fetchDemoPrefs(activity, userData.getToken(), userData);
						}
					});
				}
				else {
					final CommonDialog commonDialog = CommonDialog.getInstance(activity);
					commonDialog.showDialog(activity.getString(R.string.warning),
							activity.getString(R.string.error_credentials),
							activity.getString(R.string.ok), false,
							new CommonDialog.DialogCallback() {
								@Override
								public void onPositiveClick() {
								}
							});
				}
			}

			@Override
			public void failure(final APIError error)
			{
				// An error message that mentions email or password, in any case, offers phone OTP
				// login instead of a plain alert; any other message is shown as is in an alert.
				if (!TextUtils.isEmpty(error.getMessage()) &&
						(error.getMessage().toLowerCase().contains("email") ||
								error.getMessage().toLowerCase().contains("password")))
				{
					final CommonDialog2 commonDialog2 = CommonDialog2.getInstance(activity);
					commonDialog2.showDialog(null, error.getMessage(), "Try with Phone Number",
							"Try with another Email Id", true, new CommonDialog2.CommonDialogCallback()
							{
								@Override
								public void onPositiveClick() {
									analytics.logEvent("LoginScr_login_otp_click",null);
									activity.startActivity(new Intent(activity, LoginOtpActivity.class));
								}

								@Override
								public void onNegativeClick() {
								}
							});
				}
				else
				{
					Dialog alertDialog;
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(error.getMessage());
					builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i)
						{
						}
					});
					builder.setCancelable(true);
					alertDialog = builder.create();
					try
					{
						if (!activity.isFinishing() && !activity.isDestroyed())
							alertDialog.show();
					}catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Saves nextContent as JSON under next_content and sets one alarm for ContinueLearningReminder
	 * about 24 hours from now, carrying the content's id, type, title, quiz id and course id.
	 */
	public static void scheduleContinueLearningReminder(Context context, ContentPageList nextContent) {
		try {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("next_content", new Gson().toJson(nextContent)).apply();
			String contentType = nextContent.getType();
			Calendar cal1 = Calendar.getInstance();
			cal1.setTimeInMillis(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
			int currentHourIn24Format = cal1.get(Calendar.HOUR_OF_DAY);
			// Hours before 9 or after 22 are moved to 9 o'clock on the same target day, keeping
			// the minutes: scheduling at 23:30 fires at 9:30 the next day, and scheduling at 14:00
			// fires at 14:00 the next day.
			if (currentHourIn24Format < 9 || currentHourIn24Format > 22) {
				cal1.set(Calendar.HOUR_OF_DAY, 9);
			}
			Intent intent = new Intent(context, ContinueLearningReminder.class);
			Bundle bundle = new Bundle();
			bundle.putLong("conId", nextContent.getConId());
			bundle.putString("contentType", contentType);
			bundle.putString("title", nextContent.getTitle());
			bundle.putString("quizId", nextContent.getQuizId());
			bundle.putString("courseId", nextContent.getCourseId());
			intent.putExtras(bundle);
			// Request code 0 and the receiver class identify the alarm, and extras are not part of
			// PendingIntent matching. So this replaces any earlier reminder, and
			// cancelContinueLearningReminder can cancel it without rebuilding the bundle.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (alarmManager != null) {
				alarmManager.cancel(pendingIntent);
				// set is inexact on modern Android, so delivery may drift from the chosen minute.
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal1.getTimeInMillis(), pendingIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an upvote with rating type "1" for postId. Only a 406 reply is shown to the user, as a
	 * warning carrying the server's message.
	 */
	public static void upvoteForumPost2(final Activity activity, final String postId) {
		final UserSessionStore sessionStore = new UserSessionStore(activity);
		CommonParams commonParams = new CommonParams.Builder()
				.add("token", sessionStore.getToken())
				.add("apiKey", "YOUR_API_KEY")
				.add("PostId", postId)
				.add("forumRatingType", "1")
				.build();
		RestClient.getNewApiInterface().upvoteForumPost(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, false, true, "Forum_Upvote", commonParams.toString()) {
			@Override
			public void success(final StatusMessage statusMessage) {
				if (statusMessage.getStatus() == 406) {
					CommonDialog commonDialog = CommonDialog.getInstance(activity);
					commonDialog.showDialog(
							activity.getString(R.string.warning),
							statusMessage.getMessage(),
							activity.getString(R.string.okay),
							false,
							new CommonDialog.DialogCallback() {
								@Override
								public void onPositiveClick() {
								}
							});
				}
			}

			@Override
			public void failure(APIError error) {
			}
		});
	}

	/**
	 * Collects every src value from the HTML with a non-greedy match, keeps those whose extension
	 * marks an image, and opens ImageViewerActivity with them in document order. With '<img
	 * src="a.png"><img src="b.pdf">' only a.png is passed, and with no images nothing opens.
	 */
	public static void openImageViewer(final Activity activity, final String htmlText)
	{
		ArrayList<String> imageList = new ArrayList<>();
		Matcher matcher = Pattern.compile("src=\"(.*?)\"").matcher(htmlText);
		while (matcher.find())
		{
			if (isImageUrl(matcher.group(1)))
				imageList.add(matcher.group(1));
		}
		if (imageList.size() != 0)
		{
			Intent intent = new Intent(activity, ImageViewerActivity.class);
			intent.putExtra("image_list", imageList);
			activity.startActivity(intent);
		}
	}

	/**
	 * Fetches the user's server-side demo and activation flags, copies each recognized key
	 * (matched ignoring case) into a DemoSharedPrefs and saves them; unknown keys are ignored.
	 * navigateAfterLogin runs after success and failure alike, so login never stops on this
	 * request.
	 */
	private static void fetchDemoPrefs(final Activity activity, String token, final UserData userData) {
		final CommonParams commonParams = new CommonParams.Builder()
				.add("token", token)
				.add("apiKey", "YOUR_API_KEY")
				.build();
		RestClient.getNewApiInterface().getSharedPreferences(commonParams.getMap())
				.enqueue(new ResponseResolver<DemoPref>(activity, true, true, "GetSharedPreference", commonParams.toString()) {
					@Override
					public void success(DemoPref demoPref) {
						if (demoPref.getSharedPreferences() != null && demoPref.getSharedPreferences().size() != 0) {
							ArrayList<DemoPref.SharedPreference> demoSharedPrefList = demoPref.getSharedPreferences();
							DemoSharedPrefs demoSharedPrefs = new DemoSharedPrefs();
							for (DemoPref.SharedPreference pref : demoSharedPrefList) {
								if (pref.getKey().equalsIgnoreCase("demoReport"))
									demoSharedPrefs.setDemoReport(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoHaveDoubt"))
									demoSharedPrefs.setDemoHaveDoubt(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoAnswer"))
									demoSharedPrefs.setDemoAnswer(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoContacts"))
									demoSharedPrefs.setDemoContacts(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoContactChat"))
									demoSharedPrefs.setDemoContactChat(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoCourseContent"))
									demoSharedPrefs.setDemoCourseContent(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoImproveCourse"))
									demoSharedPrefs.setDemoImproveCourse(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoLeaveCourse"))
									demoSharedPrefs.setDemoLeaveCourse(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoWriteUp"))
									demoSharedPrefs.setDemoWriteUp(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoForumRules"))
									demoSharedPrefs.setDemoForumRules(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoSearchContent"))
									demoSharedPrefs.setDemoSearchContent(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoSearchCourse"))
									demoSharedPrefs.setDemoSearchCourse(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoSearchTest"))
									demoSharedPrefs.setDemoSearchTest(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoSearchPeople"))
									demoSharedPrefs.setDemoSearchPeople(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoSubCourse"))
									demoSharedPrefs.setDemoSubCourse(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoSubCourseAll"))
									demoSharedPrefs.setDemoSubCourseAll(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoSubCourseVideo"))
									demoSharedPrefs.setDemoSubCourseVideo(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoSubCourseDocs"))
									demoSharedPrefs.setDemoSubCourseDocs(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoSubCourseTests"))
									demoSharedPrefs.setDemoSubCourseTests(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoUpvote"))
									demoSharedPrefs.setDemoUpvote(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoStudyGroup"))
									demoSharedPrefs.setDemoStudyGroup(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoInvite"))
									demoSharedPrefs.setDemoInvite(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoRecentlyViewed"))
									demoSharedPrefs.setDemoRecentlyViewed(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoEnrolledCourses"))
									demoSharedPrefs.setDemoEnrolledCourses(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoRecommendedCourses"))
									demoSharedPrefs.setDemoRecommendedCourses(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoTrendingTests"))
									demoSharedPrefs.setDemoTrendingTests(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoRecentContent"))
									demoSharedPrefs.setDemoRecentContent(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoLeaveLearn"))
									demoSharedPrefs.setDemoLeaveLearn(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoDynamicTest"))
									demoSharedPrefs.setDemoDynamicTest(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoLearnTab"))
									demoSharedPrefs.setDemoLearnTab(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoDiscussTab"))
									demoSharedPrefs.setDemoDiscussTab(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoProfileTab"))
									demoSharedPrefs.setDemoProfileTab(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("demoPhoneRotate"))
									demoSharedPrefs.setDemoPhoneRotate(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("userActivationReadDoc"))
									demoSharedPrefs.setUserActivationReadDoc(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("userActivationAttemptTest"))
									demoSharedPrefs.setUserActivationAttemptTest(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("userActivationWatchVideo"))
									demoSharedPrefs.setUserActivationWatchVideo(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("userActivationDynamicTest"))
									demoSharedPrefs.setUserActivationDynamicTest(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("userActivationExploreCourse"))
									demoSharedPrefs.setUserActivationExploreCourse(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("userActivationComplete"))
									demoSharedPrefs.setUserActivationComplete(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("hasOpenedEditProfile"))
									demoSharedPrefs.setHasOpenedEditProfile(pref.getValue());
								else if (pref.getKey().equalsIgnoreCase("dontAskRating"))
									demoSharedPrefs.setDontAskRating(pref.getValue());
							}
							// Saved only when at least one preference came back, so an empty list
							// leaves the local demo flags unchanged.
							demoSharedPrefs.setSharedPrefs(activity);
						}
						navigateAfterLogin(activity, userData);
					}

					@Override
					public void failure(APIError error) {
						navigateAfterLogin(activity, userData);
					}
				});
	}

	/**
	 * Turns HTML into text whose links call the listener with their URL instead of opening it,
	 * then trims the whitespace around the text.
	 */
	public static void setTextWithLinks(TextView textView, String html, final LinkClickListener listener) {
		CharSequence sequence = Html.fromHtml(html);
		SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
		for (final URLSpan span : builder.getSpans(0, sequence.length(), URLSpan.class)) {
			int spanStart = builder.getSpanStart(span);
			int spanEnd = builder.getSpanEnd(span);
			// Start, end and flags are copied so the replacement span covers exactly the same text
			// and behaves the same way at its edges.
			int spanFlags = builder.getSpanFlags(span);
			// Replace each link span with one that reports the click to the listener
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.onLinkClick(widget, span.getURL());
				}
			}, spanStart, spanEnd, spanFlags);
			// Removing the URLSpan stops its own click handling, which would otherwise open the
			// URL alongside the listener.
			builder.removeSpan(span);
		}
		textView.setText(trimSequence(builder, 0, builder.length()));
		// LinkMovementMethod routes taps to ClickableSpans; without it the link spans would not
		// respond.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Reports the OS version, app version, carrier, connection type and device model for the
	 * session token; the server's reply is ignored either way.
	 */
	public static void insertDeviceInfo(Activity activity, String token) {
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String carrierName = telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "";
		String mode = AppUtils.getNetworkType(activity);
		CommonParams commonParams = new CommonParams.Builder()
				.add("token", token)
				.add("apiKey", "YOUR_API_KEY")
				.add("androidVersion", Build.VERSION.RELEASE)
				.add("appVersion", "3.0.9_clat")
				.add("carrierName", carrierName)
				.add("connectionMode", mode)
				.add("brand", Build.BRAND)
				.add("model", Build.MODEL)
				.add("manufacturer", Build.MANUFACTURER)
				.build();
		RestClient.getNewApiInterface().insertUsersDeviceInfo(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, "InsertUsersDeviceInfo", commonParams.toString()) {
			@Override
			public void success(StatusMessage successResponse) {
			}

			@Override
			public void failure(APIError error) {
			}
		});
	}

	/**
	 * The html must contain at least one link; only the first is followed through handleDeepLink,
	 * with the activity's local class name as the source.
	 */
	public static void openHtmlLink(String html, Activity activity) {
		CharSequence sequence = fromHtmlCompat(html);
		handleDeepLink(Uri.parse(new SpannableStringBuilder(sequence).getSpans(0, sequence.length(), URLSpan.class)[0].getURL()),
				activity, activity.getLocalClassName());
	}

	/**
	 * Removes this user's upvote from postId; as with upvoting, only a 406 reply is shown, as a
	 * warning.
	 */
	public static void removeUpvote(final Activity activity, final String postId) {
		final UserSessionStore sessionStore = new UserSessionStore(activity);
		CommonParams commonParams = new CommonParams.Builder()
				.add("token", sessionStore.getToken())
				.add("apiKey", "YOUR_API_KEY")
				.add("PostId", postId)
				.build();
		RestClient.getNewApiInterface().removeForumUpvote(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, false, true, "Forum_Upvote_Remove", commonParams.toString()) {
			@Override
			public void success(final StatusMessage statusMessage) {
				if (statusMessage.getStatus() == 406) {
					CommonDialog commonDialog = CommonDialog.getInstance(activity);
					commonDialog.showDialog(
							activity.getString(R.string.warning),
							statusMessage.getMessage(),
							activity.getString(R.string.okay),
							false,
							new CommonDialog.DialogCallback() {
								@Override
								public void onPositiveClick() {
								}
							});
				}
			}

			@Override
			public void failure(APIError error) {
			}
		});
	}

	/**
	 * Builds the intent a link's path points to, without starting it, choosing by the first path
	 * segment; "home" and unknown segments give a HomeActivity that clears the task. Any
	 * exception, such as a missing segment or a non-numeric id, shows a toast and returns null. A
	 * Report link without groupId also returns null.
	 */
	public static Intent getIntentForDeepLink(Uri uri, Context context) {
		String mCourseId, lastSegment;
		SharedPreferences frontEndSharedPrefs;
		try {
			List<String> segment = uri.getPathSegments();
			Intent intent;
			// A referrercode query on any link overwrites install_referrer, which later logins
			// send as registration data.
			if (!TextUtils.isEmpty(uri.getQueryParameter("referrercode"))) {
				String refCode = uri.getQueryParameter("referrercode");
				frontEndSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
				frontEndSharedPrefs.edit().putString("install_referrer", refCode).apply();
			}
			switch (segment.get(0).toLowerCase()) {
				case "courses":
					if (segment.size() == 1) {
						intent = new Intent(context, JoinNewCourseActivity.class);
						intent.putExtra("show_all_courses", true);
					} else {
						mCourseId = uri.getLastPathSegment();
						Objects.requireNonNull(mCourseId);
						// The course id is the part before the first underscore, so a last segment
						// "123_intro" gives "123". Without an underscore, indexOf returns -1 and
						// substring throws into the catch.
						String courseId = mCourseId.substring(0, mCourseId.indexOf("_"));
						Bundle bundle = new Bundle();
						bundle.putString("courseId", courseId);
						intent = new Intent(context, CourseActivity.class);
						intent.putExtras(bundle);
					}
					break;
				case "course":
					// course/x/attempt/45_name/guid gives course 45 and quiz guid;
					// course/x/result/45_a_guid takes the first and third underscore parts; any
					// other third segment is treated as an id_name with the guid after it.
					if (segment.get(2).equalsIgnoreCase("attempt")) {
						String mCourseIdTemp = segment.get(3).split("_")[0];
						lastSegment = segment.get(4);
						mCourseId = mCourseIdTemp;
					} else if (segment.get(2).equalsIgnoreCase("result")) {
						String[] temp = segment.get(3).split("_");
						lastSegment = temp[2];
						mCourseId = temp[0];
					} else {
						mCourseId = segment.get(2);
						mCourseId = mCourseId.substring(0, mCourseId.indexOf("_"));
						lastSegment = segment.get(3);
					}
					intent = new Intent(context, TestInstructionsActivity.class);
					intent.putExtra("quizGuid", lastSegment);
					intent.putExtra("courseId", mCourseId);
					break;
				case "hindi":
				case "studytube":
					String contentIdWithType = segment.get(2);
					Bundle bundle = new Bundle();
					bundle.putString("guidWithType", contentIdWithType);
					// The content type is the id's last character, so "789v" gives "v".
					bundle.putString("contentType", String.valueOf(contentIdWithType.charAt(contentIdWithType.length() - 1)));
					intent = new Intent(context, ContentPageActivity.class);
					intent.putExtras(bundle);
					break;
				case "question":
					String uid =
								!TextUtils.isEmpty(uri.getQueryParameter("uid")) ? uri.getQueryParameter("uid") : "";
					String forumId = segment.get(1);
					intent = new Intent(context, QuestionActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("forum_id", forumId);
					if (!TextUtils.isEmpty(uid)) {
						mBundle.putString("uid", uid);
					}
					intent.putExtras(mBundle);
					// REORDER_TO_FRONT brings an existing instance forward instead of stacking a
					// new one; the flag is set only when REORDER_TASKS is granted.
					if(ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS)
							== PackageManager.PERMISSION_GRANTED) {
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					}
					break;
				case "android":
				case "s":
				case "share":
					// Share-style links wrap the real link in the q parameter; it is URL-decoded
					// and routed again through this same method.
					final String decodedUrl = URLDecoder.decode(uri.getQueryParameter("q"), "utf-8");
					return getIntentForDeepLink(Uri.parse(decodedUrl), context);
				case "group":
				case "forum":
					String chatGroupId, chatGroupName = "";
					chatGroupId = segment.get(1);
					if (chatGroupId.equals("invite")) {
						String token = uri.getQueryParameter("token");
						Bundle bundle1 = new Bundle();
						bundle1.putString("token", token);
						intent = new Intent(context, HomeActivity.class);
						intent.putExtras(bundle1);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					} else if (chatGroupId.equalsIgnoreCase("Report")) {
						String groupId = uri.getQueryParameter("groupId");
						if (!TextUtils.isEmpty(groupId)) {
							Bundle bundle1 = new Bundle();
							bundle1.putInt("classId", Integer.parseInt(groupId));
							intent = new Intent(context, LeaderBoardGroupActivity.class);
							intent.putExtras(bundle1);
						} else {
							return null;
						}
					} else {
						Bundle bundle1 = new Bundle();
						// The group name is taken only when there are exactly three segments;
						// otherwise it stays empty.
						if (segment.size() == 3) {
							chatGroupName = segment.get(2);
						}
						bundle1.putString("chat_group_id", chatGroupId);
						bundle1.putString("chat_group_name", chatGroupName);
						intent = new Intent(context, GroupChatActivity.class);
						intent.putExtras(bundle1);
					}
					break;
				case "user":
					String userId = segment.get(1);
					Bundle userBundle = new Bundle();
					userBundle.putString("user_id", userId);
					intent = new Intent(context, NewProfileActivity.class);
					if(ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS)
							== PackageManager.PERMISSION_GRANTED) {
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					}
					intent.putExtras(userBundle);
					break;
				case "payment":
				case "subscription":
					String forUrl = uri.toString();
					String inviteCode = uri.getQueryParameter("invite");
					String catId = uri.getQueryParameter("catid");
					String catNameRaw = uri.getQueryParameter("catname");
					// catname is URL-decoded only when present, and an absent contactus becomes
					// "0".
					String catName = !TextUtils.isEmpty(catNameRaw)
							? URLDecoder.decode(catNameRaw, "utf-8") : catNameRaw;
					String contactUsRaw = uri.getQueryParameter("contactus");
					String contactUs = TextUtils.isEmpty(contactUsRaw) ? "0" : contactUsRaw;
					String courseIdLocal = uri.getQueryParameter("course");
					Bundle paymentBundle = new Bundle();
					paymentBundle.putString("catId", catId);
					paymentBundle.putString("catName", catName);
					paymentBundle.putString("courseId", courseIdLocal);
					paymentBundle.putString("inviteCode", inviteCode);
					paymentBundle.putString("contactUs", contactUs);
					paymentBundle.putString("url", forUrl);
					// The source is fixed here, while handleDeepLink forwards the link's utm
					// values instead.
					paymentBundle.putString("source", "Subscription Reminder Notification");
					intent = new Intent(context, SubscriptionPaymentActivity.class);
					intent.putExtras(paymentBundle);
					break;
				case "study":
					String conId = segment.get(1);
					Bundle bundle5 = new Bundle();
					bundle5.putLong("conId", Long.parseLong(conId));
					bundle5.putString("click_src_name", "Notifications");
					intent = new Intent(context, ContentPageActivity.class);
					intent.putExtras(bundle5);
					break;
				case "search":
					intent = new Intent(context, SearchResultActivity.class);
					intent.putExtra("query", segment.get(1));
					String fragment = uri.getFragment();
					if (!TextUtils.isEmpty(fragment)) {
						int defaultTab = 0;
						// The fragment picks the results tab: course 1, test 2, people 3, and
						// content or anything else 0. With no fragment, no tab extra is added.
						switch (fragment.toLowerCase()) {
							case "course":
								defaultTab = 1;
								break;
							case "test":
								defaultTab = 2;
								break;
							case "people":
								defaultTab = 3;
								break;
							case "content":
							default:
								break;
						}
						intent.putExtra("default_tab", defaultTab);
					}
					break;
				case "home":
				default:
					intent = new Intent(context, HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					break;
			}

			return intent;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "This link is not supported yet!", Toast.LENGTH_LONG).show();
		}
		return null;
	}

	/**
	 * Same upload as syncStreakData, but success sets no flag, so it can run any number of times
	 * without touching either sync marker.
	 */
	public static void syncStreakSilently(final Activity activity, Date date) {
		Uri uri = StreakContract.DailyStreaks.contentUri;
		Uri streakUri = Uri.withAppendedPath(uri, DateFormats.dateFormat.format(date));
		String[] columns = {"date", "streak_count", "duration", "total_learning_days"};
		Cursor cursor = activity.getContentResolver().query(streakUri, columns, null, null, null);
		int streakCount = 0;
		long timeSpent = 0;
		int totalLearningDays = 0;
		if (cursor != null && cursor.moveToFirst()) {
			streakCount = cursor.getInt(1);
			timeSpent = cursor.getInt(2);
			totalLearningDays = cursor.getInt(3);
		}
		if (cursor != null) cursor.close();

		CommonParams commonParams = new CommonParams.Builder()
				.add("token", UserSessionStore.getInstance(activity).getToken())
				.add("apiKey", "YOUR_API_KEY")
				.add("date", DateFormats.serverDateFormat.format(date))
				.add("readtime", timeSpent)
				.add("streakcount", streakCount)
				.add("totaldays", totalLearningDays)
				.build();
		RestClient.getNewApiInterface().saveStreakData(commonParams.getMap())
				.enqueue(new ResponseResolver<StatusMessage>(activity, "SaveStreakData", commonParams.toString()) {
					@Override
					public void success(StatusMessage successResponse) {
					}

					@Override
					public void failure(APIError error) {
					}
				});
	}

	/**
	 * Starts the screen a link points to instead of returning an intent. It covers the same first
	 * segments as getIntentForDeepLink plus feedback, report and public links. When called from
	 * SplashActivity, most routes finish it after starting the target so the splash is not left
	 * underneath. An empty path opens HomeActivity, and any exception shows a toast and finishes
	 * whichever activity was passed in.
	 */
	public static void handleDeepLink(Uri uri, Activity context, String insId) {
		try {
			List<String> segment = uri.getPathSegments();

			if (segment.size() == 0) {
				context.startActivity(new Intent(context, HomeActivity.class));
				return;
			}

			// As in getIntentForDeepLink, a referrercode on any link overwrites install_referrer
			// before routing.
			if (!TextUtils.isEmpty(uri.getQueryParameter("referrercode"))) {
				String mRefCode = uri.getQueryParameter("referrercode");
				PreferenceManager.getDefaultSharedPreferences(context).edit().putString("install_referrer", mRefCode).apply();
			}

			Intent intent;
			switch (segment.get(0).toLowerCase()) {
				case "courses":
					if (segment.size() == 1) {
						context.startActivity(new Intent(context, JoinNewCourseActivity.class).putExtra("show_all_courses", true));
					} else {
						String mCourseId = uri.getLastPathSegment();
						String courseId = mCourseId.substring(0, mCourseId.indexOf("_"));
						// A chapter query opens SubCourseActivity on top of the course screen,
						// with the base course id alongside it.
						CourseNavigator.openCourse(context, courseId);
						if (!TextUtils.isEmpty(uri.getQueryParameter("chapter"))) {
							String subCourseId = uri.getQueryParameter("chapter");
							Bundle bundle = new Bundle();
							bundle.putString("courseId", subCourseId);
							bundle.putString("baseCourseId", courseId);
							Intent chapterIntent = new Intent(context, SubCourseActivity.class);
							chapterIntent.putExtras(bundle);
							context.startActivity(chapterIntent);
						}
					}
					if (context instanceof SplashActivity) {
						context.finish();
					}
					break;
				case "course": {
					String courseId;
					String lastSegment;
					// Path shapes match getIntentForDeepLink: attempt and result take the id from
					// segment 3, and other shapes take it from segment 2 up to the first
					// underscore.
					if (segment.get(2).equalsIgnoreCase("attempt")) {
						courseId = segment.get(3).split("_")[0];
						lastSegment = segment.get(4);
					} else if (segment.get(2).equalsIgnoreCase("result")) {
						String[] idArray = segment.get(3).split("_");
						courseId = idArray[0];
						lastSegment = idArray[2];
					} else {
						courseId = segment.get(2);
						courseId = courseId.substring(0, courseId.indexOf("_"));
						lastSegment = segment.get(3);
					}
					CourseNavigator.openTest(context, "", lastSegment, courseId);
					break;
				}
				case "hindi":
				case "studytube": {
					String contentIdWithType = segment.get(2);
					Bundle bundle = new Bundle();
					bundle.putString("guidWithType", contentIdWithType);
					bundle.putString("contentType", String.valueOf(contentIdWithType.charAt(contentIdWithType.length() - 1)));
					// insId is passed through as the click source so the content screen can
					// attribute the visit.
					bundle.putString("click_src_name", insId);
					intent = new Intent(context, ContentPageActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
					if (context instanceof SplashActivity) {
						context.finish();
					}
					break;
				}
				case "question": {
					String uid = !TextUtils.isEmpty(uri.getQueryParameter("uid")) ? uri.getQueryParameter("uid") : "";
					String forumId = segment.get(1);
					intent = new Intent(context, QuestionActivity.class);
					intent.putExtra("forum_id", forumId);
					if (!TextUtils.isEmpty(uid)) {
						intent.putExtra("uid", uid);
					}
					if(ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS)
							== PackageManager.PERMISSION_GRANTED) {
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					}
					context.startActivity(intent);
					if (context instanceof SplashActivity) {
						context.finish();
					}
					break;
				}
				case "feedback":
					// Unlike the other routes, feedback does not finish a calling SplashActivity.
					context.startActivity(new Intent(context, FeedbackActivity.class));
					break;
				case "android":
				case "s":
				case "share": {
					String url = uri.getQueryParameter("q");
					final String decodedUrl = URLDecoder.decode(url, "utf-8");
					// The decoded inner link is routed with the same insId, so the recursion keeps
					// the original source.
					handleDeepLink(Uri.parse(decodedUrl), context, insId);
					break;
				}
				case "group":
				case "forum": {
					String chatGroupId, chatGroupName = "";
					chatGroupId = segment.get(1);
					if (chatGroupId.equals("invite")) {
						String token = uri.getQueryParameter("token");
						Bundle bundle1 = new Bundle();
						bundle1.putString("token", token);
						intent = new Intent(context, HomeActivity.class);
						intent.putExtras(bundle1);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						context.startActivity(intent);
					} else if (chatGroupId.equalsIgnoreCase("Report")) {
						String groupId = uri.getQueryParameter("groupId");
						// A Report link without groupId starts nothing, but a calling
						// SplashActivity is still finished below.
						if (!TextUtils.isEmpty(groupId)) {
							Bundle bundle1 = new Bundle();
							bundle1.putInt("classId", Integer.parseInt(groupId));
							intent = new Intent(context, LeaderBoardGroupActivity.class);
							intent.putExtras(bundle1);
							context.startActivity(intent);
						}
					} else {
						Bundle bundle1 = new Bundle();
						if (segment.size() == 3) {
							chatGroupName = segment.get(2);
						}
						bundle1.putString("chat_group_id", chatGroupId);
						bundle1.putString("chat_group_name", chatGroupName);
						intent = new Intent(context, GroupChatActivity.class);
						intent.putExtras(bundle1);
						context.startActivity(intent);
					}
					if (context instanceof SplashActivity) {
						context.finish();
					}

					break;
				}
				case "user": {
					String userId = segment.get(1);
					Bundle bundle1 = new Bundle();
					bundle1.putString("user_id", userId);
					intent = new Intent(context, NewProfileActivity.class);
					if(ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					}
					intent.putExtras(bundle1);
					context.startActivity(intent);
					if (context instanceof SplashActivity) {
						context.finish();
					}
					break;
				}
				case "subscription":
				case "payment": {
					String forUrl = uri.toString();
					String inviteCode = uri.getQueryParameter("invite");
					String catId = uri.getQueryParameter("catid");
					String catNameRaw = uri.getQueryParameter("catname");
					// Campaign parameters from the link are forwarded to the payment screen as
					// source, medium, campaign and referrer.
					String source = uri.getQueryParameter("utm_source");
					String medium = uri.getQueryParameter("utm_medium");
					String campaign = uri.getQueryParameter("utm_campaign");
					String referrer = uri.getQueryParameter("referrer");
					String catName = !TextUtils.isEmpty(catNameRaw)
							? URLDecoder.decode(catNameRaw, "utf-8") : catNameRaw;
					String contactUsRaw = uri.getQueryParameter("contactus");
					String contactUs = TextUtils.isEmpty(contactUsRaw) ? "0" : contactUsRaw;
					String courseIdLocal = uri.getQueryParameter("course");

					Bundle paymentBundle = new Bundle();
					paymentBundle.putString("catId", catId);
					paymentBundle.putString("catName", catName);
					paymentBundle.putString("courseId", courseIdLocal);
					paymentBundle.putString("inviteCode", inviteCode);
					paymentBundle.putString("url", forUrl);
					paymentBundle.putString("source", source);
					paymentBundle.putString("medium", medium);
					paymentBundle.putString("campaign", campaign);
					paymentBundle.putString("referrer", referrer);
					paymentBundle.putString("contactUs", contactUs);
					intent = new Intent(context, SubscriptionPaymentActivity.class);
					intent.putExtras(paymentBundle);
					context.startActivity(intent);
					if (context instanceof SplashActivity) {
						context.finish();
					}
					break;
				}
				case "study": {
					String conId = segment.get(1);
					Bundle bundle5 = new Bundle();
					bundle5.putLong("conId", Long.parseLong(conId));
					bundle5.putString("click_src_name", insId);
					intent = new Intent(context, ContentPageActivity.class);
					intent.putExtras(bundle5);
					context.startActivity(intent);
					if (context instanceof SplashActivity) {
						context.finish();
					}
					break;
				}
				case "home":
					intent = new Intent(context, HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(intent);
					if (context instanceof SplashActivity) {
						context.finish();
					}
					break;
				case "search": {
					intent = new Intent(context, SearchResultActivity.class);
					intent.putExtra("query", segment.get(1));
					String fragment = uri.getFragment();
					if (!TextUtils.isEmpty(fragment)) {
						int defaultTab = 0;
						switch (fragment.toLowerCase()) {
							case "course":
								defaultTab = 1;
								break;
							case "test":
								defaultTab = 2;
								break;
							case "people":
								defaultTab = 3;
								break;
							case "content":
							default:
								break;
						}
						intent.putExtra("default_tab", defaultTab);
					}
					context.startActivity(intent);
					if (context instanceof SplashActivity) {
						context.finish();
					}
					break;
				}
				default: {
					// With a second segment of "reports", it opens CourseAnalysisActivity with the
					// d parameter and course id 0. Otherwise a public parameter hands the first
					// segment to CourseNavigator.openPublicLink, and anything else opens
					// HomeActivity.
					String category = segment.size() > 1 ? segment.get(1) : "";
					if (!TextUtils.isEmpty(category) && category.equalsIgnoreCase("reports")) {
						String days = uri.getQueryParameter("d");
						intent = new Intent(context, CourseAnalysisActivity.class);
						intent.putExtra("days", days);
						intent.putExtra("courseId", 0);
						context.startActivity(intent);
						if (context instanceof SplashActivity) {
							context.finish();
						}
					} else if (!TextUtils.isEmpty(uri.getQueryParameter("public"))) {
						CourseNavigator.openPublicLink(context, segment.get(0));
						if (context instanceof SplashActivity) {
							context.finish();
						}
					} else {
						context.startActivity(new Intent(context, HomeActivity.class));
						if (context instanceof SplashActivity) {
							context.finish();
						}
					}

					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "This link is not supported yet!", Toast.LENGTH_LONG).show();
			// The passed activity is finished even when it is not the splash, so a bad link closes
			// the screen it was opened from.
			context.finish();
		}

	}

	/**
	 * Hashes a single PayU command from key, command, its one argument and salt, replacing the
	 * shared checksum. Callers treat a returned code of 0 as success and read the hash from
	 * getResult.
	 */
	private static PostData getPayuPostData(String key, String command, String commandValue, String salt) {
		checksum = null;
		checksum = new PayUChecksum();
		checksum.setKey(key);
		checksum.setCommand(command);
		checksum.setVar1(commandValue);
		checksum.setSalt(salt);
		return checksum.getHash();
	}

	/**
	 * Opens the app's store page only when some app can handle the view intent, otherwise shows a
	 * toast. Unlike openUpdateLink, it leaves the calling screen open.
	 */
	public static void openPlayStore(final Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			PackageManager packageManager = context.getPackageManager();
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valmerix.clat"));
			if (intent.resolveActivity(packageManager) != null) {
				context.startActivity(intent);
			} else {
				Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the PendingIntent that scheduleStreakReminder uses, with the same receiver class
	 * and request code 8423, so cancel removes that alarm; a different code or class would match
	 * nothing.
	 */
	public static void cancelStreakReminder(Context context)
	{
		Intent intent = new Intent(context, MyNotificationPublisher.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 8423, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			alarmManager.cancel(pendingIntent);
		}
	}

	/**
	 * Repeatedly cuts out the first '<' through the next '>' until no '<' remains, so "<b>Hi</b>"
	 * becomes "Hi" in two passes. Text without tags is returned unchanged, and null or empty input
	 * gives "".
	 */
	public static String stripHtmlTags(String htmlString) {
		if (TextUtils.isEmpty(htmlString)) {
			return "";
		}

		int open = 0;
		while (open != -1) {
			open = htmlString.indexOf("<");
			int close = htmlString.indexOf(">", open);
			if (open != -1 && close == -1) {
				// An unclosed tag cannot be removed, so stop here
				break;
			}
			if (open != -1) {
				String subString = htmlString.substring(0, open);
				htmlString = subString.concat(htmlString.substring(close + 1));
			}
		}
		return htmlString;
	}

	/**
	 * Cancels the LoginReminder alarm keyed by request code 334435; navigateAfterLogin calls this
	 * once a login succeeds.
	 */
	public static void cancelLoginReminder(Context context) {
		Intent intent = new Intent(context, LoginReminder.class);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 334435, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (alarmManager != null) {
			alarmManager.cancel(pendingIntent);
		}
	}

	/**
	 * Asks Play's in-app update service for the current state and, under request code 3554,
	 * relaunches only an update flow that is already running. There is no failure listener, so a
	 * failed query does nothing.
	 */
	public static void checkForAppUpdate(final Activity activity) {
		final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
		appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
			// Resume an update flow that is already in progress
			if (appUpdateInfo.updateAvailability() == 3) {
				try {
					appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, activity, 3554);
				} catch (IntentSender.SendIntentException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Clears next_content and cancels the alarm set by scheduleContinueLearningReminder, matched
	 * by receiver class and request code 0.
	 */
	public static void cancelContinueLearningReminder(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove("next_content").apply();
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(context, ContinueLearningReminder.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			alarmManager.cancel(pendingIntent);
		}
	}

	/**
	 * Records the link that opened the app for this token. A successful reply is ignored; HTTP
	 * errors and network failures (the latter as status 900) are passed to reportError.
	 */
	public static void saveAppOpenLink2(final Context context, final String referrerLink, final String token)
	{
		final CommonParams commonParams = new CommonParams.Builder()
				.add("token", token)
				.add("apiKey", "YOUR_API_KEY")
				.add("appOpenLink", referrerLink)
				.build();
		RestClient.getNewApiInterface().saveAppOpenLink(commonParams.getMap()).enqueue(new Callback<StatusMessage>() {
			@Override
			public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response)
			{
				if (!response.isSuccessful()) {
					APIError error = ErrorUtils.parseError(response);
					reportError(context, error, "SaveAppOpenLink", commonParams.toString());
				}
			}

			@Override
			public void onFailure(Call<StatusMessage> call, Throwable t) {
				APIError error = new APIError(900, ResponseResolver.resolveNetworkError(t));
				reportError(context, error, "SaveAppOpenLink", commonParams.toString());
			}
		});
	}

	/**
	 * Cancels the two MyNotificationPublisher alarms with request codes 3464 and 3536, but only
	 * when initial_course_notification is set.
	 */
	public static void cancelCourseNotifications(Context context) {
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("initial_course_notification", false)) {
			Intent intent = new Intent(context, MyNotificationPublisher.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3464, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 3536, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (alarmManager != null) {
				alarmManager.cancel(pendingIntent);
				alarmManager.cancel(pendingIntent2);
			}
		}
	}

	/**
	 * Writes to the private file that getBooleanPref reads; apply saves asynchronously, and any
	 * exception is printed and dropped.
	 */
	public static void setBooleanPref(Activity activity, final String key, boolean value) {
		try {
			final SharedPreferences sharedPrefs = activity.getSharedPreferences("ValmerixPreferences", Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putBoolean(key, value);
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * From API 23 on, makes the status bar white. In light or undefined mode it also asks for dark
	 * status-bar icons so they stay visible on white; night mode only sets the flag that lets the
	 * window draw the bar background.
	 */
	public static void setStatusBarTheme(final Activity activity)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			Window window = activity.getWindow();
			window.setStatusBarColor(ContextCompat.getColor(activity, R.color.white));

			int nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
			switch (nightModeFlags) {
				case Configuration.UI_MODE_NIGHT_YES:
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					break;

				case Configuration.UI_MODE_NIGHT_NO:
				case Configuration.UI_MODE_NIGHT_UNDEFINED:
					window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
					break;
			}
		}
	}

	/**
	 * Registers the push device token for the user's session. appName parses to 25, so
	 * deviceToken_AppName is always 1 here. Non-success responses and network failures are passed
	 * to reportError.
	 */
	public static void updateDeviceToken2(final Context context, String token, final String userToken) {
		int androidClubId;
		int appName = Integer.parseInt("25");
		if (appName != 40 && appName != 41 && appName != 42 && appName != 43 && appName <= 46)
		{
			androidClubId = 1;
		}
		else
		{
			androidClubId = 2;
		}
		final CommonParams commonParams = new CommonParams.Builder()
				.add("token", userToken)
				.add("apiKey", "YOUR_API_KEY")
				.add("deviceToken", token)
				.add("deviceType", "1")
				.add("deviceToken_AppName", androidClubId)
				.build();
		RestClient.getNewApiInterface().updateDeviceToken(commonParams.getMap()).enqueue(new Callback<StatusMessage>() {
			@Override
			public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response) {
				if (!response.isSuccessful()) {
					APIError error = ErrorUtils.parseError(response);
					reportError(context, error, "UpdateDeviceToken", commonParams.toString());
				}
			}

			@Override
			public void onFailure(Call<StatusMessage> call, Throwable t)
			{
				reportError(context, new APIError(900, ResponseResolver.resolveNetworkError(t)), "UpdateDeviceToken", commonParams.toString());
			}
		});
	}

	/**
	 * True only when an active network exists and reports itself connected; a missing
	 * ConnectivityManager counts as offline.
	 */
	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = (cm != null) ? cm.getActiveNetworkInfo() : null;
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * Sets one exact alarm two hours from now whose notification opens HomeActivity and says how
	 * many minutes are left. A value of 5 gives "Only 5 minutes left…", and 0 or less is shown as
	 * 1 minute. Request code 8423 makes each call replace the previous reminder and lets
	 * cancelStreakReminder remove it.
	 */
	public static void scheduleStreakReminder(Context context, int minutesRemaining)
	{
		Intent intent = new Intent(context, HomeActivity.class);
		Intent intent1 = new Intent(context, MyNotificationPublisher.class);
		intent1.putExtra("intent", intent);
		intent1.putExtra("title", "Got a minute?");
		String streakNotificationText = minutesRemaining <= 0 ? "Only " + 1 + " minute left to complete your daily streak!"
				: "Only " + minutesRemaining + " minutes left to complete your daily streak!";
		intent1.putExtra("text", streakNotificationText);
		PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 8423, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null)
		{
			alarmManager.cancel(pendingIntent1);
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2 * 60 * 60 * 1000, pendingIntent1);
		}
	}

	/**
	 * Checks Wi-Fi first, then the mobile network, then WiMAX, and returns the first that is
	 * available and connected or connecting: "WiFi", the mobile subtype's name, or "WiMax". Any
	 * exception returns "".
	 */
	public static String getNetworkType(Context context) {
		String networkName = "";
		try {
			NetworkInfo nwInfo;
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				nwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			} else {
				nwInfo = null;
			}
			if (nwInfo != null && nwInfo.isAvailable() && nwInfo.isConnectedOrConnecting()) {
				return "WiFi";
			}
			if (cm != null) {
				nwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			}
			if (nwInfo != null) {
				// Subtypes not listed in this switch leave networkName empty.
				switch (nwInfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						networkName = "1xRTT";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						networkName = "CDMA";
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						networkName = "EDGE";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						networkName = "EVDO rev. 0";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						networkName = "EVDO rev. A";
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						networkName = "GPRS";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						networkName = "HSDPA";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						networkName = "HSPA";
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						networkName = "HSUPA";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						networkName = "UMTS";
						break;
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						networkName = "eHRPD";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						networkName = "EVDO rev. B";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						networkName = "HSPA+";
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						networkName = "iDen";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						networkName = "LTE";
						break;
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						networkName = "Unknown";
						break;
				}
			}
			if (nwInfo != null && nwInfo.isAvailable()
					&& nwInfo.isConnectedOrConnecting()) {
				return networkName;
			}
			if (cm != null) {
				nwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			}
			if (nwInfo != null && nwInfo.isAvailable()
					&& nwInfo.isConnectedOrConnecting()) {
				return "WiMax";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		// Reached when none of the tested networks is connected; the value is whatever the mobile
		// switch set, or "" if it matched nothing.
		return networkName;
	}

	/**
	 * Builds a summary line from three count strings, skipping null, empty and "0" counts and
	 * using the singular for "1". Two parts are joined with "and", and three as "a, b and c":
	 * ("1", "0", "3") gives "Includes: 1 Doc and 3 Videos", and all three skipped gives "".
	 */
	public static String getIncludesText(String numberOfDocuments, String numberOfTest, String numberOfVideos) {
		String numberOfDocumentsText = "";
		if (numberOfDocuments != null && !numberOfDocuments.isEmpty() && !numberOfDocuments.equals("0")) {
			if (numberOfDocuments.equals("1")) {
				numberOfDocumentsText = "1 Doc";
			} else {
				numberOfDocumentsText = numberOfDocuments + " Docs";
			}
		}
		String numberOfTestText = "";
		if (numberOfTest != null && !numberOfTest.isEmpty() && !numberOfTest.equals("0")) {
			if (numberOfTest.equals("1")) {
				numberOfTestText = "1 Test";
			} else {
				numberOfTestText = numberOfTest + " Tests";
			}
		}
		String numberOfVideosText = "";
		if (numberOfVideos != null && !numberOfVideos.isEmpty() && !numberOfVideos.equals("0")) {
			if (numberOfVideos.equals("1")) {
				numberOfVideosText = "1 Video";
			} else {
				numberOfVideosText = numberOfVideos + " Videos";
			}
		}
		String includesText = "";
		if (!numberOfDocumentsText.isEmpty() && !numberOfTestText.isEmpty() && !numberOfVideosText.isEmpty()) {
			includesText = "Includes: " + numberOfDocumentsText + ", " + numberOfTestText + " and " + numberOfVideosText;
		} else if (numberOfDocumentsText.isEmpty() && !numberOfTestText.isEmpty() && !numberOfVideosText.isEmpty()) {
			includesText = "Includes: " + numberOfTestText + " and " + numberOfVideosText;
		} else if (!numberOfDocumentsText.isEmpty() && numberOfTestText.isEmpty() && !numberOfVideosText.isEmpty()) {
			includesText = "Includes: " + numberOfDocumentsText + " and " + numberOfVideosText;
		} else if (!numberOfDocumentsText.isEmpty() && !numberOfTestText.isEmpty() && numberOfVideosText.isEmpty()) {
			includesText = "Includes: " + numberOfDocumentsText + " and " + numberOfTestText;
		} else if (!numberOfDocumentsText.isEmpty() && numberOfTestText.isEmpty() && numberOfVideosText.isEmpty()) {
			includesText = "Includes: " + numberOfDocumentsText;
		} else if (numberOfDocumentsText.isEmpty() && !numberOfTestText.isEmpty() && numberOfVideosText.isEmpty()) {
			includesText = "Includes: " + numberOfTestText;
		} else if (numberOfDocumentsText.isEmpty() && numberOfTestText.isEmpty() && !numberOfVideosText.isEmpty()) {
			includesText = "Includes: " + numberOfVideosText;
		} else if (!numberOfDocumentsText.isEmpty() || !numberOfTestText.isEmpty() || !numberOfVideosText.isEmpty()) {
			includesText = "Includes: ";
		}
		return includesText;
	}

	/**
	 * Empties the whole private preferences file shared with getBooleanPref and setBooleanPref,
	 * not only offline entries.
	 */
	public static void clearOfflineData(Context context)
	{
		final SharedPreferences sharedPrefs = context.getSharedPreferences("ValmerixPreferences", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.clear();
		editor.apply();
	}

	/**
	 * Saves the mode string that getDarkMode returns, with apply writing it asynchronously.
	 */
	public static void saveDarkModeSetting(Context context, String value) {
		SharedPreferences frontEndSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preferencesEditor = frontEndSharedPrefs.edit();
		preferencesEditor.putString("dark_mode", value);
		preferencesEditor.apply();
	}

	/**
	 * Registers the high-importance general channel with lights, badges and public lock-screen
	 * visibility. Creating a channel whose id already exists does not reset the user's settings
	 * for it, so calling this on every start is harmless.
	 */
	public static void createNotificationChannel(Context context) {
		// Notification channels exist only on API 26+
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

			NotificationManager mNotificationManager =
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			String id = "6432";
			CharSequence name = "General Notifications";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(id, name, importance);
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.BLUE);
			mChannel.setShowBadge(true);
			mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			if (mNotificationManager != null) {
				mNotificationManager.createNotificationChannel(mChannel);
			}
		}
	}

	/**
	 * Fills the in-app ad banner from parallel resource arrays, using the rotating index
	 * message_index. It advances that index on every call, so each screen visit shows the next
	 * message.
	 */
	@SuppressLint("ApplySharedPref")
	public static void setupAdBanner(Context context,
									 LinearLayout bannerLayout,
									 TextView tvAdTitle,
									 TextView tvAdSubText,
									 TextView tvAdText3,
									 ImageView imageView,
									 ImageView ivBannerImage, TextView tvAdButton,
									 String catName) {
		final SharedPreferences frontEndSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		int adIndex = frontEndSharedPrefs.getInt("message_index", 0);
		String[] adTitleText = context.getResources().getStringArray(R.array.ad_main_text);
		String bannerDataRaw = frontEndSharedPrefs.getString("banner_data", "");
		// A "-" title entry marks a slot for the server banner image; it is used only when
		// banner_data is stored and the screen is not HomeActivity, in which case the text banner
		// is hidden.
		if (adTitleText[adIndex].equalsIgnoreCase("-") && !TextUtils.isEmpty(bannerDataRaw) && !(context instanceof HomeActivity))
		{
			bannerLayout.setVisibility(View.GONE);
			Gson gson = new Gson();
			BannerAd bannerAd = gson.fromJson(bannerDataRaw, new TypeToken<BannerAd>(){}.getType());
			String type = bannerAd.getType();
			String image = bannerAd.getImage();
			if (!TextUtils.isEmpty(image)) {
				ivBannerImage.setVisibility(View.VISIBLE);
				Bundle bundle = new Bundle();
				bundle.putString("Type",type);
				Picasso.get().load(image).into(ivBannerImage);
			}
			else{
				ivBannerImage.setVisibility(View.GONE);
			}
		}
		else {
			// Otherwise a "-" slot is skipped to the next index, wrapping to 0, so the text banner
			// never shows the marker: with index 1 as "-", entry 2 is shown and 3 is stored.
			if (adTitleText[adIndex].equalsIgnoreCase("-")) {
				if (adIndex == adTitleText.length - 1) {
					adIndex = 0;
				} else {
					adIndex += 1;
				}
			}
			ivBannerImage.setVisibility(View.GONE);
			bannerLayout.setVisibility(View.VISIBLE);
			TypedArray adImageResource = context.getResources().obtainTypedArray(R.array.ad_image);
			int arrayLength = adImageResource.length();
			int[] resIds = new int[arrayLength];
			for (int i = 0; i < arrayLength; i++) {
				resIds[i] = adImageResource.getResourceId(i, 0);
			}
			adImageResource.recycle();
			// Clamped to the image array's last index, so a shorter image array makes the
			// remaining slots reuse its final entry.
			if (adIndex >= arrayLength) {
				adIndex = arrayLength - 1;
			}
			try {
				imageView.setImageResource(resIds[adIndex]);
			} catch (Exception e) {
			}
			String[] adText2 = context.getResources().getStringArray(R.array.ad_sub_text_2);
			// Spaces in the category become non-breaking spaces so the name is not split across
			// lines inside the formatted text.
			String updatedCatName = catName.replace(" ", "\u00A0");
			tvAdTitle.setText(String.format(adTitleText[adIndex], updatedCatName));
			if (!TextUtils.isEmpty(adText2[adIndex])) {
				tvAdText3.setVisibility(View.VISIBLE);
				tvAdText3.setText(String.format(adText2[adIndex], updatedCatName));
			} else {
				tvAdText3.setVisibility(View.GONE);
			}
			String[] adSubText = context.getResources().getStringArray(R.array.ad_sub_text);
			if (!TextUtils.isEmpty(adSubText[adIndex])) {
				tvAdSubText.setVisibility(View.VISIBLE);
				tvAdSubText.setText(adSubText[adIndex]);
			} else {
				tvAdSubText.setVisibility(View.GONE);
			}
			String[] adButtonText = context.getResources().getStringArray(R.array.ad_button_text);
			tvAdButton.setText(adButtonText[adIndex]);
		}
		// commit writes synchronously, which the SuppressLint annotation above allows.
		if (adIndex == adTitleText.length - 1) {
			frontEndSharedPrefs.edit().putInt("message_index", 0).commit();
		} else {
			frontEndSharedPrefs.edit().putInt("message_index", ++adIndex).commit();
		}
	}

	/**
	 * Explains the report feature, then on any dismissal marks demo_report in show_demo and opens
	 * the real report dialog, so the report form always follows the explanation.
	 */
	public static void showDemoReportDialog(final Activity activity, final boolean isQuestion, final String forumId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.valmerix);
		builder.setIcon(R.drawable.ic_valmerix_50dp);
		builder.setMessage(R.string.demo_report_button);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.getSharedPreferences("show_demo", Context.MODE_PRIVATE).edit().putBoolean("demo_report", true).apply();
				showReportForumDialog(activity, isQuestion, forumId);
			}
		});
		builder.show();
	}

	/**
	 * Fills the referral card from parallel resource arrays, using the rotating index
	 * referral_ad_index. It returns before touching any view, and without advancing the index,
	 * when no catName is stored.
	 */
	public static void setupReferralCard(Context context, TextView tvTitle, TextView tvText, TextView tvButton, ImageView imageView, boolean priority) {
		final SharedPreferences frontEndSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String[] referralTitleText = context.getResources().getStringArray(R.array.referral_title);
		String[] referralSubText = context.getResources().getStringArray(R.array.referral_text);
		String[] referralButtonText = context.getResources().getStringArray(R.array.referral_button);
		TypedArray referralImageResource = context.getResources().obtainTypedArray(R.array.referral_image);
		int arrayLength = referralImageResource.length();
		int[] resIds = new int[arrayLength];
		for (int i = 0; i < arrayLength; i++) {
			resIds[i] = referralImageResource.getResourceId(i, 0);
		}
		referralImageResource.recycle();
		int adIndex = frontEndSharedPrefs.getInt("referral_ad_index", 0);
		// With priority set, slot 1 is skipped in favour of slot 2.
		if (priority && adIndex == 1) {
			adIndex += 1;
		}
		if (adIndex >= arrayLength) {
			adIndex = arrayLength - 1;
		}
		String inviteAmountRaw = frontEndSharedPrefs.getString("invite_amount", "");
		// The stored invite amount defaults to "50" and is multiplied by 5, so the default club
		// amount is 250; a stored "100" gives 500 and every "250" in the texts becomes "500".
		int inviteAmount = Integer.parseInt(TextUtils.isEmpty(inviteAmountRaw) ? "50" : inviteAmountRaw);
		int clubReferralAmount = inviteAmount * 5;
		String catName = frontEndSharedPrefs.getString("catName", "");
		if (TextUtils.isEmpty(catName)) {
			return;
		}
		// Each "NEET" in the title and body text is replaced with the stored category name.
		String titleText = referralTitleText[adIndex].replace("250", String.valueOf(clubReferralAmount)).replaceAll("NEET", catName);
		String subText = referralSubText[adIndex].replace("250", String.valueOf(clubReferralAmount)).replaceAll("NEET", catName);
		String buttonText = referralButtonText[adIndex];
		tvTitle.setText(titleText);
		tvText.setText(subText);
		tvButton.setText(buttonText);
		try {
			imageView.setImageResource(resIds[adIndex]);
		} catch (Exception e) {
		}
		// The next index wraps to 0 after the last title entry; with 4 titles, index 3 stores 0.
		if (adIndex == referralTitleText.length - 1) {
			frontEndSharedPrefs.edit().putInt("referral_ad_index", 0).apply();
		} else {
			frontEndSharedPrefs.edit().putInt("referral_ad_index", ++adIndex).apply();
		}
	}

	/**
	 * Sends a feedback entry describing a server-side failure; only status 500 or the fixed
	 * server-not-responding message qualify, and all other errors are dropped. The entry holds the
	 * user's name and id, the error (with that long message shortened to "Server not responding"),
	 * and the API name and parameters. Device details are sent separately, with rating 6.
	 */
	public static void reportError(Context context, APIError error, String apiName, String apiParams) {
		if (context != null && (error.getStatusCode() == 500 || error.getMessage()
				.equalsIgnoreCase("Hey this seems unusual, our server is not responding. We are notifying our engineers to look into this right away. If the problem comes for more than a few hours, please send an email to support@helpdesk.example"))) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String carrierName = telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "";
			String mode = getNetworkType(context);
			UserSessionStore sessionStore = new UserSessionStore(context);
			String deviceInfo = "Model: " + Build.MODEL + " \nManufacturer: " + Build.MANUFACTURER + " \nBrand: " + Build.BRAND
					+ " \nApp Version: 3.0.9_clat \nAndroid Version: " + Build.VERSION.RELEASE + " \nCarrierName: " + carrierName
					+ " \nMode: " + mode;
			String message = "--Name: " + sessionStore.getUserName() + " \n--UserId: " + sessionStore.getUserId()
					+ " \n--Error: "
					+ (error.getMessage()
					.equalsIgnoreCase("Hey this seems unusual, our server is not responding. We are notifying our engineers to look into this right away. If the problem comes for more than a few hours, please send an email to support@helpdesk.example")
					? "Server not responding" : error.getMessage())
					+ " \n--ApiName: " + apiName
					+ " \n--ApiParams: " + apiParams;
			CommonParams commonParams = new CommonParams.Builder()
					.add("apiKey", "YOUR_API_KEY")
					.add("token", !TextUtils.isEmpty(sessionStore.getToken()) ? sessionStore.getToken() : "IgVZE0UyJuo=")
					.add("message", message)
					.add("rating", 6)
					.add("deviceInfo", deviceInfo)
					.build();
			RestClient.getNewApiInterface().sendFeedback(commonParams.getMap()).enqueue(new Callback<StatusMessage>() {
				@Override
				public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response) {
				}

				@Override
				public void onFailure(Call<StatusMessage> call, Throwable t) {
				}
			});
		}
	}

	/**
	 * Scales the first end characters by size relative to the rest of the text; end must not
	 * exceed the text's length. "12 days" with end 2 and size 1.5 shows "12" at one and a half
	 * times the normal size.
	 */
	public static void setPartialTextSize(String text, TextView view, final int end, final float size) {
		SpannableString str1 = new SpannableString(text);
		str1.setSpan(new RelativeSizeSpan(size), 0, end, 0);
		view.setText(str1);
	}

	public static String formatCount(long value) {
		//Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
		if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
		if (value < 0) return "-" + formatCount(-value);
		if (value < 1000) return Long.toString(value); //deal with easy case

		int e;
		// The loop stops at the first power of ten not below value, so 1234 gives e = 4 and 999999
		// gives e = 6; subtracting 3 then gives the place one digit below the last digit kept.
		for (e = 0; value > Math.pow(10, e); e++) ;
		e -= 3;

		// Adds 0.49 of that place, so 1234 becomes 1238 and 999999 becomes 1000489, which carries
		// it into the M range.
		long floor = (long) (value + 0.49 * Math.pow(10, e));
		long truncated = (long) (floor / 1e3 * 1e3);

		Map.Entry<Long, String> clearedFloor = suffixes.floorEntry(truncated);
		Long divideBy = clearedFloor.getKey();
		String suffix = clearedFloor.getValue();

		// Dividing by a tenth of the threshold keeps one decimal digit: 1238 / 100 = 12 gives
		// "1.2k", 15049 / 100 = 150 gives "15k", and 1000489 / 100000 = 10 gives "1M".
		long truncatedFinal = truncated / (divideBy / 10);
		// A decimal is shown only below 100 tenths and when the tenths digit is not zero, so 12
		// prints 1.2 while 10 and 150 print 1 and 15.
		boolean hasDecimal = truncatedFinal < 100 && (truncatedFinal / 10d) != (truncatedFinal / 10);
		return hasDecimal ? (truncatedFinal / 10d) + suffix : (truncatedFinal / 10) + suffix;
	}

	/**
	 * Shares an invite link carrying the user's coupon code as a referrer parameter. When no code
	 * is stored, it fetches one from the server first and shares that; this method does not save
	 * the fetched code.
	 */
	public static void shareInviteLink(final Activity activity)
	{
		UserSessionStore userSessionStore = new UserSessionStore(activity);
		UserData userData = userSessionStore.getUserData();
		if (userData != null && !TextUtils.isEmpty(userData.getCouponCode()))
		{
			String inviteLink = activity.getString(R.string.invite_link) + "&referrer=" + userData.getCouponCode();
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, inviteLink);
			activity.startActivity(Intent.createChooser(sendIntent, "Share using"));
		}
		else
		{
			CommonParams commonParams = new CommonParams.Builder()
					.add("token", userSessionStore.getToken())
					.add("apiKey", "YOUR_API_KEY")
					.build();
			RestClient.getNewApiInterface().getUserSpecificCouponCode(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "GetUserSpecificCouponInstallLink", commonParams.toString())
			{
				@Override
				public void success(final StatusMessage statusMessage)
				{
					// The fetched code arrives in the message field; an empty message means no
					// link can be built, so a toast is shown instead.
					if (!TextUtils.isEmpty(statusMessage.getMessage()))
					{
						String inviteLink = activity.getString(R.string.invite_link) + "&referrer=" + statusMessage.getMessage();
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(Intent.EXTRA_TEXT, inviteLink);
						activity.startActivity(Intent.createChooser(sendIntent, "Share using"));
					}
					else
					{
						Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void failure(APIError error)
				{
				}
			});
		}
	}

	/**
	 * Null or empty input gives an empty spannable. API 24 and above use FROM_HTML_MODE_LEGACY,
	 * which parses the same way as the older single-argument call used below 24.
	 */
	public static Spanned fromHtmlCompat(String html) {
		if (TextUtils.isEmpty(html)) {
			return new SpannableString("");
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
	}

	/**
	 * Shows a one-time tutorial sheet for prefKey in show_demo. The key is marked as shown right
	 * after show(), so the sheet never returns even if it was closed without tapping OK. Both
	 * fonts are loaded from assets on every call, and any failure, such as a missing font file,
	 * skips the sheet silently.
	 */
	public static void showDemoDialog(String prefKey, int titleRes, int messageRes, Context context)
	{
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("show_demo", Context.MODE_PRIVATE);
			boolean willShowDemo = !sharedPreferences.getBoolean(prefKey, false);
			if (willShowDemo) {
				String fontPath = "fonts/Montserrat-Regular.ttf";
				Typeface btn_font = Typeface.createFromAsset(context.getAssets(), fontPath);
				Typeface btn_font2 = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf");
				View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_demo, null);
				TextView tvTitle = contentView.findViewById(R.id.tvTitle);
				TextView tvMessage = contentView.findViewById(R.id.tvMessage);
				tvTitle.setText(titleRes);
				tvMessage.setText(messageRes);
				tvTitle.setTypeface(btn_font2);
				tvMessage.setTypeface(btn_font);
				Button btnOk = contentView.findViewById(R.id.btnOk);
				final BottomSheetDialog sheetDialog = new BottomSheetDialog(context);
				sheetDialog.setContentView(contentView);
				sheetDialog.setCancelable(false);
				sheetDialog.setCanceledOnTouchOutside(true);
				sheetDialog.show();
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sheetDialog.dismiss();
					}
				});
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean(prefKey, true);
				editor.apply();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static Spanned fromHtml(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
		if (TextUtils.isEmpty(html)) {
			return new SpannableString("");
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler) : Html.fromHtml(html, imageGetter, tagHandler);
	}

	/** Shows a tab's demo overlay until the user taps it away once. */
	public static void showDemoOverlay(Activity activity, final View view, final String prefKey) {
		final SharedPreferences sharedPreferences = activity.getSharedPreferences("show_demo", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean(prefKey, false))
			return;
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(v -> {
			view.setVisibility(View.GONE);
			sharedPreferences.edit().putBoolean(prefKey, true).apply();
		});
	}

	/** The user's level as HomeActivity stores it ("user_level" prefs), -1 before it is known. */
	public static int getUserLevel(Context context) {
		return context.getSharedPreferences("user_level", Context.MODE_PRIVATE).getInt("user_level", -1);
	}

	/** Which button or banner led the user to the plans screen. */
	public static void logSubscriptionSource(Context context, String source) {
		Bundle bundle = new Bundle();
		bundle.putString("Source", source);
		FirebaseAnalytics.getInstance(context).logEvent("Subscription_Source", bundle);
	}

	/**
	 * Always hides the view. For a CardView whose prefKey flag is unset, it also counts hides
	 * under prefKey_count up to 3, so a count of 2 becomes 3 and later hides leave it at 3.
	 */
	public static void hideDemoCard(Context context, View view, String prefKey) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("show_demo", Context.MODE_PRIVATE);
		if (view instanceof CardView) {
			int shownCount = sharedPreferences.getInt(prefKey + "_count", 0);
			if (!sharedPreferences.getBoolean(prefKey, false) && shownCount < 3) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt(prefKey + "_count", ++shownCount).apply();
			}
		}
		view.setVisibility(View.GONE);
	}

	/**
	 * 1, 2 and 3 map to Easy, Medium and Hard; any other value, including 0, gives an empty label.
	 */
	public static String getDifficultyLabel(int difficulty) {
		return switch (difficulty) {
			case 1 -> "Easy";
			case 2 -> "Medium";
			case 3 -> "Hard";
			default -> "";
		};
	}
}
