/*
 * Shows a list of quiz questions as an expandable list, with one group row per question and a
 * single child that holds that question's full review. The group row shows the question number, an
 * optional difficulty label, the time taken, the result state and a mark icon. The child renders
 * the question and its options as HTML in a WebView with result colours, then adds the user's and
 * correct answers, timings, marks and the solution. When a question has no title yet, the child
 * shows a loading placeholder and fetches that question's details. It copies them into the same
 * Question object held in the list, calls notifyDataSetChanged so the row is bound again, and
 * tells the optional SolutionUpdateListener. The child also wires three server actions (report an
 * error, discuss, toggle mark-for-review), and its handlers cast the Context to Activity, so the
 * adapter must be built with an Activity.
 */
package com.valmerix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.constant.DateFormats;
import com.valmerix.datamodels.Question;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * String.format is called without a Locale in several places below, and the annotation silences
 * the lint warning for that.
 */
@SuppressLint("DefaultLocale")
public class QuestionSolutionAdapter extends BaseExpandableListAdapter {
   /**
    * Used for inflating views, resolving colours, and showing toasts and dialogs; click handlers
    * and response callbacks cast it to Activity, so it must be one.
    */
   private Context context;
   /**
    * Held by reference: the lazy load writes fetched fields into these same Question objects, so
    * the caller's list sees the loaded data too.
    */
   private ArrayList<Question> questions;
   /**
    * Supplies the token sent with every request made from this adapter.
    */
   private UserSessionStore userSession;
   /**
    * Sent with the discuss and mark-for-review requests.
    */
   private String quizId;
   /**
    * Optional; when it is null, a lazy load finishes without any callback.
    */
   private SolutionUpdateListener listener;
   /**
    * CSS hex colour strings built in the constructor and embedded in the generated HTML; textColor
    * is also the plain value that option highlighting compares against.
    */
   private String textColor;
   private String backgroundColor;

   public QuestionSolutionAdapter(Context context, ArrayList<Question> questions, String quizId) {
      this.context = context;
      this.questions = questions;
      userSession = new UserSessionStore(context);
      this.quizId = quizId;

      // getColor returns ARGB, so masking with 0x00ffffff drops the alpha byte, and toHexString
      // drops leading zeros. Opaque black 0xFF000000 therefore becomes 0 and the string "#0",
      // which is why the HTML later rewrites "#0;" to "#000;".
      textColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.pure_black) & 0x00ffffff);
      backgroundColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.white) & 0x00ffffff);
   }

   @Override
   public int getGroupCount() {
      // A null list is treated as empty, giving zero groups.
      return this.questions == null ? 0 : this.questions.size();
   }

   @Override
   public int getChildrenCount(int groupPosition) {
      // Every question has exactly one child, the full review view, so childPosition is 0 for
      // every child this list shows.
      return 1;
   }

   @Override
   public Question getChild(int groupPosition, int childPosition) {
      // Child and group resolve to the same Question; childPosition is ignored.
      return this.questions.get(groupPosition);
   }

   @Override
   public Question getGroup(int groupPosition) {
      return this.questions.get(groupPosition);
   }

   /**
    * Ids are plain positions, so they shift whenever the list changes, which is why hasStableIds
    * reports false.
    */
   @Override
   public long getGroupId(int groupPosition) {
      return groupPosition;
   }

   @Override
   public long getChildId(int groupPosition, int childPosition) {
      return childPosition;
   }

   @Override
   public boolean hasStableIds() {
      return false;
   }

   /**
    * The listener field is read when a lazy load succeeds, not when it starts, so a listener set
    * after the request was sent still gets the callback.
    */
   public void setListener(SolutionUpdateListener listener) {
      this.listener = listener;
   }

   /**
    * Inflates a fresh view on every call instead of reusing convertView, so visibilities and click
    * listeners start from the layout's defaults each time. It either binds the loaded question or,
    * when the title is empty, shows a placeholder and starts the per-question fetch.
    */
   @Override
   public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      View fullView;
      try {
         // The child layout holds the question and solution WebViews; if inflating it throws
         // InflateException, the fallback layout below is shown instead.
         fullView = LayoutInflater.from(context).inflate(R.layout.item_view_solution_child, parent, false);
      } catch (InflateException e) {
         fullView = LayoutInflater.from(context).inflate(R.layout.item_view_solution_no_webview, parent, false);
         // The fallback button opens the store page for the system WebView package when some app
         // can handle the VIEW intent, and otherwise shows a toast; any exception finishes the
         // hosting Activity.
         CardView cvOkay = fullView.findViewById(R.id.cvOkay);
         cvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try {
                  Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.webview"));
                  PackageManager packageManager = context.getPackageManager();
                  if (viewIntent.resolveActivity(packageManager) != null) {
                     context.startActivity(viewIntent);
                  } else {
                     Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  ((Activity)context).finish();
               }
            }
         });
         // Returns early, so none of the question binding below runs for the fallback layout.
         return fullView;
      }
      // This is the same object as the list entry, so the setters called in the handlers below
      // change shared state.
      final Question question = getChild(groupPosition, childPosition);

      final WebView wvQuestion = fullView.findViewById(R.id.wvQuestion);
      final TextView tvReport = fullView.findViewById(R.id.tvReport);
      final TextView tvDiscuss = fullView.findViewById(R.id.tvDiscuss);
      final TextView tvMark = fullView.findViewById(R.id.tvMark);
      final WebView wvSolution = fullView.findViewById(R.id.wvSolution);
      final TextView tvSolution = fullView.findViewById(R.id.tvSolution);
      final TextView tvUserAnswer = fullView.findViewById(R.id.tvUserAnswer);
      final TextView tvCorrectAnswer = fullView.findViewById(R.id.tvCorrectAnswer);
      final TextView tvTimeTaken = fullView.findViewById(R.id.tvTimeTaken);
      final TextView tvAvgTimeTaken = fullView.findViewById(R.id.tvAverageTimeTaken);
      final TextView tvPositive = fullView.findViewById(R.id.tvPositive);
      final TextView tvNegative = fullView.findViewById(R.id.tvNegative);
      final ProgressWheel progressWheel = fullView.findViewById(R.id.progress_wheel);
      final RelativeLayout rlPlaceholder = fullView.findViewById(R.id.rlPlaceholder);
      final TextView tvPlaceholder = fullView.findViewById(R.id.tvPlaceholder);

      // A non-empty title marks the question as loaded; otherwise the else branch shows the
      // placeholder and fetches the details.
      if (!TextUtils.isEmpty(question.getTitle())) {
         rlPlaceholder.setVisibility(View.GONE);
         progressWheel.stopSpinning();

         // Every option starts in the plain text colour and is recoloured only if the result logic
         // below picks it.
         String colorA = textColor, colorB = textColor, colorC = textColor, colorD = textColor, colorE = textColor;

         // answer types 1 and 2 have options; state 5 is correct, 55 incorrect
         if (question.getAnswerType() == 1 || question.getAnswerType() == 2) {
            // A null user answer is treated as empty, so no option gets the user's result colour.
            String ans = question.getUserAnswer();
            if (ans == null)
               ans = "";

            String stateColor = textColor;
            // Any other state, such as 9, leaves the user's chosen option in the plain text
            // colour.
            if (question.getState() == 5) {
               stateColor = "#08BD80";
            } else if (question.getState() == 55) {
               stateColor = "#EB5757";
            }

            // only the first chosen option takes the result colour
            if (ans.contains("A") || ans.contains("a"))
               colorA = stateColor;
            else if (ans.contains("B") || ans.contains("b"))
               colorB = stateColor;
            else if (ans.contains("C") || ans.contains("c"))
               colorC = stateColor;
            else if (ans.contains("D") || ans.contains("d"))
               colorD = stateColor;
            else if (ans.contains("E") || ans.contains("e"))
               colorE = stateColor;

            // for wrong or skipped questions the right options are shown in green
            ans = question.getAnswer();
            // Matching is by case-insensitive substring, so a correct answer such as "a,c" turns
            // both A and C green. These assignments run after the user's colour and override it.
            // For example, in state 55 with user answer "B" and answer "D", B turns red above and
            // D turns green here.
            if (question.getState() == 55 || question.getState() == 9) {
               if (ans.contains("A") || ans.contains("a"))
                  colorA = "#08BD80";
               if (ans.contains("B") || ans.contains("b"))
                  colorB = "#08BD80";
               if (ans.contains("C") || ans.contains("c"))
                  colorC = "#08BD80";
               if (ans.contains("D") || ans.contains("d"))
                  colorD = "#08BD80";
               if (ans.contains("E") || ans.contains("e"))
                  colorE = "#08BD80";
            }
         }
         // Collects the whole question body: an inline style fixing the text and page colours, the
         // bold title, then one paragraph per non-empty option.
         String head = "<style> body {color: "+textColor+"; background-color: "+backgroundColor+";}</style> <b style='line-height: 1.5'>";
         String endHead = "</b>";

         head += question.getTitle() + endHead;

         // The regex strips opening and closing p tags (for example "<p>42</p>" becomes "42") and
         // newlines are removed, so the option sits inside the wrapper paragraph. An option that
         // holds an image and has a highlight colour gets a coloured border instead, because a
         // text colour would not show on an image. Options B to E follow the same pattern.
         if (!TextUtils.isEmpty(question.getA())) {
            if(question.getA().contains("<img") && !colorA.equalsIgnoreCase(textColor))
               head += "<p style='border:1px; border-style:solid; padding: 1em; border-color:"+colorA+";'>a. &nbsp;" + question.getA().replaceAll("</*p.*?>", "").replaceAll("\n","")+"</p>";
            else
               head += "<p style='margin-left: 5px; color:"+colorA+"'>a. &nbsp;" + question.getA().replaceAll("</*p.*?>", "").replaceAll("\n","")+"</p>";
         }
         if (!TextUtils.isEmpty(question.getB())) {
            if(question.getB().contains("<img") && !colorB.equalsIgnoreCase(textColor))
               head += "<p style='border:1px; border-style:solid; padding: 1em; border-color:"+colorB+";'>b. &nbsp;" + question.getB().replaceAll("</*p.*?>", "").replaceAll("\n","")+"</p>";
            else
               head += "<p style='margin-left: 5px; color:"+colorB+"'>b. &nbsp;" + question.getB().replaceAll("</*p.*?>", "").replaceAll("\n","")+"</p>";
         }
         if (!TextUtils.isEmpty(question.getC())) {
            if(question.getC().contains("<img") && !colorC.equalsIgnoreCase(textColor))
               head += "<p style='border:1px; border-style:solid; padding: 1em; border-color:"+colorC+";'>c. &nbsp;" + question.getC().replaceAll("</*p.*?>", "").replaceAll("\n","")+"</p>";
            else
               head += "<p style='margin-left: 5px; color:"+colorC+"'>c. &nbsp;" + question.getC().replaceAll("</*p.*?>", "").replaceAll("\n","")+"</p>";
         }
         if (!TextUtils.isEmpty(question.getD())) {
            if(question.getD().contains("<img") && !colorD.equalsIgnoreCase(textColor))
               head += "<p style='border:1px; border-style:solid; padding: 1em; border-color:"+colorD+";'>d. &nbsp;" + question.getD().replaceAll("</*p.*?>", "").replaceAll("\n","")+"</p>";
            else
               head += "<p style='margin-left: 5px; color:"+colorD+"'>d. &nbsp;" + question.getD().replaceAll("</*p.*?>", "").replaceAll("\n","")+"</p>";
         }
         if (!TextUtils.isEmpty(question.getE())) {
            if(question.getE().contains("<img") && !colorE.equalsIgnoreCase(textColor))
               head += "<p style='border:1px; border-style:solid; padding: 1em; border-color:"+colorE+";'>e. &nbsp;" + question.getE().replaceAll("</*p.*?>", "").replaceAll("\n","")+"</p>";
            else
               head += "<p style='margin-left: 5px; color:"+colorE+"'>e. &nbsp;" + question.getE().replaceAll("</*p.*?>", "").replaceAll("\n","")+"</p>";
         }

         String htmlCode = "<link rel='stylesheet' type='text/css' href='solution.css' />";
         // Each img gets max-width 100% so wide images scale down to the WebView's width, with a
         // white background behind them.
         head = head.replaceAll("<img ", "<img style='max-width: 100%; background-color:#FFFFFF' ");
         htmlCode += head.replaceAll("\"", "\"");
         // Turns the "#0" colour produced by the constructor for black into valid CSS "#000".
         htmlCode = htmlCode.replaceAll("#0;", "#000;");
         wvQuestion.loadDataWithBaseURL("file:///android_asset/", htmlCode, "text/html; charset=utf-8", "UTF-8", null);

         // Type 1 hides the user-answer line and relies on the option colours. Other types show
         // the answer, tinted green for state 5 or red for 55; type 2 hides it again when the
         // answer was correct.
         if (question.getAnswerType() != 1) {
            tvUserAnswer.setVisibility(View.VISIBLE);
            tvUserAnswer.setText(AppUtils.fromHtmlCompat(String.format("<b>Your Answer:</b> %s", question.getUserAnswer())));

            if (question.getState() == 5) {
               tvUserAnswer.setTextColor(ContextCompat.getColor(context, R.color.correct_green));
               if (question.getAnswerType() == 2)
                  tvUserAnswer.setVisibility(View.GONE);
            } else if (question.getState() == 55)
               tvUserAnswer.setTextColor(ContextCompat.getColor(context, R.color.incorrect_red));
         } else
            tvUserAnswer.setVisibility(View.GONE);

         // When the stored answer is empty, tvCorrectAnswer keeps the layout's visibility. Type 2
         // shows it upper-cased only when the question was not answered correctly (e.g. "b" shows
         // as "B"); types other than 1 and 2 show it as stored.
         if (!TextUtils.isEmpty(question.getAnswer())) {
            if (question.getAnswerType() == 1)
               tvCorrectAnswer.setVisibility(View.GONE);
            else if (question.getAnswerType() == 2) {
               if(question.getState() == 5) {
                  tvCorrectAnswer.setVisibility(View.GONE);
               } else {
                  tvCorrectAnswer.setVisibility(View.VISIBLE);
                  tvCorrectAnswer.setText(AppUtils.fromHtmlCompat(String.format("<b>Correct Answer:</b> %s", question.getAnswer().toUpperCase())));
               }
            } else {
               tvCorrectAnswer.setVisibility(View.VISIBLE);
               tvCorrectAnswer.setText(AppUtils.fromHtmlCompat(String.format("<b>Correct Answer:</b> %s", question.getAnswer())));
            }
         }

         // Time taken is in milliseconds and may have a fractional part, so it is parsed as a
         // double and truncated.
         if(!TextUtils.isEmpty(question.getTimeTaken()) && !question.getTimeTaken().equalsIgnoreCase("0")) {
            // A value that is not a number makes parseDouble throw NumberFormatException out of
            // this method.
            long millis = (long) Double.parseDouble(question.getTimeTaken());
            // Below one minute only seconds are shown, e.g. 45900 ms gives 45s. Below one hour it
            // shows minutes and the remaining seconds, e.g. 125000 ms gives 2 minutes and 125 -
            // 120 = 5 seconds, shown as 2m 5s.
            if(millis < 60000) {
               tvTimeTaken.setText(AppUtils.fromHtmlCompat(String.format("<b>Time Taken:</b> %ds", TimeUnit.MILLISECONDS.toSeconds(millis))));
            }
            else if(millis < 3600000) {
               tvTimeTaken.setText(AppUtils.fromHtmlCompat(String.format("<b>Time Taken:</b> %dm %ds",
                   TimeUnit.MILLISECONDS.toMinutes(millis),
                   TimeUnit.MILLISECONDS.toSeconds(millis) -
                       TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
               )));
            }
            else if(millis >= 3600000) {
               // Example: 3725000 ms gives toHours 1, then toMinutes 62 - 60 = 2, then toSeconds
               // 3725 - 3720 = 5, shown as 1h 2m 5s.
               tvTimeTaken.setText(AppUtils.fromHtmlCompat(String.format("<b>Time Taken:</b> %dh %dm %ds",
                   TimeUnit.MILLISECONDS.toHours(millis),
                   TimeUnit.MILLISECONDS.toMinutes(millis) -
                       TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                   TimeUnit.MILLISECONDS.toSeconds(millis) -
                       TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
               )));
            }
         }
         else
            tvTimeTaken.setText(AppUtils.fromHtmlCompat("<b>Time Taken:</b> 0 s"));

         // The average time is shown as its raw string with no unit conversion, unlike the time
         // taken.
         if(!TextUtils.isEmpty(question.getAvgTime()) && !question.getAvgTime().equalsIgnoreCase("0"))
            tvAvgTimeTaken.setText(AppUtils.fromHtmlCompat(String.format("<b>Average Time Taken:</b> %s", question.getAvgTime())));
         else
            tvAvgTimeTaken.setText(AppUtils.fromHtmlCompat("<b>Average Time Taken:</b> 0 s"));

         // The solution gets the same stylesheet link, colour style, image sizing and "#0;" repair
         // as the question, plus a 1.5 line height for paragraphs; with no solution, both its
         // heading and its WebView are hidden.
         if (!TextUtils.isEmpty(question.getSol())) {
            String solution = question.getSol();
            solution = solution.replaceAll("<img ", "<img style='max-width: 100%; background-color:#FFFFFF' ");
            solution = "<link rel='stylesheet' type='text/css' href='solution.css' />" + "<style> p {\n" +
                "  line-height: 1.5;\n" +
                "} body {color: "+textColor+"; background-color: "+backgroundColor+";}</style>" + solution;
            String mime = "text/html; charset=utf-8";
            String encoding = "UTF-8";
            solution = solution.replace("#0;", "#000;");
            wvSolution.loadDataWithBaseURL("file:///android_asset/", solution, mime, encoding, "");
            wvSolution.setVisibility(View.VISIBLE);
            tvSolution.setVisibility(View.VISIBLE);
         } else {
            tvSolution.setVisibility(View.GONE);
            wvSolution.setVisibility(View.GONE);
         }

         // State 5 shows only the marks gained, 55 only the marks lost, and 9 both; any other
         // state leaves both views as the layout defines them.
         switch (question.getState()) {
            case 5:
               if (!TextUtils.isEmpty(question.getMarks())) {
                  tvPositive.setVisibility(View.VISIBLE);
                  tvPositive.setText(String.format("+%s", question.getMarks()));
               } else
                  tvPositive.setVisibility(View.GONE);
               tvNegative.setVisibility(View.GONE);
               break;
            case 55:
               if (!TextUtils.isEmpty(question.getNegative())) {
                  tvNegative.setVisibility(View.VISIBLE);
                  tvNegative.setText(String.format("-%s", question.getNegative()));
               } else
                  tvNegative.setVisibility(View.GONE);
               tvPositive.setVisibility(View.GONE);
               break;
            case 9:
               if (!TextUtils.isEmpty(question.getMarks())) {
                  tvPositive.setVisibility(View.VISIBLE);
                  tvPositive.setText(String.format("+%s", question.getMarks()));
               } else
                  tvPositive.setVisibility(View.GONE);
               if (!TextUtils.isEmpty(question.getNegative())) {
                  tvNegative.setVisibility(View.VISIBLE);
                  tvNegative.setText(String.format("-%s", question.getNegative()));
               } else
                  tvNegative.setVisibility(View.GONE);
               break;
         }

         // Opens a dialog with a free-text field and checkable reasons; the report is sent only
         // when at least one reason is checked or some text is typed.
         tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               View v = View.inflate(context, R.layout.dialog_answer, null);
               final EditText etUserInput = v.findViewById(R.id.etUserInput);
               etUserInput.setHint("Please explain the error");
               AlertDialog.Builder builder = new AlertDialog.Builder(context);
               builder.setTitle("Report error in this question");
               builder.setView(v);
               // The checked array has four entries, matching the four positions read back in the
               // positive handler.
               builder.setMultiChoiceItems(DateFormats.REPORT_ERROR_OPTIONS, new boolean[]{false, false, false, false}, null);
               // No listener is set here; a real one is attached in onShow so that a click does
               // not auto-dismiss the dialog, and empty input can keep it open.
               builder.setPositiveButton(R.string.ok, null);
               builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int whichButton) {
                     dialog.dismiss();
                  }
               });

               // Back press and outside touches do not close it; only the buttons do.
               builder.setCancelable(false);
               final AlertDialog dialog = builder.create();
               dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                  @Override
                  public void onShow(DialogInterface dialogInter) {
                     dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           // Builds the checked reasons, each followed by a comma, then a space
                           // and the trimmed text. For example, with the first and third reasons
                           // and text "typo", it gives those two reason texts with commas, then "
                           // typo". With nothing checked and no text it gives " ", which trims to
                           // empty and leads to the toast.
                           String selected = "";
                           SparseBooleanArray checked = dialog.getListView().getCheckedItemPositions();
                           if (checked.get(0)) {
                              selected = selected + DateFormats.REPORT_ERROR_OPTIONS[0] + ",";
                           }
                           if (checked.get(1)) {
                              selected = selected + DateFormats.REPORT_ERROR_OPTIONS[1] + ",";
                           }
                           if (checked.get(2)) {
                              selected = selected + DateFormats.REPORT_ERROR_OPTIONS[2] + ",";
                           }
                           if (checked.get(3)) {
                              selected = selected + DateFormats.REPORT_ERROR_OPTIONS[3] + ",";

                           }
                           if(!selected.isEmpty()) {
                              Bundle bundle = new Bundle();
                              bundle.putString("Problem_Reported", selected);
                           }
                           selected = selected + " " + etUserInput.getText().toString().trim();
                           if (!selected.trim().isEmpty()) {
                              // The thanks toast and the dismissal happen before the request is
                              // sent, and both callbacks leave the reply unused.
                              Toast.makeText(context, "Thank you for reporting. \nWe will be asking the teacher to check this again in the next 7 days.", Toast.LENGTH_LONG).show();
                              dialog.dismiss();

                              CommonParams params = new CommonParams.Builder()
                                  .add("token", userSession.getToken())
                                  .add("apiKey", "YOUR_API_KEY")
                                  .add("QuestionId", question.getId())
                                  .add("ErrorMessage", selected)
                                  .build();

                              // The casts of context to Activity here and in the other handlers
                              // throw ClassCastException if the adapter was built with a
                              // non-Activity Context.
                              RestClient.getNewApiInterface().reportQuestion(params.getMap()).enqueue(new ResponseResolver<StatusMessage>((Activity) context,
                                  true, true, "Test_ReportQuestion", params.toString()) {
                                 @Override
                                 public void success(StatusMessage commonResponse) {

                                 }

                                 @Override
                                 public void failure(APIError error) {

                                 }
                              });
                           } else {
                              Toast.makeText(context, "Please select an option", Toast.LENGTH_SHORT).show();
                           }
                        }
                     });
                  }
               });
               // Showing a dialog for an Activity that is finishing would fail, so the dialog is
               // skipped then.
               if (!((Activity) context).isFinishing())
               dialog.show();
            }
         });

         // Asks the server to open a discussion for this question and branches on the reply's
         // blocked flag.
         tvDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               CommonParams params = new CommonParams.Builder()
                   .add("token", userSession.getToken())
                   .add("apiKey", "YOUR_API_KEY")
                   .add("QuizId", quizId)
                   .add("QuestionId", question.getId())
                   .build();
               FirebaseAnalytics.getInstance(context).logEvent("TestResultScr_discuss_question_click",null);
               RestClient.getNewApiInterface().discussQuestion(params.getMap()).enqueue(new ResponseResolver<StatusMessage>((Activity) context, true, true, "Forum_DiscussQuestion", params.toString()) {
                  @Override
                  public void success(final StatusMessage message) {
                     // A blocked reply whose message contains "href" gets a dialog whose button
                     // opens that HTML link; any other blocked reply shows the message in a plain
                     // OK dialog.
                     if (message.isBlocked()) {
                        final String text = message.getMessage();
                        if (!TextUtils.isEmpty(text) && text.contains("href")) {
                           final View myView = View.inflate(context, R.layout.dialog_question_already_posted, null);
                           final CardView cvViewQuestion = myView.findViewById(R.id.cvViewQuestion);
                           AlertDialog.Builder builder = new AlertDialog.Builder(context);
                           builder.setView(myView);
                           builder.setCancelable(true);
                           final AlertDialog alertDialog = builder.create();
                           cvViewQuestion.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                 try {
                                    alertDialog.dismiss();
                                    AppUtils.openHtmlLink(text, (Activity) context);
                                 } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                 }
                              }
                           });
                           try {
                              // The reply arrives asynchronously, possibly after the screen is
                              // gone, so showing is skipped for a finishing or destroyed Activity,
                              // and any exception from show is only logged.
                              if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
                              alertDialog.show();
                           } catch (Exception e) {
                              e.printStackTrace();
                           }
                        } else {
                           CommonDialog.getInstance((Activity) context).showDialog(null, message.getMessage(), "OK", true, new CommonDialog.DialogCallback() {
                              @Override
                              public void onPositiveClick() {
                              }
                           });
                        }
                     } else {
                        // A reply that is not blocked offers to open the new forum post only when
                        // it carries a forum id; with no id, nothing is shown.
                        if(!TextUtils.isEmpty(message.getForumId()))
                           CommonDialog2.getInstance((Activity) context).showDialog(null, context.getString(R.string.discuss_test_que_success), context.getString(R.string.view), context.getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
                              @Override
                              public void onNegativeClick() {
                              }

                              @Override
                              public void onPositiveClick() {
                                 CourseNavigator.openForumPost(context, message.getForumId(), false);
                              }
                           });
                     }
                  }

                  @Override
                  public void failure(APIError error) {

                  }
               });
            }
         });

         // The question counts as marked only when the flag is "1"; null, empty or any other value
         // shows the mark-for-review label.
         if (!TextUtils.isEmpty(question.getMarked()) && question.getMarked().equalsIgnoreCase("1")) {
            tvMark.setText(R.string.un_mark);
         } else {
            tvMark.setText(R.string.mark_for_review);
         }

         tvMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Changes the flag and label before the request so the change shows at once; the
               // old values are saved first so a failure can restore them. selectedValue stays 1
               // unless the un-mark branch sets it to 0.
               int selectedValue = 1;
               final String previousMarked = question.getMarked();
               final CharSequence previousLabel = tvMark.getText();
               // Both branches compare the label with literal text, so they rely on
               // R.string.mark_for_review reading "Mark for review" (any case) and
               // R.string.un_mark reading exactly "Un-mark".
               if (tvMark.getText().toString().equalsIgnoreCase("Mark for review")) {
                  question.setMarked("1");
                  tvMark.setText(R.string.un_mark);
               } else if (tvMark.getText().equals("Un-mark")) {
                  question.setMarked("0");
                  tvMark.setText(R.string.mark_for_review);
                  selectedValue = 0;
               }
               CommonParams params = new CommonParams.Builder()
                   .add("quizid", quizId)
                   .add("QuestionId", question.getId())
                   .add("selectedValue", selectedValue)
                   .add("token", userSession.getToken())
                   .add("apiKey", "YOUR_API_KEY")
                   .build();
               RestClient.getNewApiInterface().markForReview(params.getMap()).enqueue(new ResponseResolver<StatusMessage>((Activity) context, "Test_OneTime_SaveQuestionsAnswerMarkForReview", params.toString()) {
                  @Override
                  public void success(StatusMessage commonResponse) {
                     // Rebinds the rows so the group row's mark icon follows the new flag.
                     notifyDataSetChanged();
                  }

                  @Override
                  public void failure(APIError error) {
                     // Restores both the model flag and the label so they match the state from
                     // before the click.
                     question.setMarked(previousMarked);
                     tvMark.setText(previousLabel);
                  }
               });
            }
         });
      } else {
         // Details are missing: shows the spinner and fetches this question's details. The views
         // captured here are the ones updated when the reply arrives.
         rlPlaceholder.setVisibility(View.VISIBLE);
         progressWheel.startSpinning();
         tvPlaceholder.setText(R.string.loading);

         CommonParams params = new CommonParams.Builder()
                 .add("QuestionId", question.getId())
                 .add("token", userSession.getToken())
                 .add("apiKey", "YOUR_API_KEY")
                 .build();

         RestClient.getNewApiInterface()
                 .getSolutionPerQuestion(params.getMap())
                 .enqueue(new ResponseResolver<Question>((Activity) context, "Test_Solutions_PerQuestion", params.toString()) {
                    @Override
                    public void success(Question q) {
                       // The reply is applied only when its id is non-empty and equals this
                       // question's id; otherwise the placeholder stays and shows an error.
                       if (!TextUtils.isEmpty(q.getId()) && q.getId().equalsIgnoreCase(question.getId())) {
                          rlPlaceholder.setVisibility(View.GONE);
                          progressWheel.stopSpinning();
                          // Copies only the display fields; the answers, state, marked flag and
                          // time taken stay as they were in the list.
                          question.setTitle(q.getTitle());
                          question.setA(q.getA());
                          question.setB(q.getB());
                          question.setC(q.getC());
                          question.setD(q.getD());
                          question.setE(q.getE());
                          question.setMarks(q.getMarks());
                          question.setNegative(q.getNegative());
                          question.setAvgTime(q.getAvgTime());
                          question.setSol(q.getSol());

                          // If the fetched title is non-empty, the next bind takes the loaded
                          // branch; the listener receives the same updated object the list holds.
                          notifyDataSetChanged();
                          if (listener != null)
                             listener.onSolutionUpdated(question.getId(), question);

                       } else {
                          rlPlaceholder.setVisibility(View.VISIBLE);
                          progressWheel.stopSpinning();
                          tvPlaceholder.setText(R.string.something_went_wrong);
                       }
                    }

                    @Override
                    public void failure(APIError error) {
                       rlPlaceholder.setVisibility(View.VISIBLE);
                       // Leaves the placeholder visible with the server's error text in place of
                       // the loading message.
                       tvPlaceholder.setText(error.getMessage());
                       progressWheel.stopSpinning();
                    }
                 });
      }
      return fullView;
   }

   /**
    * Reuses convertView, so each field on the row is set again on every call to avoid showing data
    * from an earlier question.
    */
   @Override
   public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      View fullView = convertView;
      if (convertView == null) {
         fullView = LayoutInflater.from(context).inflate(R.layout.item_view_solution_group, parent, false);
      }

      final TextView tvQuestionNumber = fullView.findViewById(R.id.tvQuestionNumber);
      TextView tvTimeTaken = fullView.findViewById(R.id.tvTimeTaken);
      TextView tvState = fullView.findViewById(R.id.tvQuestionState);

      final Question question = getGroup(groupPosition);
      tvQuestionNumber.setText(String.format(Locale.CANADA, "Question %s", question.getOrder()));
      if(question.getQuestionDifficultyLevel() > 0) {
         // setText comes before the appends, so a reused row never keeps time text from the
         // question it showed before.
         tvTimeTaken.setText(AppUtils.getDifficultyLabel(question.getQuestionDifficultyLevel()));
         if(!TextUtils.isEmpty(question.getTimeTaken()) && !question.getTimeTaken().equalsIgnoreCase("0")) {
            // As in the child view, the time may have a fractional part, so it is parsed as a
            // double and truncated.
            long millis = (long) Double.parseDouble(question.getTimeTaken());
            // Uses the same thresholds as the child view, e.g. 59999 ms prints " | 59s" after the
            // difficulty label.
            if(millis < 60000) {
               tvTimeTaken.append(String.format(" | %ds", TimeUnit.MILLISECONDS.toSeconds(millis)));
            }
            else if(millis < 3600000) {
               tvTimeTaken.append(String.format(" | %dm %ds",
                   TimeUnit.MILLISECONDS.toMinutes(millis),
                   TimeUnit.MILLISECONDS.toSeconds(millis) -
                       TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
               ));
            }
            else if(millis >= 3600000) {
               tvTimeTaken.append(String.format(" | %dh %dm %ds",
                   TimeUnit.MILLISECONDS.toHours(millis),
                   TimeUnit.MILLISECONDS.toMinutes(millis) -
                       TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                   TimeUnit.MILLISECONDS.toSeconds(millis) -
                       TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
               ));
            }
         }
         else {
            tvTimeTaken.append(" | " +context.getString(R.string.zero_s));
         }
      }
      else if(!TextUtils.isEmpty(question.getTimeTaken()) && !question.getTimeTaken().equalsIgnoreCase("0")) {
         // Without a positive difficulty level, the time alone replaces the text.
         long millis = (long) Double.parseDouble(question.getTimeTaken());
         if(millis < 60000) {
            tvTimeTaken.setText(String.format("%ds", TimeUnit.MILLISECONDS.toSeconds(millis)));
         }
         else if(millis < 3600000) {
            tvTimeTaken.setText(String.format("%dm %ds",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
            ));
         }
         else if(millis >= 3600000) {
            tvTimeTaken.setText(String.format("%dh %dm %ds",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
            ));
         }
      }
      else
         tvTimeTaken.setText(R.string.zero_s);
      // Any state other than 5 and 55, including 9, is labelled as not attempted in grey.
      if(question.getState() == 5) {
         tvState.setText(R.string.correct);
         tvState.setTextColor(ContextCompat.getColor(context, R.color.correct_green));
      } else if(question.getState() == 55) {
         tvState.setText(R.string.incorrect);
         tvState.setTextColor(ContextCompat.getColor(context, R.color.incorrect_red));
      } else {
         tvState.setText(R.string.not_attempted);
         tvState.setTextColor(ContextCompat.getColor(context, R.color.gray));
      }

      int drawableId = R.drawable.ic_keyboard_arrow_down_24dp;
      if (isExpanded)
         drawableId = R.drawable.ic_keyboard_arrow_up_24dp;

      // A resource id of 0 means no drawable, so unmarked rows show only the arrow.
      int imgMark = 0;
      if(!TextUtils.isEmpty(question.getMarked()) && question.getMarked().equalsIgnoreCase("1")) {
         imgMark = R.drawable.ic_mark_question_15dp;
      }
      // The relative variant puts the mark icon at the start and the arrow at the end, mirrored in
      // right-to-left layouts.
      tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(imgMark, 0, drawableId, 0);

      return fullView;
   }

   @Override
   public boolean isChildSelectable(int groupPosition, int childPosition) {
      // Children are selectable so the expanded review can receive touches.
      return true;
   }

   /**
    * Called after a successful lazy load with the question's id and the same Question object the
    * adapter holds, already updated.
    */
   public interface SolutionUpdateListener {
      void onSolutionUpdated(String questionId, Question question);
   }
}
