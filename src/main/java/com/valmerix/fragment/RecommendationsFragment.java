/*
 * Shows two lists of content items, recommended and trending, first from JSON strings in the
 * fragment arguments and later from the server when the user pulls to refresh. onCreateView parses
 * the arguments with Gson, builds the list adapters, wires the refresh listener and the two header
 * cards, and decides from default shared preferences and the stored user data whether to show a
 * subscription banner. Each pull fires two independent requests. apiCallForRecommendations ends
 * the refresh indicator and switches between the recommended section and an empty view.
 * loadTrendingContent only shows or hides the trending section. Item clicks in any list open
 * ContentPageActivity with the item's id and type, and the header cards ask the host
 * RecommendedDocActivity to change page.
 */
package com.valmerix.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.ContentAdapter;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.databinding.RecommendationsFragmentBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RecommendationsFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView and read later by the network callbacks when their responses
     * arrive.
     */
    private RecommendationsFragmentBinding binding;
    private FirebaseAnalytics analytics;
    /**
     * Created in onCreateView; both request methods read its token, so they can only run after the
     * view has been created.
     */
    private UserSessionStore userSession;
    /**
     * Parsed from the "recommended_content" argument; the argument-based click handler indexes
     * into this same list, so its positions match the adapter built from it.
     */
    ArrayList<Content> recommendedContent;
    ArrayList<Content> trendingContent;

    /**
     * Builds a parameter map with the session token and API key and enqueues the request; the
     * result arrives later on the ResponseResolver success or failure callback.
     */
    private void apiCallForRecommendations() {
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getRecommendations(params.getMap())
                .enqueue(new ResponseResolver<Recommendation>(getActivity(), "Recommendations", params.toString()) {
                    @Override
                    public void success(final Recommendation recommendation) {
                        // The refresh indicator is cleared here and in failure, so a pull ends
                        // when this request finishes, whether or not the trending request has
                        // finished.
                        binding.swipeRefreshLayout.setRefreshing(false);
                        // A null or empty list takes the else branch; for example a response with
                        // zero items hides the section and shows the empty view.
                        if(recommendation.getContent()!=null && recommendation.getContent().size() != 0) {
                            binding.recommendedSection.setVisibility(View.VISIBLE);
                            binding.emptyRecommendationsView.setVisibility(View.GONE);
                            binding.recommendationsInfoView.setVisibility(View.VISIBLE);
                            // A new layout manager and adapter are attached on every successful
                            // response, replacing whatever onCreateView installed from the
                            // arguments.
                            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            binding.recommendedList.setLayoutManager(linearLayoutManager);
                            binding.recommendedList.setAdapter(new ContentAdapter(getActivity(), recommendation.getContent(), false, new ItemClickListener() {
                                @Override
                                public void onItemClick(final View v, final int position) {
                                    analytics.logEvent("LearnScr_headerDocVidScr_recommend_click", null);
                                    // Reads from the response's list captured by this closure
                                    // rather than the recommendedContent field, so the position
                                    // refers to the list this adapter was built from.
                                    Content video = recommendation.getContent().get(position);
                                    Intent intent = new Intent(getActivity(), ContentPageActivity.class);
                                    Bundle bundle = new Bundle();
                                    // ContentPageActivity receives the id under "conId" and the
                                    // type under "contentType"; items from server responses carry
                                    // no "click_src_name" extra.
                                    bundle.putLong("conId", video.getConId());
                                    bundle.putString("contentType", video.getType());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }));
                        }
                        else{
                            // The empty view is shown here and hidden again when a later refresh
                            // returns a non-empty list.
                            binding.recommendedSection.setVisibility(View.GONE);
                            binding.emptyRecommendationsView.setVisibility(View.VISIBLE);
                            binding.recommendationsInfoView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // On failure the section keeps whatever it showed before; only the refresh
                        // indicator is cleared.
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
    /**
     * Fetches the trending list with the same token and key; it never touches the refresh
     * indicator, which apiCallForRecommendations alone controls.
     */
    private void loadTrendingContent() {
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .build();
        RestClient.getNewApiInterface().getTrendingContent(params.getMap())
                .enqueue(new ResponseResolver<ArrayList<Content>>(getActivity(), "TrendingContent", params.toString()) {
                    @Override
                    public void success(final ArrayList<Content> videos) {
                        // A null or empty list hides the trending section, even if the
                        // argument-based list was showing it.
                        if(videos!=null && videos.size() != 0) {
                            binding.trendingSection.setVisibility(View.VISIBLE);
                            binding.trendingList.setLayoutManager(new LinearLayoutManager(getActivity()));
                            binding.trendingList.setAdapter(new ContentAdapter(getActivity(), videos,false, new ItemClickListener() {
                                @Override
                                public void onItemClick(final View v, final int position) {
                                    analytics.logEvent("LearnScr_headerDocVidScr_popular", null);
                                    Content video = videos.get(position);
                                    Intent intent = new Intent(getActivity(), ContentPageActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("conId", video.getConId());
                                    bundle.putString("contentType", video.getType());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }));
                        }
                        else
                            binding.trendingSection.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(APIError error) {
                        // Any failure hides the whole trending section, including a list shown
                        // earlier from the arguments.
                        binding.trendingSection.setVisibility(View.GONE);
                    }
                });
    }

    // Newinstance constructor for creating fragment with arguments
    public static RecommendationsFragment newInstance(Bundle  bundle) {
        // The bundle is expected to carry "recommended_content" and "trending_content" as JSON
        // arrays of Content; a missing key falls back to an empty array in onCreateView.
        RecommendationsFragment fragmentFirst = new RecommendationsFragment();
        fragmentFirst.setArguments(bundle);
        return fragmentFirst;
    }

    @Override
    public void onClick(View v) {
        // Each header card logs its analytics event and then asks the host to select a page; the
        // cast requires a RecommendedDocActivity host, and the null check skips the switch when
        // the fragment is detached.
        if(v.getId() == R.id.cvViewedVideoDocs) {
            analytics.logEvent("LearnScr_headerDocVidScr_recomm_viewed", null);
            if(getActivity()!=null)
                ((RecommendedDocActivity) getActivity()).selectPage(1);
        }
        else if(v.getId() == R.id.cvSavedVideoDocs) {
            analytics.logEvent("LearnScr_headerDocVidScr_recomm_saved", null);
            if(getActivity()!=null)
                ((RecommendedDocActivity) getActivity()).selectPage(2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of this binding is a SwipeRefreshLayout, which is returned as the fragment's
        // view.
        binding = RecommendationsFragmentBinding.inflate(getLayoutInflater());
        SwipeRefreshLayout rootView = binding.getRoot();
        analytics = FirebaseAnalytics.getInstance(getActivity());
        userSession = new UserSessionStore(getActivity());
        Gson gson = new Gson();
        // Gson serializes an empty list as "[]", so without arguments both lists parse to empty
        // and neither section is made visible below.
        String recommendedJson = gson.toJson(new ArrayList<Content>());
        String trendingJson = gson.toJson(new ArrayList<Content>());
        if (getArguments() != null){
            recommendedJson = getArguments().getString("recommended_content", gson.toJson(new ArrayList<Content>()));
            trendingJson = getArguments().getString("trending_content", gson.toJson(new ArrayList<Content>()));
        }
        // The TypeToken keeps the generic ArrayList<Content> type so Gson builds Content objects
        // for each element.
        Type recommendedContentType = new TypeToken<ArrayList<Content>>() {}.getType();
        Type trendingContentType = new TypeToken<ArrayList<Content>>() {}.getType();
        // fromJson can return null, for example for the JSON literal null, which the null checks
        // before each size() call guard against.
        recommendedContent = gson.fromJson(recommendedJson, recommendedContentType);
        trendingContent = gson.fromJson(trendingJson, trendingContentType);

        // Turning off nested scrolling leaves scroll gestures to the outer scroll parent, so both
        // lists move with the page instead of scrolling on their own.
        binding.recommendedList.setNestedScrollingEnabled(false);
        binding.trendingList.setNestedScrollingEnabled(false);

        // A pull starts both requests at once; they complete independently and in either order.
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                apiCallForRecommendations();
                loadTrendingContent();
            }
        });

        // An empty parsed list changes nothing here, so the section keeps its inflated visibility
        // until a refresh shows it.
        if(recommendedContent!=null && recommendedContent.size() != 0) {
            binding.recommendedSection.setVisibility(View.VISIBLE);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            binding.recommendedList.setLayoutManager(linearLayoutManager);
            binding.recommendedList.setAdapter(new ContentAdapter(getActivity(), recommendedContent, false, new ItemClickListener() {
                @Override
                public void onItemClick(final View v, final int position) {
                    analytics.logEvent("LearnScr_headerDocVidScr_recommend_click", null);
                    Content video = recommendedContent.get(position);
                    Intent intent = new Intent(getActivity(), ContentPageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("conId", video.getConId());
                    bundle.putString("contentType", video.getType());
                    // Only items from the argument lists add "click_src_name" with the value
                    // "Learn".
                    bundle.putString("click_src_name", "Learn");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }));
        }
        if(trendingContent!=null && trendingContent.size() != 0) {
            binding.trendingSection.setVisibility(View.VISIBLE);
            binding.trendingList.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.trendingList.setAdapter(new ContentAdapter(getActivity(), trendingContent, false, new ItemClickListener() {
                @Override
                public void onItemClick(final View v, final int position) {
                    analytics.logEvent("LearnScr_headerDocVidScr_popular", null);
                    Content content = trendingContent.get(position);
                    Intent intent = new Intent(getActivity(), ContentPageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("conId", content.getConId());
                    bundle.putString("contentType", content.getType());
                    bundle.putString("click_src_name", "Learn");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }));
        }
        // Both values default to "0" when absent, so the emptiness checks below only hide the
        // banner when a stored value is an empty string.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String catId = pref.getString("catId", "0");
        String catName = pref.getString("catName", "0");

        // Subscription banner is only shown to users without a subscription
        if(TextUtils.isEmpty(catId) || TextUtils.isEmpty(catName) || userSession.getUserData() == null || userSession.getUserData().isSubscribed()) {
            // Besides a subscribed user, the banner is hidden when either category value is empty
            // or no user data is stored; for example catId "12" and catName "Law" with an
            // unsubscribed user shows it.
            binding.infinityBanner.cvInfinityBanner.setVisibility(View.GONE);
        } else {
            binding.infinityBanner.cvInfinityBanner.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(catName)) {
                // setupAdBanner fills the banner's texts and images for the stored category name.
                AppUtils.setupAdBanner(getActivity(), binding.infinityBanner.llInfinityBanner, binding.infinityBanner.tvAdMainText, binding.infinityBanner.tvAdSubText, binding.infinityBanner.tvAdSubText2, binding.infinityBanner.ivLogo, binding.infinityBanner.ivBannerAd, binding.infinityBanner.tvStart, catName);
            } else {
                binding.infinityBanner.tvAdMainText.setText(R.string.all_that_you_need_to_study);
                binding.infinityBanner.tvAdSubText.setText(R.string.all_tests_all_videos_all_notes);
            }
            binding.infinityBanner.cvInfinityBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the subscription source, then passes the category, a courseId of
                    // "0", the same source label and the banner's current main text to the payment
                    // screen.
                    AppUtils.logSubscriptionSource(getActivity(), "LearnTab Header Document");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "LearnTab Header Document");
                    bundle.putString("ad_text", binding.infinityBanner.tvAdMainText.getText().toString());
                    Intent i = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    i.putExtras(bundle);
                    // REORDER_TO_FRONT brings an existing SubscriptionPaymentActivity instance
                    // forward instead of creating another; without the REORDER_TASKS permission
                    // the intent starts with no flags.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    startActivity(i);
                }
            });
        }
        // Both header cards share this fragment's onClick, which tells them apart by view id.
        binding.cvViewedVideoDocs.setOnClickListener(this);
        binding.cvSavedVideoDocs.setOnClickListener(this);
        return rootView;
    }

}
