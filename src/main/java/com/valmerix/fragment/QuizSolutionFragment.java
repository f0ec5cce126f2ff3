/*
 * Loads a quiz's questions together with the user's answers, marks each question as correct,
 * incorrect or unattempted, and shows them in an expandable list that radio buttons can filter.
 * Two lists are kept. allQuestions holds every marked question in quiz order. filteredQuestions,
 * which the adapter displays, is rebuilt from allQuestions whenever the filter changes. After each
 * successful fetch, loadSolutions fills both lists, sets which filter buttons are visible from the
 * counts, and checks the All button. Edits reported by the adapter are copied into both lists, so
 * a later filter change does not bring back old versions.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.QuestionSolutionAdapter;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Question;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class QuizSolutionFragment extends Fragment {
    private RadioGroup filterGroup;
    private ExpandableListView solutionsList;
    private QuestionSolutionAdapter adapter;
    private String quizId = "";
    private ArrayList<Question> filteredQuestions, allQuestions;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressWheel progressWheel;
    private RadioButton allRadio, correctRadio, incorrectRadio, unattemptedRadio;
    private RelativeLayout placeholderLayout;
    private TextView placeholderText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_solution, container, false);
        if (getArguments() != null) {
            // With no argument the id stays empty; it is sent as QuizId and also handed to the
            // adapter.
            quizId = getArguments().getString("quizId", "");
        }

        //SwipeRefreshLayout
        swipeRefresh = view.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSolutions();
            }
        });

        progressWheel = view.findViewById(R.id.progress_wheel);
        placeholderLayout = view.findViewById(R.id.rlPlaceholder);
        placeholderText = view.findViewById(R.id.tvPlaceholder);

        filterGroup = view.findViewById(R.id.rgFilter);
        allRadio = view.findViewById(R.id.rbAll);
        correctRadio = view.findViewById(R.id.rbCorrect);
        incorrectRadio = view.findViewById(R.id.rbIncorrect);
        unattemptedRadio = view.findViewById(R.id.rbUnattempted);
        // This listener reads solutionsList and both question lists, which are assigned further
        // down in onCreateView.
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                QuestionSolutionAdapter mySolutionAdapter = (QuestionSolutionAdapter) solutionsList.getExpandableListAdapter();
                if (mySolutionAdapter == null) {
                    return;
                }

                //For Closing All Expanded Group Items
                for (int i = 0; i < mySolutionAdapter.getGroupCount(); i++) {
                    solutionsList.collapseGroup(i);
                }

                // Each filter rebuilds filteredQuestions from allQuestions using the state that
                // loadSolutions sets: 5 for a matching answer, 55 for a non-matching one and 9 for
                // no answer. An id outside the four buttons leaves the list unchanged before the
                // notify.
                switch (selectedId) {
                    case R.id.rbAll :
                        filteredQuestions.clear();
                        filteredQuestions.addAll(allQuestions);
                        break;
                    case R.id.rbCorrect :
                        filteredQuestions.clear();
                        for (Question question: allQuestions) {
                            if (question.getState() == 5) {
                                filteredQuestions.add(question);
                            }
                        }
                        break;
                    case R.id.rbIncorrect :
                        filteredQuestions.clear();
                        for (Question question: allQuestions) {
                            if (question.getState() == 55) {
                                filteredQuestions.add(question);
                            }
                        }
                        break;
                    case R.id.rbUnattempted :
                        filteredQuestions.clear();
                        for (Question question: allQuestions) {
                            if (question.getState() == 9) {
                                filteredQuestions.add(question);
                            }
                        }
                        break;
                }
                adapter.notifyDataSetChanged();
            }
        });

        filteredQuestions = new ArrayList<>();
        allQuestions = new ArrayList<>();
        solutionsList = view.findViewById(R.id.elvSolutions);
        adapter = new QuestionSolutionAdapter(getActivity(), filteredQuestions, quizId);
        // Updated questions replace entries with a case-insensitively equal id in both lists, and
        // entries with an empty id never match. The adapter is not notified here.
        adapter.setListener(new QuestionSolutionAdapter.SolutionUpdateListener() {
            @Override
            public void onSolutionUpdated(String questionId, Question updatedQuestion) {
                for (int i = 0; i < filteredQuestions.size(); i++) {
                    Question nextQuestion = filteredQuestions.get(i);
                    if (!TextUtils.isEmpty(nextQuestion.getId()) && questionId.equalsIgnoreCase(nextQuestion.getId()))
                    {
                        filteredQuestions.set(i, updatedQuestion);
                    }
                }
                for (int i = 0; i < allQuestions.size(); i++) {
                    Question nextQuestion = allQuestions.get(i);
                    if (!TextUtils.isEmpty(nextQuestion.getId()) && questionId.equalsIgnoreCase(nextQuestion.getId()))
                    {
                        allQuestions.set(i, updatedQuestion);
                    }
                }
            }
        });
        solutionsList.setAdapter(adapter);

        loadSolutions();
        return view;
    }

    private void loadSolutions() {
        // The spinner and quote are shown only when nothing is listed yet. A swipe refresh over
        // existing questions relies on the refresh indicator instead.
        if (filteredQuestions.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(AppUtils.getNextQuote(getActivity()));
            progressWheel.startSpinning();
            progressWheel.setVisibility(View.VISIBLE);
        }

        UserSessionStore userSessionStore = UserSessionStore.getInstance(getActivity());
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSessionStore.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("QuizId", quizId)
                .build();
        RestClient.getNewApiInterface().getQuizSolutions(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<Question>>(getActivity(), "Test_Solutions", commonParams.toString()) {
            @Override
            public void success(ArrayList<Question> questions) {
                // A null or empty response shows the no-solutions text and leaves both lists and
                // the filter buttons as they were.
                if (questions != null && questions.size() != 0) {
                    //Mark State
                    int correctCount = 0, incorrectCount = 0, unattemptedCount = 0;
                    for (Question question: questions) {
                        String userAnswer = question.getUserAnswer();
                        int answerType = question.getAnswerType();
                        // An empty answer or "N", in any case, counts as unattempted; any other
                        // value is marked according to the answer type.
                        boolean isAttempted = true;
                        if (TextUtils.isEmpty(userAnswer) || userAnswer.equalsIgnoreCase("N")) {
                            isAttempted = false;
                        }
                        if (isAttempted) {
                            // Types 1 to 3 compare text ignoring case, so "b" matches "B". An
                            // attempted question of any type other than 1 to 5 keeps its current
                            // state and adds to no count.
                            if (answerType == 1 || answerType == 2 || answerType == 3) {
                                if (userAnswer.equalsIgnoreCase(question.getAnswer())) {
                                    question.setState(5);
                                    correctCount += 1;
                                } else {
                                    question.setState(55);
                                    incorrectCount += 1;
                                }
                            }
                            else if (answerType == 4) {
                                // Type 4 compares numbers, so "12" and "12.0" both parse to 12.0
                                // and count as correct. Any value that isNumeric rejects becomes
                                // 0, so a non-numeric answer is marked correct when the key also
                                // becomes 0.
                                double answer = AppUtils.isNumeric(question.getAnswer()) ? Double.parseDouble(question.getAnswer()) : 0;
                                double userValue = AppUtils.isNumeric(userAnswer) ? Double.parseDouble(userAnswer) : 0;
                                if (userValue == answer) {
                                    question.setState(5);
                                    correctCount += 1;
                                } else {
                                    question.setState(55);
                                    incorrectCount += 1;
                                }
                            }
                            else if (answerType == 5) {
                                // Type 5 reads the key as "min,max" and counts an answer as
                                // correct when min ≤ value ≤ max. For example, with key "2.5,3.5",
                                // an answer of "3" is correct and "4" is not. A key without a
                                // comma gives a max of 0, so only values between min and 0 pass.
                                String[] answer = question.getAnswer().split(",");
                                double minValue = AppUtils.isNumeric(answer[0]) ? Double.parseDouble(answer[0]) : 0;
                                double maxValue = answer.length > 1 && AppUtils.isNumeric(answer[1]) ? Double.parseDouble(answer[1]) : 0;
                                double userValue = AppUtils.isNumeric(userAnswer) ? Double.parseDouble(userAnswer) : 0;
                                if (minValue <= userValue && maxValue >= userValue) {
                                    question.setState(5);
                                    correctCount += 1;
                                } else {
                                    question.setState(55);
                                    incorrectCount += 1;
                                }
                            }
                        } else {
                            question.setState(9);
                            unattemptedCount += 1;
                        }
                    }

                    // Questions are sorted by getOrder ascending after marking. Collections.sort
                    // is stable, so questions with equal order keep their response order.
                    Collections.sort(questions, new Comparator<Question>() {
                        @Override
                        public int compare(Question question1, Question question2) {
                            return Integer.compare(question1.getOrder(), question2.getOrder());
                        }
                    });

                    // Filter button visibility follows the counts. With no unattempted questions,
                    // the whole group is hidden unless both correct and incorrect exist, since a
                    // single non-empty category would filter to the same list as All. With
                    // unattempted questions, an empty Correct or Incorrect button is hidden, and
                    // the group is hidden when both are empty.
                    if (unattemptedCount == 0) {
                        unattemptedRadio.setVisibility(View.GONE);
                        if (correctCount == 0 && incorrectCount != 0) {
                            filterGroup.setVisibility(View.GONE);
                        } else if (correctCount == 0 && incorrectCount == 0) {
                            filterGroup.setVisibility(View.GONE);
                        } else if (correctCount != 0 && incorrectCount == 0) {
                            filterGroup.setVisibility(View.GONE);
                        } else if (correctCount != 0 && incorrectCount != 0) {
                            correctRadio.setVisibility(View.VISIBLE);
                            incorrectRadio.setVisibility(View.VISIBLE);
                        }
                    } else {
                        unattemptedRadio.setVisibility(View.VISIBLE);
                        if (correctCount == 0 && incorrectCount != 0) {
                            correctRadio.setVisibility(View.GONE);
                        } else if (correctCount == 0 && incorrectCount == 0) {
                            filterGroup.setVisibility(View.GONE);
                        } else if (correctCount != 0 && incorrectCount == 0) {
                            incorrectRadio.setVisibility(View.GONE);
                        } else if (correctCount != 0 && incorrectCount != 0) {
                            correctRadio.setVisibility(View.VISIBLE);
                            incorrectRadio.setVisibility(View.VISIBLE);
                        }
                    }

                    // Both lists receive the same question objects, so the states set above are
                    // shared between them; only which objects each list holds differs.
                    filteredQuestions.clear();
                    filteredQuestions.addAll(questions);

                    allQuestions.clear();
                    allQuestions.addAll(questions);

                    adapter.notifyDataSetChanged();
                    // Keep only one group expanded at a time
                    solutionsList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        @Override
                        public void onGroupExpand(int groupPosition) {
                            QuestionSolutionAdapter mySolutionAdapter = (QuestionSolutionAdapter) solutionsList.getExpandableListAdapter();
                            if (mySolutionAdapter == null) {
                                return;
                            }
                            for (int i = 0; i < mySolutionAdapter.getGroupCount(); i++) {
                                if (i != groupPosition) {
                                    solutionsList.collapseGroup(i);
                                }
                            }
                        }
                    });

                    // If All was not already checked, this fires the filter listener, which
                    // collapses the groups and refills filteredQuestions from allQuestions.
                    allRadio.setChecked(true);
                    // Simulates a click on position 0, passing the first child view currently laid
                    // out.
                    solutionsList.performItemClick(solutionsList.getChildAt(0), 0, solutionsList.getItemIdAtPosition(0));
                    placeholderText.setText("");
                    placeholderLayout.setVisibility(View.GONE);
                } else {
                    placeholderLayout.setVisibility(View.VISIBLE);
                    placeholderText.setText(R.string.no_solutions_found);
                }
                swipeRefresh.setRefreshing(false);
                progressWheel.stopSpinning();
                progressWheel.setVisibility(ProgressWheel.GONE);
            }

            // On failure both lists and any questions on screen stay as they were; only the
            // placeholder text changes to the error message.
            @Override
            public void failure(APIError error) {
                swipeRefresh.setRefreshing(false);
                placeholderText.setText(error.getMessage());
                progressWheel.stopSpinning();
                progressWheel.setVisibility(ProgressWheel.GONE);
            }
        });
    }

    public static QuizSolutionFragment newInstance(Bundle bundle) {
        QuizSolutionFragment fragment = new QuizSolutionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
