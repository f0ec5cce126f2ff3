/*
 * Lets the signed-in user edit their stored profile. It fills the form from UserData, changes the
 * profile picture, fills the city from the device location, takes a phone number from a picker and
 * sends the form to the server. A picture change runs through pickImageSource, then
 * onActivityResult (request 101), an optional crop (request 400) and uploadProfileImage, which
 * compresses the file and posts it as multipart. Text edits go through updateProfile, which
 * validates every field before making one network call. Two Handlers change loading-dialog
 * messages while an upload or a location lookup runs; the upload callbacks and a found location
 * remove those runnables. The pref_has_opened_edit_profile flag drives a name-confirmation dialog
 * that can rename the user through a quiet updateProfile, and saved changes go to UserSessionStore
 * with a local "profile_updated" broadcast.
 */
package com.valmerix.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.DialogEditNameFirstTimeBinding;
import com.valmerix.databinding.EditProfileBinding;
import com.valmerix.datamodels.ImageList;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CircleTransform;
import com.valmerix.util.FileUtils;
import com.valmerix.util.FormValidator;
import com.valmerix.util.ImagePicker;
import com.valmerix.util.Logger;
import com.valmerix.util.PermissionUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as its own click listener for every tappable view, and onClick dispatches by view id, so a
 * new clickable view needs both a listener in onCreate and a case there.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = EditProfileActivity.class.getSimpleName();
    /**
     * Default shared preferences; holds the pref_has_opened_edit_profile flag and the exam or
     * class name under catName.
     */
    SharedPreferences prefs;

    private RoundedImageView profileImage;
    private EditText aboutMeInput;
    private EditText designationInput;
    private EditText institutionInput;
    private EditText cityInput;
    private EditText phoneInput;
    private EditText emailInput;
    Button updateButton;
    /**
     * Supplies the stored UserData and the session token sent with every request, and receives the
     * user data after a successful update.
     */
    UserSessionStore userManager;
    private TextView changePasswordView;

    /**
     * The permission-denied dialog; kept so a second denial can close the first one and onDestroy
     * can close it.
     */
    private AlertDialog alertDialog;
    /**
     * Profile as loaded at creation and may be null, in which case populateFields closes the
     * screen. The upload success path updates and saves this same object.
     */
    private UserData userData;
    private PermissionUtils permissions;
    /**
     * cameraImageUri is where a camera app is asked to write, sourceImageUri is the picture chosen
     * from either source, and croppedImageUri is where a crop app is asked to write; retries and
     * fallbacks read them later, so they must hold the last pick's values.
     */
    private Uri cameraImageUri, sourceImageUri, croppedImageUri;
    /**
     * Output of the compression step for the upload in progress.
     */
    private File compressedImageFile;
    private FormValidator formValidator;
    /**
     * Used for one-off current-location requests from both the locate-me tap and the
     * permission-result path.
     */
    private FusedLocationProviderClient locationClient;
    private TextView locateMeView;
    private FirebaseAnalytics analytics;

    /**
     * Both are created on the main thread in onCreate, so their runnables run on the UI thread.
     * uploadHandler carries the three upload progress messages; locationHandler carries the
     * location timeout and also the slow-upload message.
     */
    private Handler uploadHandler, locationHandler;
    private Runnable uploadingRunnable, resizingRunnable, thumbnailRunnable, slowUploadRunnable, locationTimeoutRunnable;
    TextView nameView;
    /**
     * Set only after the user types a name in the name dialog; until then updateProfile sends an
     * empty ProfileName.
     */
    private boolean nameEdited = false;
    private EditProfileBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EditProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.setStatusBarTheme(this);

        analytics = FirebaseAnalytics.getInstance(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        uploadHandler = new Handler();
        locationHandler = new Handler();

        // Posted 3 s after an upload starts. It queues resizingRunnable 1.5 s later, which queues
        // thumbnailRunnable 1.5 s after that, so the message changes at 3, 4.5 and 6 s unless the
        // call returns first and removes them.
        uploadingRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(EditProfileActivity.this, "Uploading Picture");
                uploadHandler.postDelayed(resizingRunnable, 1500);
            }
        };
        resizingRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(EditProfileActivity.this, "Resizing Picture");
                uploadHandler.postDelayed(thumbnailRunnable, 1500);
            }
        };
        thumbnailRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(EditProfileActivity.this, "Creating Thumbnail");
            }
        };
        // Posted on locationHandler 10 s after an upload starts and replaces whatever message is
        // showing.
        slowUploadRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(EditProfileActivity.this, "Sorry, this is taking longer than usual. We'll keep trying to fetch your data.");
            }
        };

        // Fires 10 s after a location request unless fillCityFromLocation removes it first; it
        // re-enables the locate view, which fillCityFromLocation disables.
        locationTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss();
                Toast.makeText(EditProfileActivity.this, "Sorry, we weren't able to get your location. Please try again!", Toast.LENGTH_LONG).show();
                locateMeView.setEnabled(true);
            }
        };


        // User data must be loaded before populateFields and the name check at the end of onCreate
        // read it.
        userManager = new UserSessionStore(this);
        userData = userManager.getUserData();
        formValidator = new FormValidator(this);
        permissions = new PermissionUtils(this);
        locationClient = LocationServices.getFusedLocationProviderClient(this);


        ImageView backButton = findViewById(R.id.ivBackButton);
        ImageView addImageButton = findViewById(R.id.ivAddImage);
        ImageView infoIcon = findViewById(R.id.ivInfo);

        TextView title = findViewById(R.id.tvTitle);
        title.setText(R.string.edit_profile);
        title.setGravity(GravityCompat.START);

        profileImage = findViewById(R.id.ivProfilePic);
        ImageView doneButton = findViewById(R.id.ivDone);
        aboutMeInput = findViewById(R.id.etAboutMe);
        designationInput = findViewById(R.id.etDesignation);
        institutionInput = findViewById(R.id.etInstitution);
        cityInput = findViewById(R.id.etCity);
        phoneInput = findViewById(R.id.etPhone);
        emailInput = findViewById(R.id.etEmail);
        updateButton = findViewById(R.id.btnUpdate);
        nameView = findViewById(R.id.tvName);
        locateMeView = findViewById(R.id.tvLocateMe);
        changePasswordView = findViewById(R.id.tvChangePassword);
        TextView joinLeaveView = findViewById(R.id.tvJoinLeave);

        // The shared filter goes on the five free-text fields but not on the phone field, whose
        // text comes only from the picker.
        aboutMeInput.setFilters(new InputFilter[]{ViewUtils.inputFilter});
        designationInput.setFilters(new InputFilter[]{ViewUtils.inputFilter});
        institutionInput.setFilters(new InputFilter[]{ViewUtils.inputFilter});
        cityInput.setFilters(new InputFilter[]{ViewUtils.inputFilter});
        emailInput.setFilters(new InputFilter[]{ViewUtils.inputFilter});

        infoIcon.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        locateMeView.setOnClickListener(this);
        changePasswordView.setOnClickListener(this);
        joinLeaveView.setOnClickListener(this);
        binding.tvChangeImage.setOnClickListener(this);

        // Runs before the text watchers are added, so writing the stored values into the fields
        // does not reveal the done button.
        populateFields();
        // Any edit to one of these five fields shows the done button, which runs
        // updateProfile(false) just like the update button. The name and phone fields have no
        // watcher.
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                doneButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        aboutMeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                doneButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        designationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                doneButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        institutionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                doneButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                doneButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // On a visit where the flag is unset and user data exists, the name-confirmation dialog
        // opens; otherwise focus goes to About Me. The flag is stored only on confirmation or
        // after a quiet update succeeds, so cancelling the rename asks again next time.
        if (!prefs.getBoolean("pref_has_opened_edit_profile", false) && userData != null)
            showNameConfirmation();
        else
            aboutMeInput.requestFocus();
    }

    /**
     * Reuses the confirmation layout for typing a new name: the read-only name is hidden, the
     * buttons become Cancel and Submit, and back or outside taps cannot close it. Cancel only
     * closes it, leaving nameEdited false and the flag unset.
     */
    private void showNameDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        final DialogEditNameFirstTimeBinding binding = DialogEditNameFirstTimeBinding.inflate(getLayoutInflater());

        dialog.setContentView(binding.getRoot());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.tvName.setVisibility(View.GONE);
        binding.tvSubText.setText(R.string.what_is_the_name);
        binding.tvNo.setText(R.string.cancel);
        binding.tvYes.setText(R.string.submit);
        binding.tvNo.setOnClickListener(v -> dialog.dismiss());
        binding.tvYes.setOnClickListener(v -> onNameSubmitted(binding, dialog, v));
        dialog.show();
    }

    /**
     * Copies the image behind a content URI into the media store; onActivityResult passes the
     * result through FileUtils.getPath to startCrop. A URI without an authority returns null at
     * once, and any exception while opening, decoding or inserting is printed and also returns
     * null. The finally block closes the stream whether or not the copy worked.
     */
    public static Uri saveImageFromUri(Context context, Uri uri) {
        String authority = uri.getAuthority();
        if (null != authority) {
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                Bitmap decodedMap = BitmapFactory.decodeStream(in);
                return saveBitmap(context, decodedMap);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * An empty or whitespace-only name keeps the dialog open with a toast. A non-empty name is
     * shown in nameView and sent by a quiet updateProfile, which still runs every validator; if
     * one fails no request is made, though the dialog closes anyway.
     */
    private void onNameSubmitted(DialogEditNameFirstTimeBinding binding, Dialog dialog, View v) {
        String name = binding.etProfileName.getText().toString().trim();
        if (!name.isEmpty()) {
            nameEdited = true;
            nameView.setText(name);
            updateProfile(true);
            dialog.dismiss();
        } else {
            Toast.makeText(this, R.string.please_enter_name, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saying the shown name is wrong swaps to the typing dialog and leaves the flag unset.
     */
    private void onNameRejected(Dialog dialog, View v) {
        dialog.dismiss();
        showNameDialog();
    }

    /**
     * Confirming stores the flag so this dialog does not return, and locks the name view.
     */
    private void onNameConfirmed(Dialog dialog, View v) {
        prefs.edit().putBoolean("pref_has_opened_edit_profile", true).apply();
        Toast.makeText(this, R.string.thankyou_for_confirming, Toast.LENGTH_SHORT).show();
        nameView.setEnabled(false);
        dialog.dismiss();
    }

    /**
     * Shows the stored name in bold through an HTML b tag and asks the user to confirm it. It
     * reads userData, so it is called only when userData is non-null, and it cannot be cancelled,
     * so the user must answer Yes or No.
     */
    private void showNameConfirmation() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        final DialogEditNameFirstTimeBinding binding = DialogEditNameFirstTimeBinding.inflate(getLayoutInflater());

        dialog.setContentView(binding.getRoot());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.tvName.setVisibility(View.VISIBLE);
        binding.etProfileName.setVisibility(View.GONE);
        binding.tvSubText.setText(R.string.is_this_the_name_of_the_student_who_is_learning);
        binding.tvName.setText(AppUtils.fromHtmlCompat("<b>" + userData.getName() + "</b>"));
        binding.tvNo.setOnClickListener(v -> onNameRejected(dialog, v));
        binding.tvYes.setOnClickListener(v -> onNameConfirmed(dialog, v));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both handlers stops pending progress, timeout and slow-upload runnables from
        // touching dialogs after the activity is gone.
        uploadHandler.removeCallbacksAndMessages(null);
        locationHandler.removeCallbacksAndMessages(null);
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    /**
     * Handles two requests: PermissionUtils.REQUEST_CODE from pickImageSource and 666 from the
     * locate-me tap. For the image request, a full grant re-enters pickImageSource, which now
     * passes its permission check; any denial shows a dialog that can open the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            if (PermissionUtils.allGranted(grantResults)) {
                pickImageSource();
            } else {
                // Any earlier denial dialog is closed so only one is on screen.
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.ic_valmerix_50dp);
                builder.setTitle(R.string.valmerix);
                builder.setMessage(PermissionUtils.PERMISSION_DENIED_MESSAGE);
                builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The buttons close the dialog through the field, which holds this dialog
                        // by the time either can be tapped.
                        alertDialog.dismiss();
                        PermissionUtils.openAppSettings(EditProfileActivity.this);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog = builder.create();
                // Shown only while the activity is alive, because a dialog needs a live window to
                // attach to.
                if (!isDestroyed() && !isFinishing())
                    alertDialog.show();
            }
        } else if (requestCode == 666) {
            // The permission is checked again instead of reading grantResults; if it was refused,
            // nothing happens.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                try {
                    // Same lookup as the locate-me tap, except that a null location is ignored
                    // here and left to the timeout, which shows its message at 10 s.
                    locationClient.getCurrentLocation(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, new CancellationToken() {
                        @Override
                        public CancellationToken onCanceledRequested(OnTokenCanceledListener listener) {
                            return null;
                        }

                        @Override
                        public boolean isCancellationRequested() {
                            return false;
                        }
                    }).addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                fillCityFromLocation(location);
                            }
                        }
                    });
                    // The dialog reads country first and switches to city after 3 s. The 10 s
                    // timeout goes on locationHandler so that a found location can cancel it.
                    LoadingDialog.show(this, "Fetching your country....");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.setMessage("Fetching your city....");
                        }
                    }, 3000);
                    locationHandler.postDelayed(locationTimeoutRunnable, 10000);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds a chooser whose main intent is a gallery pick, with one explicit capture intent for
     * each installed camera activity. On Android 6 and later, missing permissions are requested
     * first and the method returns; onRequestPermissionsResult calls it again after a full grant.
     */
    private void pickImageSource() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissions.hasPermissions()) {
            permissions.requestPermissions();
            return;
        }

        // Reset so that a missing cache directory leaves no URI from an earlier pick; without a
        // URI the camera intents get no EXTRA_OUTPUT.
        cameraImageUri = null;
        File dir = getExternalCacheDir();
        if (dir != null) {
            // Every camera pick targets the same profile.png, overwriting the previous one.
            File file = new File(dir.getPath(), "profile.png");
            cameraImageUri = Uri.fromFile(file);
        }

        List<Intent> cameraIntents = new ArrayList<>();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(cameraIntent, 0);
        // Each camera activity gets its own explicit copy of the capture intent, so each appears
        // as a separate chooser entry.
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(cameraIntent);
            intent.setComponent(new ComponentName(packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            if (cameraImageUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            }
            cameraIntents.add(intent);
        }

        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        Intent chooser = Intent.createChooser(galleryIntent, "Select Source");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));

        // The result arrives in onActivityResult as request 101.
        startActivityForResult(chooser, 101);
    }

    /**
     * Called with a non-null location from either lookup path. It reverse-geocodes to at most one
     * address and writes that address's locality into the city field, then disables the locate
     * view and cancels the timeout so the failure toast never appears.
     */
    private void fillCityFromLocation(Location location) {
        LoadingDialog.dismiss();
        String msg = "Longitude: " + location.getLongitude() + "";
        msg += "\nLatitude: " + location.getLatitude();

        String city = null;
        Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());
        try {
            List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // An empty address list or a geocoder IOException leaves city null, and the city field
            // keeps its current value.
            if (addresses.size() > 0)
                city = addresses.get(0).getLocality();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String s = msg + "\nMy Current City is: " + city;

        Logger.log(TAG, s);
        if (city != null)
            cityInput.setText(city);

        locateMeView.setEnabled(false);
        locationHandler.removeCallbacks(locationTimeoutRunnable);
    }

    /**
     * Copies the stored UserData into the views and sets up the phone picker, email tap handling,
     * initial focus and password label. With null user data it shows an error dialog whose OK
     * closes the activity, and it returns before touching any field.
     */
    private void populateFields() {
        if (userData == null) {
            CommonDialog.getInstance(this).showDialog(null, getString(R.string.something_went_wrong), getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                @Override
                public void onPositiveClick() {
                    finish();
                }
            });
            return;
        }


        // The name view stays editable only while the flag is unset.
        if (!TextUtils.isEmpty(userData.getName())) {
            nameView.setText(userData.getName());
            nameView.setEnabled(!prefs.getBoolean("pref_has_opened_edit_profile", false));
        }

        // The labels depend on the stored catName text, and the check is case-sensitive: "Class
        // 10" shows the class labels, while an empty value, the default "0" or "class 10" shows
        // the exam labels.
        String examName = prefs.getString("catName", "0");
        binding.tvClass.setText(examName);
        if (TextUtils.isEmpty(examName) || !examName.contains("Class")) {
            binding.tvClassLabel.setText(R.string.exam);
            binding.tvJoinLeave.setText(R.string.change_exam);
        } else {
            binding.tvClassLabel.setText(R.string.class_text);
            binding.tvJoinLeave.setText(R.string.change_class);
        }

        // A null value leaves the matching input as laid out.
        if (userData.getAbout() != null)
            aboutMeInput.setText(userData.getAbout());

        if (userData.getDesignation() != null)
            designationInput.setText(userData.getDesignation());

        if (userData.getInstitution() != null)
            institutionInput.setText(userData.getInstitution());

        if (userData.getCity() != null)
            cityInput.setText(userData.getCity());

        // The ISD code, when present, is joined with a hyphen, for example "91" and "9876543210"
        // become "91-9876543210". A null phone adds nothing.
        String mobile = TextUtils.isEmpty(userData.getIsdCode()) ? "" : userData.getIsdCode() + "-";
        if (userData.getPhone() != null)
            mobile += userData.getPhone();
        phoneInput.setText(mobile);
        // The phone number is not typed in; it is picked through PhoneInputActivity
        if (Integer.parseInt("25") < 46) {
            phoneInput.setInputType(InputType.TYPE_NULL);
            phoneInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pickIntent = new Intent(EditProfileActivity.this, PhoneInputActivity.class);
                    startActivityForResult(pickIntent, 8751);
                }
            });
        }

        // Spaces in the stored URL become '+', and the picture is drawn as a circle with a
        // placeholder while it loads.
        if (!TextUtils.isEmpty(userData.getSImage())) {
            RequestCreator picassoRequest = Picasso.get().load(userData.getSImage().replace(" ", "+"));
            picassoRequest.placeholder(R.mipmap.user_icon_placeholder);
            picassoRequest.transform(new CircleTransform());
            picassoRequest.into(profileImage);
        }

        if (!TextUtils.isEmpty(userData.getEmail())) {
            emailInput.setText(userData.getEmail());
            // With a verified email, tapping the field only shows an informational dialog;
            // updateProfile also sends an empty emailId in that case.
            if (userData.isVerified()) {
                emailInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonDialog.getInstance(EditProfileActivity.this).showDialog(null, "Please verify your email before you change it", "Okay", false, new CommonDialog.DialogCallback() {
                            @Override
                            public void onPositiveClick() {

                            }
                        });
                    }
                });
            }
        }

        // When started with focus=true, the keyboard opens on the first empty field among About
        // Me, Designation and Institution; if all three are filled, this block does nothing.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("focus") && getIntent().getExtras().getBoolean("focus", false)) {
            if (TextUtils.isEmpty(userData.getAbout())) {
                AppUtils.showKeyboard(this, aboutMeInput);
                aboutMeInput.requestFocus();
            } else if (TextUtils.isEmpty(userData.getDesignation())) {
                AppUtils.showKeyboard(this, designationInput);
                designationInput.requestFocus();
            } else if (TextUtils.isEmpty(userData.getInstitution())) {
                AppUtils.showKeyboard(this, institutionInput);
                institutionInput.requestFocus();
            }
        }

        // The label matches the password screen onClick will open.
        if (userData.isPasswordSet())
            changePasswordView.setText(R.string.change_password);
        else
            changePasswordView.setText(R.string.set_password);
    }

    /**
     * Inserts the bitmap into the device media store under the title "Title" and returns the
     * parsed form of the URI string the media store hands back.
     */
    public static Uri saveBitmap(Context context, Bitmap bitmapImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmapImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Compresses the given file through ImagePicker to at most 1000 by 1000 pixels at quality 70
     * and, if it is small enough, uploads it as multipart with the API key and session token. The
     * loading dialog opens at once, and timed runnables change its message while the request runs.
     * A failed upload offers a retry that starts over from the cropped file if there is one,
     * otherwise from the source file.
     */
    public void uploadProfileImage(File file) {
        LoadingDialog.show(this);
        ImagePicker.ImagePickerBuilder imagePickerBuilder = new ImagePicker.ImagePickerBuilder(this);
        imagePickerBuilder.setMaxWidth(1000);
        imagePickerBuilder.setMaxHeight(1000);
        imagePickerBuilder.setQuality(70);
        imagePickerBuilder.setFile(file);
        imagePickerBuilder.setCallback(new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagesPicked(ArrayList<File> files) {
                // Only the first compressed file is used, since the builder was given a single
                // file.
                compressedImageFile = files.get(0);

                // The size is checked after compression (max 1000x1000 px, quality 70), in whole
                // KiB from integer division. A 2,097,151-byte file gives 2047 KiB and passes; only
                // files of 2049 KiB (2,098,176 bytes) or more are rejected. A rejected image
                // dismisses the loading dialog before the toast.
                if (Integer.parseInt(String.valueOf(compressedImageFile.length() / 1024)) > 2048) {
                    LoadingDialog.dismiss();
                    Toast.makeText(EditProfileActivity.this, "The image size should be less than 2 MB to upload.", Toast.LENGTH_LONG).show();
                    return;
                }

                // Non-alphanumeric characters are stripped from the file name, so "profile_1.jpg"
                // is sent as "profile1jpg".
                MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", compressedImageFile.getName().replaceAll("[^a-zA-Z0-9]", ""), RequestBody.create(MediaType.parse("image/*"), compressedImageFile));
                MultipartBody.Part apiKey = MultipartBody.Part.createFormData("apiKey", "YOUR_API_KEY");
                MultipartBody.Part authToken = MultipartBody.Part.createFormData("token", userManager.getToken());

                // Progress messages start 3 s in, and the slow-upload message is queued for 10 s
                // on locationHandler, so both handlers must be cleared when the call ends.
                uploadHandler.postDelayed(uploadingRunnable, 3000);
                locationHandler.postDelayed(slowUploadRunnable, 10000);

                RestClient.getUploadApiInterface().uploadAttachment(fileBody, apiKey, authToken)
                        .enqueue(new ResponseResolver<ImageList>(EditProfileActivity.this, "addProfileImage", "{token: " + userManager.getToken() + ", apiKey: YOUR_API_KEY}") {
                    @Override
                    public void failure(APIError error) {
                        // All four runnables are removed before the retry dialog so that a late
                        // message cannot cover it.
                        LoadingDialog.dismiss();
                        uploadHandler.removeCallbacks(uploadingRunnable);
                        uploadHandler.removeCallbacks(resizingRunnable);
                        uploadHandler.removeCallbacks(thumbnailRunnable);
                        locationHandler.removeCallbacks(slowUploadRunnable);
                        CommonDialog2.getInstance(EditProfileActivity.this).showDialog(getString(R.string.error), error.getMessage(), getString(R.string.retry), getString(R.string.cancel), true, new CommonDialog2.CommonDialogCallback() {
                            @Override
                            public void onNegativeClick() {

                            }

                            @Override
                            public void onPositiveClick() {
                                // croppedImageUri wins, so after a crop the retry uploads the
                                // cropped picture again rather than the original.
                                if (croppedImageUri != null) {
                                    File file = new File(FileUtils.getPath(EditProfileActivity.this, croppedImageUri));
                                    uploadProfileImage(file);
                                } else if (sourceImageUri != null) {
                                    File file = new File(FileUtils.getPath(EditProfileActivity.this, sourceImageUri));
                                    uploadProfileImage(file);
                                }
                            }
                        });
                    }

                    @Override
                    public void success(final ImageList images) {
                        LoadingDialog.dismiss();
                        uploadHandler.removeCallbacks(uploadingRunnable);
                        uploadHandler.removeCallbacks(resizingRunnable);
                        uploadHandler.removeCallbacks(thumbnailRunnable);
                        locationHandler.removeCallbacks(slowUploadRunnable);

                        // Both image URLs must be present; otherwise a generic error is shown and
                        // the stored user data is left as it was.
                        if (!TextUtils.isEmpty(images.getOriginalImage()) && !TextUtils.isEmpty(images.getShortImage())) {
                            CommonDialog.getInstance(EditProfileActivity.this).showDialog(null, "Profile image updated successfully.", getString(R.string.ok), true, new CommonDialog.DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    // The new URLs are saved and broadcast only when the user taps
                                    // the success dialog's button, not when the response arrives.
                                    userData.setOImage(images.getOriginalImage());
                                    userData.setSImage(images.getShortImage());
                                    userManager.saveUserData(userData);

                                    RequestCreator picassoRequest = Picasso.get().load(images.getShortImage().replace(" ", "+"));
                                    picassoRequest.placeholder(R.mipmap.user_icon_placeholder);
                                    picassoRequest.transform(new CircleTransform());
                                    picassoRequest.into(profileImage);

                                    // A local profile_updated broadcast announces the change
                                    // within the app.
                                    Intent intent = new Intent("profile_updated");
                                    LocalBroadcastManager.getInstance(EditProfileActivity.this).sendBroadcast(intent);
                                }
                            });
                        } else {
                            CommonDialog.getInstance(EditProfileActivity.this).showDialog(getString(R.string.error), getString(R.string.something_went_wrong), getString(R.string.ok), false, new CommonDialog.DialogCallback() {
                                @Override
                                public void onPositiveClick() {

                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                // Compression failed, so the loading dialog closes and ImagePicker's message is
                // shown; no runnables were queued yet, because they are posted only after
                // compression succeeds.
                LoadingDialog.dismiss();
                CommonDialog.getInstance(EditProfileActivity.this).showDialog(null, "Cropping picture failed with error: " + message + ". Please try again", getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                    @Override
                    public void onPositiveClick() {

                    }
                });
            }
        });
        imagePickerBuilder.start();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every tap registered in onCreate. The add-image icon, the picture and the
        // change-image text all open pickImageSource, and the update button and done icon both run
        // a full updateProfile.
        int id = v.getId();
        switch (id) {
            case R.id.ivInfo:
                CommonDialog.getInstance(this).showDialog("Important", "Your message goes here", getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                    @Override
                    public void onPositiveClick() {

                    }
                });
                break;
            case R.id.ivBackButton:
                finish();
                break;
            case R.id.ivAddImage:
            case R.id.ivProfilePic:
            case R.id.tvChangeImage:
                pickImageSource();
                break;
            case R.id.btnUpdate:
            case R.id.ivDone:
                analytics.logEvent("MyProfile_Edit_update_btn", null);
                updateProfile(false);
                break;
            case R.id.tvLocateMe:
                try {
                    // Without fine-location permission a request goes out with code 666, and
                    // onRequestPermissionsResult starts the lookup if it is granted, so the user
                    // need not tap again.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 666);
                    } else {
                        locationClient.getCurrentLocation(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, new CancellationToken() {
                            @Override
                            public CancellationToken onCanceledRequested(OnTokenCanceledListener listener) {
                                return null;
                            }

                            @Override
                            public boolean isCancellationRequested() {
                                return false;
                            }
                        }).addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // A null location shows a toast at once here, while the timeout
                                // stays queued and still fires at 10 s.
                                if (location != null) {
                                    fillCityFromLocation(location);
                                } else {
                                    Toast.makeText(EditProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        LoadingDialog.show(this, "Fetching your country....");

                        // The messages follow the same 0 s and 3 s schedule as the permission
                        // path.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.setMessage("Fetching your city....");
                            }
                        }, 3000);
                        locationHandler.postDelayed(locationTimeoutRunnable, 10000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvChangePassword:
                analytics.logEvent("MyProfile_Edit_change_password", null);
                // Opens the change or set screen to match the label chosen in populateFields.
                if (userData.isPasswordSet())
                    startActivity(new Intent(this, ChangePasswordActivity.class));
                else
                    startActivity(new Intent(this, SetPasswordActivity.class));
                break;
            case R.id.tvJoinLeave:
                startActivity(new Intent(this, LeaveCategoryActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three requests: 101 from the image chooser, 8751 from the phone picker and 400
        // from the crop chooser. For all three, any result other than RESULT_OK is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    try {
                        boolean isCamera;
                        // A camera that wrote to EXTRA_OUTPUT may return no intent, so null data
                        // counts as a camera result. Otherwise an intent whose action is the
                        // capture action also counts, and anything else is a gallery pick read
                        // from getData.
                        if (data != null) {
                            String action = data.getAction();
                            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                        } else {
                            isCamera = true;
                        }

                        if (isCamera) {
                            sourceImageUri = cameraImageUri;
                        } else {
                            sourceImageUri = data.getData();
                        }

                        // The user then chooses to crop or to upload as is; in either path, a
                        // failure to turn the URI into a file shows the generic error.
                        if (sourceImageUri != null) {
                            CommonDialog2.getInstance(EditProfileActivity.this).showDialog(null, "Would you like to crop the selected image?", "Yes", "No", false, new CommonDialog2.CommonDialogCallback() {
                                @Override
                                public void onNegativeClick() {
                                    try {
                                        File file = new File(FileUtils.getPath(EditProfileActivity.this, sourceImageUri));
                                        uploadProfileImage(file);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(EditProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onPositiveClick() {
                                    try {
                                        // The picture is copied into the media store, and that
                                        // copy's path is handed to startCrop.
                                        Uri uri = saveImageFromUri(EditProfileActivity.this, sourceImageUri);
                                        startCrop(FileUtils.getPath(EditProfileActivity.this, uri));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(EditProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        } else {
                            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 8751:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        // The number arrives as the data URI's string form and replaces the field
                        // text; the done button is not revealed, since the phone field has no
                        // watcher.
                        String phoneNumber = data.getData().toString();
                        phoneInput.setText(phoneNumber);
                    }
                }
                break;
            case 400:
                if (resultCode == RESULT_OK) {
                    try {
                        // croppedImageUri was set by startCrop before the crop app launched. A
                        // failure to turn it into a file is only printed, with no message to the
                        // user.
                        File file = new File(FileUtils.getPath(this, croppedImageUri));
                        uploadProfileImage(file);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Asks any app that handles the crop action to crop the file at filepath, shared through this
     * app's FileProvider with read and write grants, and to write the result to a new file in the
     * public Pictures directory. If no app handles the action, or any step throws, the source
     * picture is uploaded uncropped instead.
     */
    private void startCrop(final String filepath) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            File file = new File(filepath);
            // The authority is the package name plus ".provider", which must match a FileProvider
            // registered for this app or getUriForFile throws and the uncropped fallback runs.
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            final FileUtils fileUtils = FileUtils.getInstance(this);
            File croppedFile = fileUtils.createImageFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            // Stored before launch because request 400 and the upload retry both read it.
            croppedImageUri = Uri.fromFile(croppedFile);
            cropIntent.setDataAndType(uri, "image/*");
            cropIntent.putExtra("crop", "true");

            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, croppedImageUri);
            //we will handle the returned data in onActivityResult
            cropIntent.putExtra("return-data", true);
            List<ResolveInfo> activities = getPackageManager().queryIntentActivities((cropIntent), 0);
            // With no crop app, the thrown exception lands in the catch below, which uploads the
            // uncropped source.
            if (activities.size() == 0) {
                throw new NullPointerException("No apps available for cropping");
            } else {
                Intent i = Intent.createChooser(cropIntent, "Crop image using");
                startActivityForResult(i, 400);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                File file = new File(FileUtils.getPath(EditProfileActivity.this, sourceImageUri));
                uploadProfileImage(file);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Validates the form and posts it as one request. Validators run in this order: phone, About
     * Me (at least 10 characters), institution (2), designation (3), city (3), then email; the
     * first failure stops the rest and the request. quiet is true for the name-dialog update,
     * which leaves the button alone and, on success, stores the flag and locks the name view
     * instead of closing the screen.
     */
    private void updateProfile(final boolean quiet) {
        if (formValidator.validatePhone(phoneInput)
                && formValidator.validateMinLength(aboutMeInput, "About Me must be of atleast 10 characters.", 10)
                && formValidator.validateMinLength(institutionInput, "Institution name must be of atleast 2 characters.", 2)
                && formValidator.validateMinLength(designationInput, "Designation must be of atleast 3 characters.", 3)
                && formValidator.validateMinLength(cityInput, "City name be of atleast 3 characters.", 3)
                && formValidator.validateEmail(emailInput)
        ) {
            if (!quiet) {
                // A visible update disables the button so it cannot be tapped twice while the call
                // is in flight; both failure handlers restore it.
                updateButton.setText(R.string.updating);
                updateButton.setEnabled(false);
            }

            // ProfileName is sent empty unless the name dialog set a new one, and emailId is sent
            // empty whenever the stored email is verified.
            final CommonParams commonParams = new CommonParams.Builder()
                    .add("ProfileName", nameEdited ? nameView.getText().toString().trim() : "")
                    .add("AboutMe", aboutMeInput.getText().toString().trim())
                    .add("Insitution", institutionInput.getText().toString().trim())
                    .add("Designation", designationInput.getText().toString().trim())
                    .add("City", cityInput.getText().toString().trim())
                    .add("ContactNumber", phoneInput.getText().toString().trim())
                    .add("emailId", (userData == null || !userData.isVerified()) ? emailInput.getText().toString().trim() : "")
                    .add("token", userManager.getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .build();

            RestClient.getNewApiInterface().updateUserProfile(commonParams.getMap())
                    .enqueue(new ResponseResolver<UserData>(this, false, true, "UpdateProfile", commonParams.toString()) {
                @Override
                public void failure(APIError error) {
                    // Only the button is restored here; in quiet mode it was never changed, so it
                    // ends up as it was.
                    updateButton.setText(R.string.update);
                    updateButton.setEnabled(true);
                }

                @Override
                public void success(final UserData userData) {
                    // The reply counts as success only with a positive user id and a non-empty
                    // token. Any other reply shows the credentials warning and restores the button
                    // when dismissed. The parameter userData shadows the field here, so the field
                    // keeps its old values.
                    if (userData != null && userData.getUserId() > 0 && !TextUtils.isEmpty(userData.getToken())) {
                        AnimatorSet set = new AnimatorSet();
                        // Over 200 ms the button text goes from white to 0xff021d3a while its
                        // background goes the other way; the animation plays only for a visible
                        // update.
                        set.playTogether(ObjectAnimator.ofObject(updateButton, "textColor", new ArgbEvaluator(), Color.WHITE, 0xff021d3a).setDuration(200),
                                ObjectAnimator.ofObject(updateButton, "backgroundColor", new ArgbEvaluator(), 0xff021d3a, Color.WHITE).setDuration(200));
                        // The reply replaces the stored user data before the broadcast, so
                        // listeners reading UserSessionStore get the new values.
                        userManager.saveUserData(userData);
                        Intent intent = new Intent("profile_updated");
                        LocalBroadcastManager.getInstance(EditProfileActivity.this).sendBroadcast(intent);

                        if (!quiet) {
                            set.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    updateButton.setText("");
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    updateButton.setText(R.string.success_);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            set.start();
                        }
                        // After 500 ms, longer than the 200 ms animation, a quiet update stores
                        // the flag and shows the server's name, while a visible one restores the
                        // button and closes the screen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (quiet) {
                                    prefs.edit().putBoolean("pref_has_opened_edit_profile", true).apply();
                                    nameView.setText(userData.getName());
                                    nameView.setEnabled(false);
                                } else {
                                    updateButton.setEnabled(true);
                                    updateButton.setText(R.string.update);
                                    finish();
                                }
                            }
                        }, 500);
                    } else {
                        CommonDialog.getInstance(EditProfileActivity.this).showDialog(getString(R.string.warning), getString(R.string.error_credentials), getString(R.string.ok), false, new CommonDialog.DialogCallback() {
                            @Override
                            public void onPositiveClick() {
                                // The button is restored only when the warning is dismissed with
                                // its button.
                                updateButton.setEnabled(true);
                                updateButton.setText(R.string.update);
                            }
                        });
                    }
                }
            });
        }
    }
}
