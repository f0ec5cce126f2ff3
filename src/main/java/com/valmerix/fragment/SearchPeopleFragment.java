/*
 * Runs a people search for the query argument and lists the matches, with placeholder, spinner and
 * no-internet states. onCreateView wires the views and starts searchPeople, and swipe-to-refresh
 * and try-again repeat it with the same query. A successful result is applied 1.5 seconds later:
 * it replaces people, then updateList either builds a new PeopleAdapter or shows the not-found
 * message.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.PeopleAdapter;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Person;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;

import java.util.ArrayList;

public class SearchPeopleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * people holds the latest result. It must exist before the first search, because searchPeople
	 * reads its size.
	 */
	private ArrayList<Person> people;
	private LinearLayout noInternetLayout;
	private ListView peopleList;
	private SwipeRefreshLayout refreshLayout;
	private ProgressWheel progressWheel;
	private RelativeLayout placeholderLayout;
	private TextView placeholderText;

	private void searchPeople(final String keyword) {
		// The loading placeholder and wheel appear only when no people are listed yet, so a
		// refresh keeps the current list visible.
		if (people.size() == 0) {
			placeholderLayout.setVisibility(View.VISIBLE);
			placeholderText.setText(AppUtils.getNextQuote(getActivity()));
			progressWheel.startSpinning();
			progressWheel.setVisibility(View.VISIBLE);
			noInternetLayout.setVisibility(View.GONE);
		}

		CommonParams.Builder builder = new CommonParams.Builder();
		builder.add("apiKey", "<API_KEY>");
		builder.add("query", keyword);
		builder.add("token", UserSessionStore.getInstance(getActivity()).getToken());
		CommonParams commonParams = builder.build();

		RestClient.getNewApiInterface().searchPeople(commonParams.getMap())
				.enqueue(new ResponseResolver<ArrayList<Person>>(getActivity(), "Search_People", commonParams.toString()) {
					@Override
					public void success(final ArrayList<Person> result) {
						// The result is applied 1500 ms later through a Handler on the thread that
						// delivered the response. isAdded is checked inside run because the
						// fragment can detach during the delay.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (SearchPeopleFragment.this.isAdded()) {
									people.clear();
									people.addAll(result);

									refreshLayout.setRefreshing(false);
									progressWheel.stopSpinning();
									progressWheel.setVisibility(View.GONE);

									updateList();
								}
							}
						}, 1500);
					}

					@Override
					public void failure(APIError error) {
						// Every failure stops the refresh and the wheel. No-internet shows its own
						// layout, and any other error puts its message in the placeholder.
						refreshLayout.setRefreshing(false);
						boolean isNoInternet = error.isNoInternet();
						if (isNoInternet) {
							noInternetLayout.setVisibility(View.VISIBLE);
						} else {
							placeholderText.setText(error.getMessage());
							noInternetLayout.setVisibility(View.GONE);
						}
						progressWheel.stopSpinning();
						progressWheel.setVisibility(View.GONE);
					}
				});
	}

	private void updateList() {
		// A null or empty list resets people to an empty list, removes the adapter and shows the
		// not-found message.
		int count = people != null ? people.size() : 0;
		if (count == 0) {
			people = new ArrayList<>(0);
			peopleList.setAdapter(null);
			placeholderLayout.setVisibility(View.VISIBLE);
			placeholderText.setText(R.string.no_people_found);
			return;
		}
		placeholderText.setText("");
		placeholderLayout.setVisibility(View.GONE);
		// Each update builds a new adapter over people instead of notifying an existing one, and
		// then the list height is recomputed to fit the rows.
		PeopleAdapter peopleAdapter = new PeopleAdapter(getActivity(), people);
		peopleList.setAdapter(peopleAdapter);
		ViewUtils.setListViewHeightBasedOnChildren(peopleList);
	}

	public static SearchPeopleFragment newInstance(Bundle bundle) {
		SearchPeopleFragment fragment = new SearchPeopleFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_search_people, container, false);

		// The query can be null when the argument is missing. It is passed to the search as it is.
		final String query = getArguments().getString("query");
		progressWheel = view.findViewById(R.id.progress_wheel);
		placeholderLayout = view.findViewById(R.id.rlPlaceholder);
		placeholderText = view.findViewById(R.id.tvPlaceholder);
		TextView tvNumber = view.findViewById(R.id.tvNumber);

		refreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
		peopleList = view.findViewById(R.id.lvPeople);
		noInternetLayout = view.findViewById(R.id.llNoInternet);

		TextView tryAgainButton = view.findViewById(R.id.tvTryAgain);
		tryAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchPeople(query);
			}
		});

		people = new ArrayList<>();
		searchPeople(query);

		return view;
	}

	@Override
	public void onRefresh() {
		// The refresh reads the query from the arguments again instead of keeping it in a field.
		final String query = getArguments().getString("query");
		searchPeople(query);
	}
}
