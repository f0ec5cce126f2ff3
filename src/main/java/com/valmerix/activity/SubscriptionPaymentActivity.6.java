package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.valmerix.adapter.PaymentOptionAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.CancelReasonDialogBinding;
import com.valmerix.databinding.DialogGiftValmerixInfinityBinding;
import com.valmerix.databinding.GiftSuccessDialogBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Slider;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.datamodels.TransactionStatusModel;
import com.valmerix.util.CustomViewPager;
import com.valmerix.util.Logger;
import com.valmerix.util.NonScrollExpandableListView;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint({"DefaultLocale", "ApplySharedPref"})
public class SubscriptionPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView headerText;
    private TextView backPressActionButton;
    private TextView whatsAppText;
    private TextView callButton;
    private TextView priceText;
    private TextView currencyLabelText;
    private CustomViewPager viewPager;
    AlertDialog alertDialog2;

    private WebView webView;

    private ProgressWheel progressWheel;
    private ProgressWheel secondaryProgressWheel;

    private LinearLayout contentLayout2;

    private RelativeLayout loadingLayout;
    private RelativeLayout contentLayout;

    private NestedScrollView scrollView;

    private NonScrollExpandableListView faqListView;
    private FaqExpandableAdapter faqAdapter;

    final String[] cancelReasons = new String[]{"I want something else", "I am not able to afford this",
            "I will buy later", "Show me the payment options", "Other Reasons"};


    private boolean alreadySubscribed;

    private SubscriptionPaymentData paymentData;
    private boolean couponActive;

    double originalPrice = 0;
    private double actualAmount;
    double finalPrice = 0;

    private Dialog couponDialog;

    private Handler handler;
    private boolean contactOnly;
    private ArrayList<Slider> sliderList;
    private ArrayList<Course> courseList;

    private int purchaseType = -1;

    UserSessionStore userSession;

    private ArrayList<String> faqQuestions;

    private String pendingReferralCode = "";

    // Shows the given text in a dialog that offers copy, share and close; each action also
    // dismisses it. The dialog is stored in couponDialog, so opening another replaces the
    // reference.
    private void showCancelReasonDialog(String reason) {
        couponDialog = new Dialog(this);
        CancelReasonDialogBinding binding = CancelReasonDialogBinding.inflate(getLayoutInflater());
        couponDialog.setCancelable(true);
        couponDialog.setContentView(binding.getRoot());

        String textValue = reason;
        binding.reasonText.setText(textValue);

        binding.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(binding.reasonText.getText().toString());
                couponDialog.dismiss();
            }
        });

        binding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textValue = binding.reasonText.getText().toString();
                sharePaymentLink(textValue);
                couponDialog.dismiss();
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponDialog.dismiss();
            }
        });

        // The window background is cleared so only the inflated layout's own shape shows, not the
        // default dialog frame.
        couponDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Showing a dialog after the activity is finishing or destroyed throws a window token
        // error; the check covers the common case and the catch covers the race in between.
        try {
            if (!isFinishing() && !isDestroyed()) {
                couponDialog.show();
            }
        }catch (Exception ignored){}
    }

    // Any dialog already held in alertDialog2 is dismissed first, because this method overwrites
    // that field and the old dialog would otherwise stay on screen with no reference left to close
    // it.
    final void showCallWhatsAppDialog(){
        if(alertDialog2 !=null && alertDialog2.isShowing()){
            alertDialog2.dismiss();
        }
        View view2 = LayoutInflater.from(this)
                .inflate(R.layout.dialog_call_whatsapp, null);
        LinearLayout llTitle = view2.findViewById(R.id.llTitle);
        int margins = ViewUtils.dpToPx(15);
        llTitle.setPaddingRelative(margins, margins, margins, 0);

        TextView tvCall2 = view2.findViewById(R.id.tvCall2);
        TextView tvWhatsApp2 = view2.findViewById(R.id.tvWhatsApp2);
        // These buttons forward to the activity's own call and WhatsApp buttons through
        // performClick, so those buttons' listeners must be set before this dialog can be used.
        tvCall2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
                callButton.performClick();
            }
        });
        tvWhatsApp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
                whatsAppText.performClick();
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.u(view2);
        alert.d(true);
        alertDialog2 = alert.a();
        // Cancelling by back press or outside touch runs the same action as the activity's back
        // button; a plain dismiss() does not fire this listener.
        alertDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                backPressActionButton.performClick();
            }
        });
        try {
            if (!isFinishing() && !isDestroyed()) {
                alertDialog2.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds a searchable FAQ dialog from the questions and answers string arrays; the two arrays
    // must stay the same length and in matching order, since entries are paired by index.
    private void showFaqDialog() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_infinity_faq, null);

        NonScrollExpandableListView elvFrequentQuestions = view.findViewById(R.id.elvFrequentQuestions);
        LinearLayout llDifferentQuestion = view.findViewById(R.id.llDifferentQuestion);
        TextView tvSubmitProblem = view.findViewById(R.id.tvSubmitProblem);
        TextView tvAskDifferent = view.findViewById(R.id.tvAskDifferent);
        TextView tvCheckFaq = view.findViewById(R.id.tvCheckFaq);
        EditText etComment = view.findViewById(R.id.etComment);

        String[] questionsArray = getResources().getStringArray(R.array.questions);
        faqQuestions = new ArrayList<>(Arrays.asList(questionsArray));
        String[] answersArray = getResources().getStringArray(R.array.answers);
        ArrayList<String> answersList = new ArrayList<>(Arrays.asList(answersArray));

        // A category name of "0" drops the entry at index 2 from both lists, so both arrays need
        // at least three entries; otherwise every "NEET" in the text is replaced with the category
        // name.
        if (paymentData.getCatName().equalsIgnoreCase("0")) {
            faqQuestions.remove(2);
            answersList.remove(2);
        } else {
            for (int i = 0; i < faqQuestions.size(); i++) {
                // replaceAll treats its second argument as a replacement pattern, so a category
                // name containing '$' or '\' would be read as a group reference or escape.
                String replacedText = faqQuestions.get(i).replaceAll("NEET", paymentData.getCatName());
                faqQuestions.set(i, replacedText);
            }
            for (int i = 0; i < answersList.size(); i++) {
                String replacedText = answersList.get(i).replaceAll("NEET", paymentData.getCatName());
                answersList.set(i, replacedText);
            }
        }

        // The extra "what is included" entry is appended last, and its answer is built as an HTML
        // list, one item per getWhatYouGet() entry.
        if (paymentData.getWhatYouGet() != null && paymentData.getWhatYouGet().size() != 0) {
            faqQuestions.add(String.format("What all is included for %s under ValmeRix Infinity?", paymentData.getCatName()));
            StringBuilder answerText = new StringBuilder();
            answerText.append("<ul>");
            for (String answer : paymentData.getWhatYouGet()) {
                answerText.append("<li>&nbsp;").append(answer).append("\n\n</li>");
            }
            answersList.add(answerText.toString());
        }

        // The full lists are copied here, before the adapter is made, so a search can rebuild
        // faqQuestions and answersList in place; the adapter keeps references to these two lists,
        // which is why they are cleared and refilled rather than replaced.
        ArrayList<String> originalQuestions = new ArrayList<>(faqQuestions);
        ArrayList<String> originalAnswers = new ArrayList<>(answersList);
        faqAdapter = new FaqExpandableAdapter(faqQuestions, answersList, true);
        elvFrequentQuestions.setAdapter(faqAdapter);
        // The group count is set once from the full list size. Later filtering only calls
        // notifyDataSetChanged, so the adapter's count has to follow the list for a shortened
        // result to display right.
        faqAdapter.setGroupCount(faqQuestions.size());
        faqAdapter.notifyDataSetChanged();

        EditText etSearch = view.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive substring test on questions only. For example,
                // "refund" matches "Refund Policy?" and keeps its answer at the same index. An
                // empty or all-space query restores the full list.
                String searchedKeyword = s.toString().trim();
                if (!TextUtils.isEmpty(searchedKeyword)) {
                    faqQuestions.clear();
                    answersList.clear();
                    for (int i = 0; i < originalQuestions.size(); i++) {
                        String question = originalQuestions.get(i);
                        if (question.toLowerCase().contains(searchedKeyword.toLowerCase())) {
                            faqQuestions.add(question);
                            String answer = originalAnswers.get(i);
                            answersList.add(answer);
                        }
                    }
                    faqAdapter.notifyDataSetChanged();
                } else {
                    faqQuestions.clear();
                    faqQuestions.addAll(originalQuestions);
                    answersList.clear();
                    answersList.addAll(originalAnswers);
                    faqAdapter.notifyDataSetChanged();
                }
            }
        });

        // Switching to the free-text form clears the search box and restores the full FAQ list, so
        // returning through tvCheckFaq shows every question again.
        tvAskDifferent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                elvFrequentQuestions.setVisibility(View.GONE);
                etSearch.setVisibility(View.GONE);
                tvAskDifferent.setVisibility(View.GONE);
                llDifferentQuestion.setVisibility(View.VISIBLE);
                etSearch.setText("");
                faqQuestions.clear();
                faqQuestions.addAll(originalQuestions);
                answersList.clear();
                answersList.addAll(originalAnswers);
                faqAdapter.notifyDataSetChanged();
            }
        });

        tvSubmitProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or all-space input is rejected before submitting; the text sent is the
                // trimmed comment.
                if (!TextUtils.isEmpty(etComment.getText().toString().trim()))
                    submitPaymentIssue(4, 0, etComment.getText().toString().trim(), false);
                else
                    Toast.makeText(SubscriptionPaymentActivity.this, "Please explain your problem", Toast.LENGTH_LONG).show();
            }
        });

        tvCheckFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setVisibility(View.VISIBLE);
                elvFrequentQuestions.setVisibility(View.VISIBLE);
                tvAskDifferent.setVisibility(View.VISIBLE);
                llDifferentQuestion.setVisibility(View.GONE);
            }
        });



        // The FAQ dialog takes over alertDialog2 without dismissing what it held; the contact
        // dialog dismisses itself before calling this method.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.u(view);
        alert.d(true);
        alertDialog2 = alert.a();
        alertDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                backPressActionButton.performClick();
            }
        });
        try {
            if (!isFinishing() && !isDestroyed()) {
                alertDialog2.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // All three fields are only checked for being empty; their format is not validated before the
    // values are passed on to openPaymentOptions.
    private void showGiftFormDialog() {
        final Dialog dialog = new Dialog(this);
        DialogGiftValmerixInfinityBinding binding = DialogGiftValmerixInfinityBinding.inflate(getLayoutInflater());
        dialog.setCancelable(true);
        dialog.setContentView(binding.getRoot());
        binding.proceedToPaymentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.nameEditText.getText().toString().isEmpty()) {
                    Toast.makeText(SubscriptionPaymentActivity.this, "Please enter name", Toast.LENGTH_SHORT).show();
                } else if (binding.emailEditText.getText().toString().isEmpty()) {
                    Toast.makeText(SubscriptionPaymentActivity.this, "Please enter email", Toast.LENGTH_SHORT).show();
                } else if (binding.contactNumberEditText.getText().toString().isEmpty()) {
                    Toast.makeText(SubscriptionPaymentActivity.this, "Please enter contact number", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    openPaymentOptions(binding.nameEditText.getText().toString(),
                            binding.emailEditText.getText().toString(),
                            binding.contactNumberEditText.getText().toString());
                }
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    // Shows the gift confirmation, with the recipient's details, the gift code and a shareable
    // message.
    private void showGiftSuccessDialog(final TransactionStatusModel status) {
        Logger.log("amount", status.getAmount());
        Logger.log("name", status.getGiftSubName());
        Logger.log("email", status.getGiftSubEmailId());
        Logger.log("phone", status.getGiftSubphn());
        Logger.log("coupon", status.getGiftSubCoupon());

        final Dialog dialog = new Dialog(this);
        GiftSuccessDialogBinding binding = GiftSuccessDialogBinding.inflate(getLayoutInflater());
        dialog.setCancelable(true);
        dialog.setContentView(binding.getRoot());

        SpannableString spannableString;

        binding.tvSubscriptionGiftedTo.setText(String.format("You have successfully gifted ValmeRix infinity subscription to %s!", status.getGiftSubName()));
        binding.tvGiftedToEmail.setText(String.format("Email: %s", status.getGiftSubEmailId()));
        binding.tvGiftedToPhone.setText(String.format("Ph: %s", status.getGiftSubphn()));
        binding.tvShareCode.setText(String.format("Gifting code: %s ", status.getGiftSubCoupon()));


        String shareText = "";

        // The gift message names the validity of the purchased plan
        switch (purchaseType) {
            case 1:
                shareText = String.format("%s%s%s", "I am gifting you ValmeRix Infinity for your better understanding of concepts. You can use this gift code: "
                        , status.getGiftSubCoupon(), " valid for 1 Month and be a part of ValmeRix Infinity.  "
                        + status.getSubscriptionPageLink());
                break;
            case 2:
                shareText = String.format("%s%s%s", "I am gifting you ValmeRix Infinity for your better understanding of concepts. You can use this gift code: "
                        , status.getGiftSubCoupon(), " valid for 1 Year and be a part of ValmeRix Infinity.  "
                        + status.getSubscriptionPageLink());
                break;
            case 3:
                shareText = String.format("%s%s%s", "I am gifting you ValmeRix Infinity for your better understanding of concepts. You can use this gift code: "
                        , status.getGiftSubCoupon(), " valid for 2 Years and be a part of ValmeRix Infinity.  "
                        + status.getSubscriptionPageLink());
                break;
        }
        binding.tvReferralCodeArea.setText(String.format("Share this code with %s ", status.getGiftSubName()));
        binding.tvLoginWithEmail.setText(String.format("1. Tell %s to Login to ValmeRix with their email id  ", status.getGiftSubName()));
        // The link span runs from just after the first ':' to the first "or". A link containing
        // ':' (such as "https:") or "or" moves these bounds. If "or" comes before the ':' the end
        // is smaller than the start, and setSpan throws.
        String useCodeText = String.format("2. Open the link: %s or go to subscription page on the app", status.getSubscriptionPageLink());
        spannableString = new SpannableString(useCodeText);
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        String link = status.getSubscriptionPageLink();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(link));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setUnderlineText(true);
                                    }
                                }, useCodeText.indexOf(":") + 1, useCodeText.indexOf("or"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvUseCode.setText(spannableString);
        binding.tvUseCode.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvUseCode.setHighlightColor(android.graphics.Color.TRANSPARENT);


        final String finalShareText = shareText;
        binding.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, finalShareText);
                // The chooser is opened only if some app can handle ACTION_SEND text; otherwise
                // the user gets an error toast instead of a crash.
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                } else {
                    Toast.makeText(SubscriptionPaymentActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            }
        });
        binding.ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Pinning the package targets WhatsApp directly, so if it is not installed
                // startActivity throws ActivityNotFoundException, which is caught here.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putExtra(Intent.EXTRA_TEXT, finalShareText);
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(SubscriptionPaymentActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        binding.btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // RESULT_OK tells the calling screen the gift purchase finished. The zero
                // transition makes the activity close with no animation.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.show();
    }

    // Shows a problem picker for either the Infinity purchase or the payment options, depending on
    // forInfinity. The issue chosen is passed on through a one-element array that the submit
    // listener reads.
    private void showContactDialog(boolean forInfinity) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_contact_us, null);
        LinearLayout llBankDetails = view.findViewById(R.id.llBankDetails);

        EditText etComment = view.findViewById(R.id.etComment);
        TextView tvSubmitProblem = view.findViewById(R.id.tvSubmitProblem);

        TextView tvHeader = view.findViewById(R.id.tvHeader);
        TextView tvSubHeader = view.findViewById(R.id.tvSubHeader);
        TextView tvExtraCharges = view.findViewById(R.id.tvExtraCharges);
        TextView tvCallWhatsApp = view.findViewById(R.id.tvCallWhatsApp);
        TextView tvCheckFaq = view.findViewById(R.id.tvCheckFaq);
        ListView lvOptions = view.findViewById(R.id.lvOptions);
        tvSubHeader.setText("Please select a problem:");

        String[] allIssues;
        if (forInfinity) {
            tvHeader.setText("Not able to Purchase Infinity");
            allIssues = getResources().getStringArray(R.array.infinity_problems);
        } else {
            tvHeader.setText("Facing problem with Payment Options");
            allIssues = getResources().getStringArray(R.array.payment_option_problems);
        }
        // A one-element array is used so the anonymous item-click listener can update the
        // selection that ContactOptionClickListener reads. It starts at 0, so the first issue
        // counts as chosen until the user taps one.
        final int[] selectedIssueIndex = {0};
        String[] finalAllIssues = allIssues;
        final PaymentOptionAdapter adapter = new PaymentOptionAdapter(this, new ArrayList<>(Arrays.asList(allIssues)), true);
        lvOptions.setAdapter(adapter);
        lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                selectedIssueIndex[0] = i;
                adapter.setSelectedPosition(i);
                adapter.notifyDataSetChanged();
                tvSubmitProblem.setVisibility(View.VISIBLE);
                // Index 1 turns the submit button into a bank-details request. Indices 0, 2 and 3
                // submit a problem. Any higher index shows the button with whatever text it last
                // had.
                switch (i) {
                    case 0:
                    case 2:
                    case 3:
                        tvSubmitProblem.setText(R.string.submit_problem);
                        tvExtraCharges.setVisibility(View.GONE);
                        break;
                    case 1:
                        tvSubmitProblem.setText("Get Bank Details");
                        tvExtraCharges.setVisibility(View.GONE);
                        break;
                }
            }
        });
        tvSubmitProblem.setOnClickListener(new ContactOptionClickListener(this, selectedIssueIndex, lvOptions, etComment, tvCheckFaq, tvSubHeader, tvHeader, tvSubmitProblem, forInfinity, llBankDetails,tvCallWhatsApp, finalAllIssues));

        tvCheckFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact dialog is closed before the FAQ dialog is built, because
                // showFaqDialog replaces alertDialog2 without dismissing it.
                alertDialog2.dismiss();
                showFaqDialog();
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.u(view);
        alert.d(true);
        alertDialog2 = alert.a();
        alertDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                backPressActionButton.performClick();
            }
        });
        try {
            if (!isFinishing() && !isDestroyed()) {
                alertDialog2.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
