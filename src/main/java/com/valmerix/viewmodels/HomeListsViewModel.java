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

/**
 * Holds one observable per home screen list. Nothing loads on construction; each list fills only
 * when loadLists is called with its name.
 */
public class HomeListsViewModel extends ViewModel {

    private MutableLiveData<ArrayList<GroupList>> groupList;
    private MutableLiveData<ArrayList<PeopleList>> peopleList;
    private MutableLiveData<ArrayList<ChatList>> chatList;
    private MutableLiveData<ArrayList<Test>> testList;
    private MutableLiveData<ArrayList<Course>> courseList;
    private MutableLiveData<ArrayList<Content>> recentlyViewedContent;
    private MutableLiveData<ArrayList<Content>> recommendedContentList;
    private MutableLiveData<SubscriptionPaymentData> subscriptionPayment;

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
     * listName selects both the cached row, as the last URI path segment, and which holder
     * receives the parsed JSON.
     */
    public void loadLists(String listName) {

        Uri listUri = Uri.withAppendedPath(ContentPageContract.DiscussOffline.contentUri, listName);
        String[] projection = {"list_name",
                "list_data"};

        Cursor cursor = context.getContentResolver()
                .query(listUri, projection, null, null, null);

        try {
        if (cursor != null && cursor.getCount() >= 1) {

            if (cursor.moveToFirst()) {

                String json = cursor.getString(cursor.getColumnIndex("list_data"));

                Gson gson = new Gson();

                //Convert JSON data to Object.
                switch (listName) {
                    // Each case must match the name the rows are stored under; an unknown name
                    // reads the row but publishes nothing.
                    case "group_list":
                        Type list1Type = new TypeToken<ArrayList<GroupList>>(){}.getType();
                        ArrayList<GroupList> list1 = gson.fromJson(json, list1Type);
                        groupList.setValue(list1);
                        break;

                    case "contact_list":
                        Type list2Type = new TypeToken<ArrayList<PeopleList>>(){}.getType();
                        ArrayList<PeopleList> list2 = gson.fromJson(json, list2Type);
                        peopleList.setValue(list2);
                        break;

                    case "enrolled_courses":
                        Type list3Type = new TypeToken<ArrayList<Course>>(){}.getType();
                        ArrayList<Course> list3 = gson.fromJson(json, list3Type);
                        courseList.setValue(list3);
                        break;

                    case "recently_viewed":
                        Type list4Type = new TypeToken<ArrayList<Content>>(){}.getType();
                        ArrayList<Content> list4 = gson.fromJson(json, list4Type);
                        recentlyViewedContent.setValue(list4);
                        break;

                    // This entry parses as a single object, not a list.
                    case "infinity_data":
                        Type list5Type = new TypeToken<SubscriptionPaymentData>(){}.getType();
                        SubscriptionPaymentData list5 = gson.fromJson(json, list5Type);
                        subscriptionPayment.setValue(list5);
                        break;

                    // Parses into the same element type as recently viewed but goes to a separate
                    // holder. The two recommended holders have no getter here.
                    case "recommended_content":
                        Type list6Type = new TypeToken<ArrayList<Content>>(){}.getType();
                        ArrayList<Content> list6 = gson.fromJson(json, list6Type);
                        recommendedContentList.setValue(list6);
                        break;

                    case "recommended_test":
                        Type list7Type = new TypeToken<ArrayList<Test>>(){}.getType();
                        ArrayList<Test> list7 = gson.fromJson(json, list7Type);
                        testList.setValue(list7);
                        break;

                    // Named for people but parsed as chat entries and published to the chat
                    // holder.
                    case "recommended_people":
                        Type list8Type = new TypeToken<ArrayList<ChatList>>(){}.getType();
                        ArrayList<ChatList> list8 = gson.fromJson(json, list8Type);
                        chatList.setValue(list8);
                        break;
                }

            }

        } else {

            groupList.setValue(null);
            peopleList.setValue(null);
            chatList.setValue(null);
            courseList.setValue(null);
            subscriptionPayment.setValue(null);
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
