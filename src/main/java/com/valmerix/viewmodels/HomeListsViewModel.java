/*
 * Holds the LiveData for several home-screen lists and fills them one name at a time.
 * loadLists(listName) queries the row keyed by that name, parses its list_data JSON into the type
 * for that name, and publishes it on the matching LiveData. Nothing loads at construction, so
 * callers call loadLists once per list they need. Each call touches only the LiveData tied to its
 * name. Loading is synchronous and uses setValue, so calls must be made on the main thread.
 */
package com.valmerix.viewmodels;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.ChatList;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.GroupList;
import com.valmerix.datamodels.PeopleList;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.datamodels.Test;
import com.valmerix.sqlite.ContentPageContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HomeListsViewModel extends ViewModel {

    /**
     * Names map to fields as follows: group_list goes to groupList, contact_list to peopleList,
     * recommended_people to chatList, recommended_test to testList, enrolled_courses to
     * courseList, recently_viewed to recentlyViewedContent, recommended_content to
     * recommendedContentList, and infinity_data to subscriptionPayment.
     */
    private MutableLiveData<ArrayList<GroupList>> groupList;
    private MutableLiveData<ArrayList<PeopleList>> peopleList;
    private MutableLiveData<ArrayList<ChatList>> chatList;
    private MutableLiveData<ArrayList<Test>> testList;
    private MutableLiveData<ArrayList<Course>> courseList;
    private MutableLiveData<ArrayList<Content>> recentlyViewedContent;
    private MutableLiveData<ArrayList<Content>> recommendedContentList;
    /**
     * This holds a single parsed object, not a list.
     */
    private MutableLiveData<SubscriptionPaymentData> subscriptionPayment;

    /**
     * The Context is held directly and used for every loadLists query.
     */
    private Context context;

    public HomeListsViewModel(Context context) {

        this.context = context;

        groupList = new MutableLiveData<>();
        peopleList = new MutableLiveData<>();
        chatList = new MutableLiveData<>();
        courseList = new MutableLiveData<>();
        recentlyViewedContent = new MutableLiveData<>();
        subscriptionPayment = new MutableLiveData<>();
        recommendedContentList = new MutableLiveData<>();
        testList = new MutableLiveData<>();

    }

    public MutableLiveData<ArrayList<PeopleList>> getPeopleList() {

        return peopleList;
    }

    public MutableLiveData<ArrayList<Course>> getCourseList() {

        return courseList;
    }

    public MutableLiveData<ArrayList<GroupList>> getGroupList() {

        return groupList;
    }

    public MutableLiveData<ArrayList<Content>> getRecentlyViewedContent() {

        return recentlyViewedContent;
    }

    public MutableLiveData<ArrayList<ChatList>> getChatList() {

        return chatList;
    }

    public MutableLiveData<SubscriptionPaymentData> getSubscriptionPayment() {

        return subscriptionPayment;
    }

    /**
     * listName must not be null, because a switch on a null String throws NullPointerException.
     */
    public void loadLists(String listName) {

        // The name itself selects the row. For example, "group_list" queries
        // DiscussOffline.contentUri/group_list.
        Uri listUri = Uri.withAppendedPath(ContentPageContract.DiscussOffline.contentUri, listName);
        String[] projection = {"list_name",
                "list_data"};

        Cursor cursor = context.getContentResolver()
                .query(listUri, projection, null, null, null);

        // The try exists only so that the finally closes the cursor. Parse errors are not caught
        // and reach the caller.
        try {
        if (cursor != null && cursor.getCount() >= 1) {

            // Only the first row is read, because each name maps to a single stored JSON value.
            if (cursor.moveToFirst()) {

                String json = cursor.getString(cursor.getColumnIndex("list_data"));

                Gson gson = new Gson();

                //Convert JSON data to Object.
                switch (listName) {
                    // Each case uses its own TypeToken so that Gson builds the right element type.
                    // A name that matches no case publishes nothing.
                    case "group_list":
                        Type groupListType = new TypeToken<ArrayList<GroupList>>(){}.getType();
                        ArrayList<GroupList> groups = gson.fromJson(json, groupListType);
                        groupList.setValue(groups);
                        break;

                    case "contact_list":
                        Type peopleListType = new TypeToken<ArrayList<PeopleList>>(){}.getType();
                        ArrayList<PeopleList> people = gson.fromJson(json, peopleListType);
                        peopleList.setValue(people);
                        break;

                    case "enrolled_courses":
                        Type courseListType = new TypeToken<ArrayList<Course>>(){}.getType();
                        ArrayList<Course> courses = gson.fromJson(json, courseListType);
                        courseList.setValue(courses);
                        break;

                    case "recently_viewed":
                        // recently_viewed and recommended_content both parse ArrayList<Content>
                        // but publish to different LiveData.
                        Type recentlyViewedType = new TypeToken<ArrayList<Content>>(){}.getType();
                        ArrayList<Content> recentlyViewed = gson.fromJson(json, recentlyViewedType);
                        recentlyViewedContent.setValue(recentlyViewed);
                        break;

                    case "infinity_data":
                        // infinity_data parses a single SubscriptionPaymentData, not an array.
                        Type paymentType = new TypeToken<SubscriptionPaymentData>(){}.getType();
                        SubscriptionPaymentData payment = gson.fromJson(json, paymentType);
                        subscriptionPayment.setValue(payment);
                        break;

                    case "recommended_content":
                        Type recommendedContentType = new TypeToken<ArrayList<Content>>(){}.getType();
                        ArrayList<Content> recommendedContent = gson.fromJson(json, recommendedContentType);
                        recommendedContentList.setValue(recommendedContent);
                        break;

                    case "recommended_test":
                        Type testListType = new TypeToken<ArrayList<Test>>(){}.getType();
                        ArrayList<Test> tests = gson.fromJson(json, testListType);
                        testList.setValue(tests);
                        break;

                    case "recommended_people":
                        // recommended_people is parsed as ChatList and published to chatList. The
                        // no-row branch clears chatList for this same name.
                        Type chatListType = new TypeToken<ArrayList<ChatList>>(){}.getType();
                        ArrayList<ChatList> chats = gson.fromJson(json, chatListType);
                        chatList.setValue(chats);
                        break;
                }

            }

        } else {

            // Only the list asked for is cleared; the others keep what they loaded.
            if (listName.equals("group_list")) groupList.setValue(null);
            if (listName.equals("contact_list")) peopleList.setValue(null);
            if (listName.equals("recommended_people")) chatList.setValue(null);
            if (listName.equals("enrolled_courses")) courseList.setValue(null);
            // Five names are matched here. For recently_viewed, recommended_content and
            // recommended_test, a missing row leaves the LiveData value unchanged.
            if (listName.equals("infinity_data")) subscriptionPayment.setValue(null);
        }
        } finally {
            // Closes the cursor whether the row was parsed, missing, or parsing threw.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
