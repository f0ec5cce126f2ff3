/*
 * Screen for composing and uploading either a rich-text write-up or a YouTube video link, chosen
 * by the "type" launch extra. On start it loads the user's own categories into the category
 * spinner, or shows a phone-verification prompt when the stored user is missing or unverified.
 * Picking the "Other" entry swaps in the full category tree and a second spinner for
 * sub-categories. Both submit paths validate the title and the selection in selectedCategoryIndex
 * against subCategories, then post form fields through RestClient. The video path depends on
 * videoId and videoLink, which the link-dialog listeners set. Images for the write-up come from a
 * camera or gallery chooser; they are resized, uploaded and inserted into the editor at the
 * address the server returns.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.valmerix.adapter.PromptSpinnerAdapter;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UploadResponse;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.FileUtils;
import com.valmerix.util.ImagePicker;
import com.valmerix.util.PermissionUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the single click handler for every toolbar and action button registered in onCreate,
 * dispatching on the view ID in onClick.
 */
public class EditorActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * Holds the write-up as HTML. getHtml feeds the length check, the uploaded text, and both exit
   * prompts.
   */
  RichEditor editor;
  ImageView boldButton;
  ImageView italicButton;
  ImageView underlineButton;
  ImageView backButton;
  /**
   * Shows the chosen video's thumbnail. The link listeners set its height once the image has
   * loaded.
   */
  ImageView videoPreview;
  Button publishButton;
  Button insertImageButton;
  Button changeLinkButton;

  Spinner categorySpinner;
  /**
   * Made visible only when a real category is picked from the full tree. The submit checks require
   * a selection here only while it is visible.
   */
  Spinner subCategorySpinner;

  EditText writeUpTitleEditText;
  EditText videoTitleEditText;

  /**
   * Package-visible so the link submit listeners can read the session token for their title
   * request.
   */
  UserSessionStore userSession;
  private SharedPreferences preferences;
  private PermissionUtils permissionManager;
  private Typeface boldTypeface;
  private ScrollView scrollView;
  private ToolTipRelativeLayout writeUpTooltipLayout;
  private ToolTipRelativeLayout videoTitleTooltipLayout;
  private String courseId;
  private String catId;
  private String catName;
  int classId;
  private String forumId;
  private FirebaseAnalytics analytics;
  /**
   * Top-level categories from the full tree, filled only by loadCategoryHierarchy.
   */
  ArrayList<Category> categories;
  /**
   * The list that selectedCategoryIndex points into; its entry supplies the upload's categoryId.
   * It holds the user's own categories after loadUserCategories, or the chosen category's
   * sub-categories in full-tree mode.
   */
  ArrayList<Category> subCategories;
  /**
   * A value of -1 means nothing is chosen. Both submit paths reject negative values before
   * indexing subCategories.
   */
  private int selectedCategoryIndex = -1;
  String videoId;
  /**
   * Starts empty, so the first link dialog opens blank and the listeners' isEmpty check never
   * meets null.
   */
  String videoLink = "";
  /**
   * Holds whichever dialog was shown last: the phone prompt, a link dialog or the permission
   * notice. Each new one overwrites it, and onDestroy dismisses only the one it holds.
   */
  AlertDialog dialog;
  private AlertDialog writeUpDialog;
  /**
   * Where the camera is asked to save its photo. It is kept across the chooser so onActivityResult
   * can find the captured file.
   */
  private Uri imageUri;
  boolean attachToAnswer;
  private File imageFile;

  /**
   * Fetches the full category tree and rebuilds the category spinner around it. This replaces the
   * adapter and listener that loadUserCategories installed, and choosing a category then fills the
   * sub-category spinner.
   */
  private void loadCategoryHierarchy() {
    CommonParams commonParams = new CommonParams.Builder()
        .add("token", userSession.getToken())
        .add("apiKey", "YOUR_API_KEY")
        .build();
    RestClient.getNewApiInterface().getAllCategoriesHierarchy(commonParams.getMap()).enqueue(
        new ResponseResolver<ArrayList<Category>>(this, true, "GetAllCategoriesHierarchy",
            commonParams.toString()) {
          @Override
          public void success(ArrayList<Category> categoryList) {
            // An empty reply leaves both spinners exactly as they were.
            if (categoryList.size() == 0) {
              return;
            }
            // Clearing first means repeated loads, after Retry or a second pick of Other, do not
            // stack duplicate categories.
            categories.clear();
            categories.addAll(categoryList);
            ArrayList<String> categoryTitles = new ArrayList<>();

            for (Category category : categories) {
              categoryTitles.add(category.getTitle());
            }
            ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(EditorActivity.this,
                android.R.layout.simple_spinner_item, categoryTitles);
            categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySpinner.setAdapter(
                new PromptSpinnerAdapter(categoryAdapter, R.layout.spinner_row_category,
                    EditorActivity.this));
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: position 3 selects categories.get(2). Position 0 still loads the first
                // category's sub-categories but does not reveal the sub-category spinner.
                if (position != 0) {
                  subCategorySpinner.setVisibility(View.VISIBLE);
                }
                // Position 0 is the spinner's prompt row
                subCategories =
                    categories.get(position == 0 ? 0 : position - 1).getSubCategory();

                // subCategories now refers to the chosen category's own list, so indexes stored by
                // the sub-category spinner point into it.
                ArrayList<String> subCategoryTitles = new ArrayList<>();
                for (Category category : subCategories) {
                  subCategoryTitles.add(category.getTitle());
                }
                ArrayAdapter<String> subCategoryAdapter =
                    new ArrayAdapter<>(EditorActivity.this, android.R.layout.simple_spinner_item,
                        subCategoryTitles);
                subCategoryAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                subCategorySpinner.setAdapter(new PromptSpinnerAdapter(subCategoryAdapter,
                    R.layout.spinner_row_sub_category, EditorActivity.this));
              }

              @Override
              public void onNothingSelected(AdapterView<?> parent) {
              }
            });
            // Opens the dropdown at once, so after choosing Other the user sees the full list
            // without another tap.
            categorySpinner.performClick();
          }

          @Override
          public void failure(APIError error) {
            // Retry reruns the whole load. Cancel leaves the spinner as it was.
            CommonDialog2.getInstance(EditorActivity.this)
                .showDialog("Error", error.getMessage(), "Retry", "Cancel", false,
                    new CommonDialog2.CommonDialogCallback() {
                      @Override
                      public void onPositiveClick() {
                        loadCategoryHierarchy();
                      }

                      @Override
                      public void onNegativeClick() {
                      }
                    });
          }
        });
  }

  /**
   * Loads the user's own categories into the single category spinner, adding a trailing Other
   * entry that switches to the full tree. It also preselects the entry whose title matches the
   * catName extra.
   */
  private void loadUserCategories() {
    CommonParams commonParams = new CommonParams.Builder()
        .add("token", userSession.getToken())
        .add("apiKey", "YOUR_API_KEY")
        .build();
    RestClient.getNewApiInterface().getUserCategoryList(commonParams.getMap()).enqueue(
        new ResponseResolver<ArrayList<Category>>(this, true, "GetUserCategoryList",
            commonParams.toString()) {
          @Override
          public void success(ArrayList<Category> categoryList) {
            // An empty reply installs no adapter, so the spinner offers neither categories nor
            // Other.
            if (categoryList.size() == 0) {
              return;
            }
            // Stepping i back after a removal rechecks the element that shifted into the slot.
            // Example: for [A, untitled, B], the untitled entry at 1 is removed, i returns to 0,
            // then the loop checks B at index 1.
            for (int i = 0; i < categoryList.size(); i++) {
              if (TextUtils.isEmpty(categoryList.get(i).getTitle())) {
                categoryList.remove(i);
                i--;
              }
            }
            // These go into subCategories rather than categories, because both submit paths read
            // the chosen entry from subCategories.
            subCategories.clear();
            subCategories.addAll(categoryList);

            ArrayList<String> subCategoryTitles = new ArrayList<>();
            for (Category subCategory : subCategories) {
              subCategoryTitles.add(subCategory.getTitle());
            }
            // Other is added to the titles only, not to subCategories. Example: with two
            // categories, spinner positions 1 and 2 are real and position 3 is Other.
            subCategoryTitles.add("Other");
            ArrayAdapter<String> subCategoryAdapter =
                new ArrayAdapter<>(EditorActivity.this, android.R.layout.simple_spinner_item,
                    subCategoryTitles);
            subCategoryAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySpinner.setAdapter(new PromptSpinnerAdapter(subCategoryAdapter,
                R.layout.spinner_row_category, EditorActivity.this));
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedCategory =
                    subCategoryTitles.get(position == 0 ? 0 : position - 1);
                // Matching is by title, ignoring case, so any entry titled Other opens the full
                // tree instead of storing an index.
                if (selectedCategory.equalsIgnoreCase("other")) {
                  loadCategoryHierarchy();
                } else {
                  // The prompt row at position 0 stores index 0, the same as the first real
                  // category.
                  selectedCategoryIndex = position == 0 ? 0 : position - 1;
                }
              }

              @Override
              public void onNothingSelected(AdapterView<?> parent) {
              }
            });
            try {
              // Both extras must be non-empty, though only the name is compared. Example: a match
              // at list index 2 selects spinner position 3, one past it because of the prompt row.
              if (!TextUtils.isEmpty(catId) && !TextUtils.isEmpty(catName)) {
                for (int i = 0; i < subCategories.size(); i++) {
                  if (subCategories.get(i).getTitle().equalsIgnoreCase(catName)) {
                    selectedCategoryIndex = i;
                    categorySpinner.setSelection(i + 1, true);
                    break;
                  }
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void failure(APIError error) {
          }
        });
  }

  /**
   * Binds the views, reads the launch extras and picks write-up or video mode. It then configures
   * the editor and either loads categories or asks for phone verification.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.setStatusBarTheme(this);

    setContentView(R.layout.activity_editor);
    analytics = FirebaseAnalytics.getInstance(EditorActivity.this);
    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    userSession = new UserSessionStore(this);
    permissionManager = new PermissionUtils(this);
    categories = new ArrayList<>();
    subCategories = new ArrayList<>();
    scrollView = findViewById(R.id.mScroll);

    boldButton = findViewById(R.id.ivBold);
    italicButton = findViewById(R.id.ivItalic);
    underlineButton = findViewById(R.id.ivUnderline);
    backButton = findViewById(R.id.ivBackButton);
    videoPreview = findViewById(R.id.ivVideoPreview);
    insertImageButton = findViewById(R.id.btnInsertImage);
    publishButton = findViewById(R.id.btnPublish);
    changeLinkButton = findViewById(R.id.btnChangeLink);
    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
    publishButton.setTypeface(typeface);
    changeLinkButton.setTypeface(typeface);
    RelativeLayout textLayout = findViewById(R.id.llTextLayout);
    RelativeLayout videoLayout = findViewById(R.id.llVideoLayout);

    Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
    // This bold face styles the video dialog's title and message.
    boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
    Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
    writeUpTitleEditText = findViewById(R.id.etTitle1);
    writeUpTitleEditText.setFilters(new InputFilter[]{ViewUtils.inputFilter});
    writeUpTitleEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Typing hides the title tooltip, and nothing on this screen shows it again.
        if (writeUpTooltipLayout.getVisibility() == View.VISIBLE) {
          writeUpTooltipLayout.setVisibility(View.GONE);
        }
      }
    });
    videoTitleEditText = findViewById(R.id.etTitle2);
    videoTitleEditText.setFilters(new InputFilter[]{ViewUtils.inputFilter});
    videoTitleEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        if (videoTitleTooltipLayout.getVisibility() == View.VISIBLE) {
          videoTitleTooltipLayout.setVisibility(View.GONE);
        }
      }
    });
    categorySpinner = findViewById(R.id.spCategory);
    subCategorySpinner = findViewById(R.id.spSubCategory);
    editor = findViewById(R.id.editor);

    TextView doneButton = findViewById(R.id.tvDone);
    TextView editorTitle = findViewById(R.id.tvTitle);
    editorTitle.setText(R.string.upload);
    editorTitle.setGravity(Gravity.CENTER_HORIZONTAL);
    backButton.setVisibility(View.VISIBLE);
    writeUpTooltipLayout = findViewById(R.id.tooltipRelativeLayout1);
    videoTitleTooltipLayout = findViewById(R.id.tooltipRelativeLayout2);
    // One tooltip description is shown for both title fields.
    ToolTip toolTip = new ToolTip();
    toolTip.withText(
        "Name this document in a manner which contains keywords people would use to search this.\nA proper title you get more views and helps even more students!");
    toolTip.withShadow();
    toolTip.withColor(ContextCompat.getColor(this, R.color.background_color));
    toolTip.withTextColor(ContextCompat.getColor(this, R.color.pure_black));
    toolTip.withAnimationType(ToolTip.AnimationType.FROM_MASTER_VIEW);
    final ToolTipView titleTooltip =
        writeUpTooltipLayout.showToolTipForView(toolTip, writeUpTitleEditText);
    final ToolTipView videoTooltip =
        videoTitleTooltipLayout.showToolTipForView(toolTip, videoTitleEditText);
    // Posting defers the work until after layout, when getX returns the measured position.
    // Example: a field at x = 32 puts the pointer centre at 112.
    writeUpTitleEditText.post(new Runnable() {
      @Override
      public void run() {
        float xVal = writeUpTitleEditText.getX();
        titleTooltip.setX(xVal);
        titleTooltip.setPointerCenterX((int) xVal + 80);
      }
    });
    videoTitleEditText.post(new Runnable() {
      @Override
      public void run() {
        float xVal = writeUpTitleEditText.getX();
        videoTooltip.setX(xVal);
        videoTooltip.setPointerCenterX((int) xVal + 80);
      }
    });
    // The launching intent must carry extras. Each key falls back to an empty string, false or 0
    // when absent.
    courseId = getIntent().getExtras().getString("courseId", "");
    attachToAnswer = getIntent().getExtras().getBoolean("attach_to_answer", false);
    forumId = getIntent().getExtras().getString("forumId", "");
    catId = getIntent().getExtras().getString("catId", "");
    catName = getIntent().getExtras().getString("catName", "");
    // A value of 0 means no class. Any other value sends a finished video upload to
    // postContentToClass.
    classId = getIntent().getExtras().getInt("classId", 0);
    String uploadType = getIntent().getExtras().getString("type", "");
    // Matching ignores case, so "WriteUp" or "VIDEO" also work. Any other type takes neither
    // branch: no link dialog opens, and the layouts keep their inflated visibility.
    if (!TextUtils.isEmpty(uploadType) && uploadType.equalsIgnoreCase("writeup")) {
      showWriteUpRules();
      doneButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
      doneButton.setText(R.string.publish);
      doneButton.setVisibility(View.VISIBLE);
      doneButton.setTypeface(null, Typeface.BOLD);
      doneButton.setCompoundDrawablePadding(ViewUtils.dpToPx(this, 7));
      doneButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_done_white_18dp, 0,
          0, 0);
      textLayout.setVisibility(View.VISIBLE);
      videoLayout.setVisibility(View.GONE);
    } else if (!TextUtils.isEmpty(uploadType) && uploadType.equalsIgnoreCase("video")) {
      doneButton.setVisibility(View.GONE);
      textLayout.setVisibility(View.GONE);
      videoLayout.setVisibility(View.VISIBLE);
      showVideoUploadDialog();
    }
    editor.loadCSS("style.css");
    editor.setEditorHeight(200);
    editor.setEditorFontSize(16);
    editor.setEditorFontColor(ContextCompat.getColor(this, R.color.pure_black));
    editor.setEditorBackgroundColor(ContextCompat.getColor(this, R.color.white));
    editor.setPaddingRelative(10, 10, 10, 10);
    editor.setPlaceholder("Write your post here...");
    editor.setInputEnabled(true);
    editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
      @Override
      public void onTextChange(String s) {
        // Clearing the text resets the three format buttons, so their highlight matches a fresh
        // editor.
        if (s.length() == 0) {
          boldButton.setSelected(false);
          italicButton.setSelected(false);
          underlineButton.setSelected(false);
        }
        if (!s.isEmpty()) {
          // The scroll is posted so it runs after the editor has resized to its new content.
          scrollView.post(new Runnable() {
            @Override
            public void run() {
              scrollView.fullScroll(View.FOCUS_DOWN);
            }
          });
        } else {
          scrollView.post(new Runnable() {
            @Override
            public void run() {
              scrollView.fullScroll(View.FOCUS_UP);
            }
          });
        }
      }
    });

    // Each button reaches the switch in onClick, which tells them apart by view ID.
    backButton.setOnClickListener(this);
    doneButton.setOnClickListener(this);
    boldButton.setOnClickListener(this);
    italicButton.setOnClickListener(this);
    underlineButton.setOnClickListener(this);
    italicButton.setOnClickListener(this);
    underlineButton.setOnClickListener(this);
    insertImageButton.setOnClickListener(this);
    changeLinkButton.setOnClickListener(this);
    publishButton.setOnClickListener(this);

    // Example: position 2 stores index 1. The prompt row stores -1, which the submit checks
    // reject.
    subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedCategoryIndex = position - 1;
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    UserData user = userSession.getUserData();
    // Missing user data is treated the same as an unverified phone number.
    if (user != null && user.isMobileVerified()) {
      loadUserCategories();
    } else {
      View dialogView = View.inflate(EditorActivity.this, R.layout.dialog_phone_number, null);
      TextView messageTextView = dialogView.findViewById(R.id.tvMessage);
      messageTextView.setText(R.string.phone_number_verification);
      CardView verifyButton = dialogView.findViewById(R.id.cvVerify);
      // Verify opens the phone screen without closing this prompt or this activity.
      verifyButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(EditorActivity.this, PhoneInputActivity.class);
          startActivity(intent);
        }
      });
      AlertDialog.Builder builder = new AlertDialog.Builder(EditorActivity.this);
      builder.setView(dialogView);
      builder.setCancelable(true);
      dialog = builder.create();
      // Back or an outside tap cancels the prompt because it is cancelable. Only that path logs
      // the event, and logging errors are swallowed.
      dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          try {
            analytics.logEvent("Phone_No_Popup_Cancel", null);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      try {
        // Showing a dialog on a finishing or destroyed activity fails, so this is guarded. Any
        // other exception is printed and ignored.
        if (!isFinishing() && !isDestroyed()) {
          dialog.show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Shares an uploaded item with the class in classId as a post of type 2 with an empty message.
   * EditorSaveResolver handles the reply.
   */
  void postContentToClass(String contentId) {
    CommonParams request = new CommonParams.Builder()
        .add("token", userSession.getToken())
        .add("apiKey", "YOUR_API_KEY")
        .add("classId", classId)
        .add("message", "")
        .add("postType", 2)
        .add("contentId", contentId)
        .build();
    RestClient.getNewApiInterface().saveClassMessage(request.getMap()).enqueue(
        new EditorSaveResolver(this, this, request.toString()));
  }

  private void showWriteUpRules() {
    SharedPreferences preference = getSharedPreferences("show_demo", MODE_PRIVATE);
    // The rules show once per install. The flag lives in the "show_demo" preferences.
    if (preference.getBoolean("demo_write_up", false)) {
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Write Up Rules");
    builder.setMessage(AppUtils.fromHtmlCompat(getString(R.string.write_up_rules)));
    builder.setPositiveButton(R.string.okay_got_it, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // writeUpDialog is assigned only after this listener is built, hence the null check.
        if (writeUpDialog != null) {
          writeUpDialog.dismiss();
        }
      }
    });
    writeUpDialog = builder.create();
    // When the activity is finishing, the flag is left unset, so the rules appear on the next
    // visit.
    if (!isFinishing()) {
      writeUpDialog.show();
      preference.edit().putBoolean("demo_write_up", true).apply();
    }
  }

  /**
   * Opens the first video-link dialog. VideoLinkDialogShowListener wires Submit on show, Cancel
   * finishes the screen, and back or outside taps are blocked so the user must pick one.
   */
  private void showVideoUploadDialog() {
    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_answer, null);
    final EditText text = dialogView.findViewById(R.id.etUserInput);
    text.setText(videoLink);
    TextView dialogTitle = new TextView(this);
    dialogTitle.setTypeface(boldTypeface);
    dialogTitle.setText("Video");
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCustomTitle(dialogTitle);
    builder.setView(dialogView);
    builder.setMessage(R.string.paste_the_youtube_video_link_here);
    builder.setCancelable(false);
    // A null listener creates the button without behaviour; the real handler is attached in
    // onShow.
    builder.setPositiveButton(R.string.submit, null);
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        finish();
      }
    });
    if (!isFinishing()) {
      dialog = builder.create();
      dialog.setOnShowListener(
          new VideoLinkDialogShowListener(EditorActivity.this, text));
      dialog.show();
      // The message view exists only after show(), so its typeface is applied afterwards.
      TextView messageText = dialog.findViewById(android.R.id.message);
      messageText.setTypeface(boldTypeface);
      if (dialog.getWindow() != null) {
        View contentView = dialog.getWindow().findViewById(R.id.contentPanel);
        // Clearing the content panel's minimum height lets the dialog shrink to fit the message
        // and the input.
        contentView.setMinimumHeight(0);
      }
    }
  }

  /**
   * Validates a write-up and uploads it. Each failed check shows one toast and stops, in this
   * order: body length, title presence, title length, category, sub-category, stored selection.
   */
  void submitTextDocument() {
    String writeUpTextHtml = String.valueOf(AppUtils.fromHtmlCompat(editor.getHtml()));
    // The length is measured on the text after HTML conversion, not on the raw HTML. Example: 250
    // characters of converted text are rejected.
    if (TextUtils.isEmpty(writeUpTextHtml) || writeUpTextHtml.length() < 300) {
      Toast.makeText(this, "The write up should be a minimum of 300 characters",
          Toast.LENGTH_SHORT).show();
    } else {
      String title = writeUpTitleEditText.getText().toString().trim();
      if (title.isEmpty()) {
        Toast.makeText(this, "Please enter a title for your video", Toast.LENGTH_SHORT).show();
      } else if (title.length() < 15) {
        Toast.makeText(this, "The title should be a minimum of 15 characters",
            Toast.LENGTH_SHORT).show();
      } else if (categorySpinner.getSelectedItem() == null) {
        Toast.makeText(this, "Please select a category", Toast.LENGTH_SHORT).show();
      } else if (subCategorySpinner.getVisibility() == View.VISIBLE
          && subCategorySpinner.getSelectedItem() == null) {
        Toast.makeText(this, "Please select a sub-category", Toast.LENGTH_SHORT).show();
      } else if (selectedCategoryIndex < 0
          || TextUtils.isEmpty(subCategories.get(selectedCategoryIndex).getTitle())) {
        // Reached when no index is stored yet or the stored entry has no title. The negative check
        // comes first, so get() is never called with -1.
        Toast.makeText(this, "Please select a category and a sub-category",
            Toast.LENGTH_SHORT).show();
      } else {
        // categoryId comes from subCategories at the stored index. catId and catName come from the
        // default preferences, defaulting to "0", not from the launch extras. linkType 45 marks a
        // write-up; the video path sends 46.
        CommonParams.Builder fields = new CommonParams.Builder()
            .add("Title",
                writeUpTitleEditText.getText().toString().trim())
            .add("Description", "")
            .add("categoryId",
                subCategories.get(selectedCategoryIndex).getId())
            .add("token", userSession.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("suggestedCourseId", courseId)
            .add("suggestedForumId", forumId)
            .add("userId", userSession.getUserId())
            .add("catId", preferences.getString("catId", "0"))
            .add("catName",
                preferences.getString("catName", "0"))
            .add("linkType", 45);
        try {
          String uploadText = editor.getHtml();
          // Example: <a href="x">notes</a> becomes notes. An image tag carrying exactly that
          // inline width style is reduced to a bare <img tag.
          String modifiedText = uploadText.replaceAll("<img style=\"width: 100%; height: auto;\"",
              "<img ").replaceAll("</?a[^>]*>", "");
          // Form encoding turns spaces into plus signs. Example: <b>Hi there</b> becomes
          // %3Cb%3EHi+there%3C%2Fb%3E.
          String encodedText = URLEncoder.encode(modifiedText, "utf-8");
          fields.add("Text", encodedText);
        } catch (Exception e) {
          // If encoding fails, the Text field is left out and the upload is still sent.
          e.printStackTrace();
        }
        // build() is called twice on the same builder, once for the request map and once for the
        // logged string, so both show the same fields.
        RestClient.getNewApiInterface().uploadTextDocument(fields.build().getMap()).enqueue(
            new UploadTextResolver(this, this, fields.build().toString()));
      }
    }
  }

  /**
   * Validates and publishes the chosen video using the same checks as the write-up, minus the body
   * length.
   */
  private void submitYouTubeVideo() {
    String title = videoTitleEditText.getText().toString().trim();
    if (title.isEmpty()) {
      Toast.makeText(this, "Please enter a title for your video", Toast.LENGTH_SHORT).show();
    } else if (title.length() < 15) {
      Toast.makeText(this, "The title should be a minimum of 15 characters",
          Toast.LENGTH_SHORT).show();
    } else if (categorySpinner.getSelectedItem() == null) {
      Toast.makeText(this, "Please select a category", Toast.LENGTH_SHORT).show();
    } else if (subCategorySpinner.getVisibility() == View.VISIBLE
        && subCategorySpinner.getSelectedItem() == null) {
      Toast.makeText(this, "Please select a sub-category", Toast.LENGTH_SHORT).show();
    } else if (selectedCategoryIndex < 0
        || TextUtils.isEmpty(subCategories.get(selectedCategoryIndex).getTitle())) {
      Toast.makeText(this, "Please select a category and a sub-category",
          Toast.LENGTH_SHORT).show();
    } else {
      // The link is rebuilt from videoId in the standard watch form, whatever form the user
      // pasted.
      CommonParams commonParams = new CommonParams.Builder()
          .add("Title", videoTitleEditText.getText().toString().trim())
          .add("Description", "")
          .add("categoryId", subCategories.get(selectedCategoryIndex).getId())
          .add("token", userSession.getToken())
          .add("apiKey", "YOUR_API_KEY")
          .add("VideoLink", "https://www.youtube.com/watch?v=" + videoId)
          .add("suggestedCourseId", courseId)
          .add("suggestedForumId", forumId)
          .add("userId", userSession.getUserId())
          .add("catId", preferences.getString("catId", "0"))
          .add("catName", preferences.getString("catName", "0"))
          .add("linkType", 46)
          .build();
      RestClient.getNewApiInterface().uploadYouTubeVideo(commonParams.getMap()).enqueue(
          new ResponseResolver<UploadResponse>(this, true, true, "UploadYouTubeVideo",
              commonParams.toString()) {
            @Override
            public void success(UploadResponse response) {
              // When attaching to an answer, the screen sends the "question_deleted" local
              // broadcast, returns RESULT_OK and closes, without checking the reply's ID or URL.
              if (attachToAnswer) {
                LocalBroadcastManager.getInstance(EditorActivity.this)
                    .sendBroadcast(new Intent("question_deleted"));
                setResult(Activity.RESULT_OK);
                finish();
              } else if (!TextUtils.isEmpty(response.getId())
                  && !TextUtils.isEmpty(response.getUrl())) {
                // A non-zero classId shares the video with that class; otherwise the new content
                // page opens.
                if (classId != 0) {
                  postContentToClass(response.getId());
                } else {
                  Bundle bundle = new Bundle();
                  // The ID is parsed as a long, so a non-numeric ID throws at this point.
                  bundle.putLong("conId", Long.parseLong(response.getId()));
                  bundle.putString("url", response.getUrl());
                  bundle.putString("title",
                      videoTitleEditText.getText().toString().trim());
                  bundle.putString("contentType", "v");
                  bundle.putString("click_src", "Upload Video Screen");
                  bundle.putString("click_src_name", "Upload Video");
                  startActivity(
                      new Intent(EditorActivity.this, ContentPageActivity.class)
                          .putExtras(bundle));
                  // Finishing after starting the content page keeps this editor out of the back
                  // stack.
                  finish();
                }
                // When postContentToClass starts, its own callback sets the result and closes
                // the screen.
                AppUtils.logContentClick(EditorActivity.this, "Upload Video", "v");
              } else {
                // Reached when the reply lacks an ID or a URL.
                CommonDialog.getInstance(EditorActivity.this)
                    .showDialog("Error",
                        EditorActivity.this.getString(R.string.something_went_wrong),
                        "OK", true, new CommonDialog.DialogCallback() {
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
  }

  /**
   * Opens a cancelable link dialog prefilled with the current link; ChangeLinkDialogShowListener
   * wires its Submit. Both link listeners also reopen it when the server rejects a link.
   */
  final void showChangeLinkDialog() {
    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_answer, null);
    final EditText text = dialogView.findViewById(R.id.etUserInput);
    text.setText(videoLink);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Video");
    builder.setView(dialogView);
    builder.setMessage(R.string.paste_the_youtube_video_link_here);
    builder.setCancelable(true);
    builder.setPositiveButton(R.string.submit, null);
    if (!isFinishing()) {
      dialog = builder.create();
      dialog.setOnShowListener(
          new ChangeLinkDialogShowListener(EditorActivity.this, text));
      dialog.show();
      if (dialog.getWindow() != null) {
        View contentView = dialog.getWindow().findViewById(R.id.contentPanel);
        contentView.setMinimumHeight(0);
      }
    }
  }

  /**
   * Offers a chooser of gallery and camera apps for an image to insert. On Android M and later, a
   * missing permission triggers a request instead, and onRequestPermissionsResult calls back here
   * once it is granted.
   */
  private void openImageSourceChooser() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!permissionManager.hasPermissions()) {
        permissionManager.requestPermissions();
        return;
      }
    }
    // When there is no external cache directory, imageUri stays null and the camera apps get no
    // output location.
    imageUri = null;
    File cacheDir = getExternalCacheDir();
    if (cacheDir != null) {
      imageUri = Uri.fromFile(new File(cacheDir.getPath(), "profile.png"));
    }
    String pickTitle = "Select Source";
    List<Intent> cameraIntents = new ArrayList<Intent>();
    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    PackageManager packageManager = getPackageManager();
    List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
    // Each camera app gets its own explicit intent, so each appears in the chooser and writes to
    // imageUri.
    for (ResolveInfo res : listCam) {
      final String packageName = res.activityInfo.packageName;
      final Intent intent = new Intent(captureIntent);
      intent.setComponent(new ComponentName(packageName, res.activityInfo.name));
      intent.setPackage(packageName);
      if (imageUri != null) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
      }
      cameraIntents.add(intent);
    }
    Intent galleryIntent = new Intent(Intent.ACTION_PICK);
    galleryIntent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        "image/*");
    // Gallery pick is the chooser's main intent and the camera apps are extra entries. Request
    // code 101 is matched in onActivityResult.
    Intent chooserIntent = Intent.createChooser(galleryIntent, pickTitle);
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
        cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
    startActivityForResult(chooserIntent, 101);
  }

  /**
   * Shows the loading dialog, resizes the file through ImagePicker, uploads the result and inserts
   * the returned address into the editor. Every outcome dismisses the loading dialog.
   */
  public void uploadImage(File fileUri) {
    LoadingDialog.show(this);
    ImagePicker.ImagePickerBuilder imagePickerBuilder = new ImagePicker.ImagePickerBuilder(this);
    imagePickerBuilder.setMaxWidth(1000.0f);
    imagePickerBuilder.setMaxHeight(1000.0f);
    imagePickerBuilder.setQuality(61);
    imagePickerBuilder.setFile(fileUri);
    imagePickerBuilder.setCallback(new ImagePicker.ImagePickerCallback() {
      @Override
      public void onImagesPicked(ArrayList<File> files) {
        // Only the first picked file is uploaded; an empty list throws here.
        imageFile = files.get(0);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", imageFile.getName(),
            RequestBody.create(MediaType.parse("image/*"), imageFile));

        MultipartBody.Part apiKey = MultipartBody.Part.createFormData("apiKey", "YOUR_API_KEY");
        MultipartBody.Part tokenBody =
            MultipartBody.Part.createFormData("token", userSession.getToken());

        // The upload goes through the separate upload API interface, with the file, key and token
        // as multipart parts.
        RestClient.getUploadApiInterface().uploadForumImage(part, apiKey, tokenBody).enqueue(
            new ResponseResolver<StatusMessage>(EditorActivity.this, "addImage",
                "{token: " + userSession.getToken() + ", apiKey: YOUR_API_KEY}") {
              @Override
              public void failure(APIError error) {
                LoadingDialog.dismiss();
              }

              @Override
              public void success(StatusMessage statusMessage) {
                LoadingDialog.dismiss();
                // The reply's message is used as the image source, with "Image" as its alt text.
                editor.insertImage(statusMessage.getMessage(), "Image");
              }
            });
      }

      public void onError(String error) {
        LoadingDialog.dismiss();
      }
    });
    imagePickerBuilder.start();
  }

  /**
   * Hides the keyboard when a touch is released outside the focused text field. The event is
   * passed on as usual either way.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    try {
      if (getCurrentFocus() instanceof EditText) {
        View view = getCurrentFocus();
        int scrcoords[] = new int[2];
        view.getLocationOnScreen(scrcoords);
        // These convert the touch into the parent's coordinates to compare with the view's bounds.
        // Example: a view at screen x 100 with left 20, touched at raw x 90, gives x = 10, which
        // is below 20, so the touch is outside.
        float x = ev.getRawX() + view.getLeft() - scrcoords[0];
        float y = ev.getRawY() + view.getTop() - scrcoords[1];
        if (ev.getAction() == MotionEvent.ACTION_UP && (x < view.getLeft() || x >= view.getRight()
            || y < view.getTop() || y > view.getBottom())) {
          InputMethodManager imm =
              (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm != null) {
            imm.hideSoftInputFromWindow((this.getWindow().getCurrentFocus().getWindowToken()), 0);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Turns the chooser's result into a file path and uploads it.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 101 && resultCode == RESULT_OK) {
      // With no result intent, the result is taken to be a camera capture, which is read from
      // imageUri.
      boolean isCamera = true;
      Uri selectedImageUri;
      try {
        if (data != null) {
          String action = data.getAction();
          // Any action other than image capture, including none, is treated as a gallery pick.
          isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        // Any failure here, such as a null URI or an unresolved path, is caught and told, and no
        // upload happens.
        selectedImageUri = isCamera ? imageUri : data.getData();
        String path = FileUtils.getPath(this, selectedImageUri);
        File file = new File(path);
        uploadImage(file);
      } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * isEmpty also treats null HTML as empty, so exiting an untouched editor skips the prompt.
   */
  @Override
  public void onBackPressed() {
    if (!TextUtils.isEmpty(editor.getHtml())) {
      CommonDialog2.getInstance(EditorActivity.this)
          .showDialog(null, "Do you want to exit without uploading your document?", "Yes", "No",
              false,
              new CommonDialog2.CommonDialogCallback() {
                @Override
                public void onPositiveClick() {
                  EditorActivity.super.onBackPressed();
                }

                @Override
                public void onNegativeClick() {
                }
              });
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ivBold:
        // Each style button's selected state is flipped alongside the editor command, so its
        // highlight tracks the toggle.
        editor.setBold();
        if (boldButton.isSelected()) {
          boldButton.setSelected(false);
        } else {
          boldButton.setSelected(true);
        }
        break;
      case R.id.ivItalic:
        editor.setItalic();
        if (italicButton.isSelected()) {
          italicButton.setSelected(false);
        } else {
          italicButton.setSelected(true);
        }
        break;
      case R.id.ivUnderline:
        editor.setUnderline();
        if (underlineButton.isSelected()) {
          underlineButton.setSelected(false);
        } else {
          underlineButton.setSelected(true);
        }
        break;
      case R.id.ivBackButton:
        // Same confirmation as the back key, with different wording. Yes calls finish() directly.
        if (!TextUtils.isEmpty(editor.getHtml())) {
          CommonDialog2.getInstance(EditorActivity.this)
              .showDialog(null, "Do you want to exit without posting your answer?", "Yes", "No",
                  false,
                  new CommonDialog2.CommonDialogCallback() {
                    @Override
                    public void onPositiveClick() {
                      finish();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                  });
        } else {
          finish();
        }
        break;
      case R.id.tvDone:
        submitTextDocument();
        break;
      case R.id.btnInsertImage:
        // The editor takes focus before the chooser opens, ready for the later insertImage.
        editor.focusEditor();
        openImageSourceChooser();
        break;
      case R.id.btnPublish:
        submitYouTubeVideo();
        break;
      case R.id.btnChangeLink:
        showChangeLinkDialog();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    // Dismisses only the dialog currently held in the field.
    if (dialog != null) {
      dialog.dismiss();
    }
    // Also dismisses the shared CommonDialog used for the error dialogs.
    CommonDialog.getInstance(this).dismiss();
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, String[] permissions,
      int[] grantResults) {
    if (requestCode == PermissionUtils.REQUEST_CODE) {
      // Once access is granted, the chooser the permission request interrupted is reopened.
      if (PermissionUtils.allGranted(grantResults)) {
        openImageSourceChooser();
      } else {
        // The current dialog closes before the denial notice replaces it in the field.
        if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_valmerix_50dp);
        builder.setTitle(R.string.valmerix);
        builder.setMessage(PermissionUtils.PERMISSION_DENIED_MESSAGE);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The field now refers to this notice, so this dismisses it before the app settings
            // open.
            EditorActivity.this.dialog.dismiss();
            PermissionUtils.openAppSettings(EditorActivity.this);
          }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            EditorActivity.this.dialog.dismiss();
          }
        });
        dialog = builder.create();
        dialog.show();
      }
    }
  }

  /** Gives the link dialog's Submit button its handler once shown, so a rejected link keeps it open. */
  static final class VideoLinkDialogShowListener implements DialogInterface.OnShowListener {
    /**
     * The activity whose link, ID and views the submit listener updates.
     */
    final EditorActivity activity;
    /**
     * The dialog's input field, read when Submit is pressed.
     */
    final EditText text;

    VideoLinkDialogShowListener(EditorActivity activity, EditText text) {
      this.activity = activity;
      this.text = text;
    }

    @Override
    public void onShow(DialogInterface dialog) {
      ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
          .setOnClickListener(new VideoLinkSubmitListener(this, dialog));
    }
  }

  /** The same for the change-link dialog. */
  static final class ChangeLinkDialogShowListener implements DialogInterface.OnShowListener {
    /**
     * The activity whose link, ID and views the change-link submit listener updates.
     */
    final EditorActivity activity;
    final EditText text;

    ChangeLinkDialogShowListener(EditorActivity activity, EditText text) {
      this.activity = activity;
      this.text = text;
    }

    @Override
    public void onShow(DialogInterface dialog) {
      ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
          .setOnClickListener(new ChangeLinkSubmitListener(this, dialog));
    }
  }
}
