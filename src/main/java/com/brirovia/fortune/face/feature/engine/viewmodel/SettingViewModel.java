/*
 * Keeps the settings screen's rows in LiveData and reacts when a row is tapped. The constructor
 * builds the rows once through initItems, which reads localized titles from the app resources and
 * publishes a header row followed by two entries. onItemClicked changes a notification or profile
 * setting according to the tapped row's title, then calls initItems again so observers receive a
 * new list. Every rebuild also resets selectedItems to a new empty list.
 */
package com.brirovia.fortune.face.feature.engine.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.res.Resources;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.App;
import com.brirovia.fortune.face.feature.engine.helpers.NotificationSettings;
import com.brirovia.fortune.face.feature.engine.helpers.ProfileManager;
import com.brirovia.fortune.face.feature.engine.helpers.ScheduleManager;
import com.brirovia.fortune.face.feature.entity.model.ListItem;
import com.brirovia.fortune.face.feature.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingViewModel extends ViewModel {

    private MutableLiveData<List<ListItem>> items = new MutableLiveData<>();
    private MutableLiveData<List<ListItem>> selectedItems = new MutableLiveData<>();

    public SettingViewModel() {
        initItems();
    }

    /**
     * Each call replaces both LiveData values with new lists. LiveData.setValue must run on the
     * main thread, so the constructor and onItemClicked must be called there.
     */
    private void initItems() {
        Resources resources = App.getInstance().getResources();
        // This uses the two-argument constructor, so the header gets view type 4 and order 0. The
        // rows below pass order 0 first and view type 2 last.
        ListItem titleApp = new ListItem(4, resources.getString(R.string.mh));
        // This entry is built but never added to the list
        new ListItem(0, StringUtils.getStringById(R.string.nv), 6);
        ListItem aboutItem = new ListItem(0, StringUtils.getStringById(R.string.lo), 2);
        ListItem rateItem = new ListItem(0, StringUtils.getStringById(R.string.dc), 2);

        List<ListItem> listItems = new ArrayList<>();
        listItems.add(titleApp);
        listItems.add(aboutItem);
        ScheduleManager.getInstance().isQuietNow();
        listItems.add(rateItem);
        ProfileManager.getInstance().getProfile();
        this.items.setValue(listItems);

        List<ListItem> selected = new ArrayList<>();
        selectedItems.setValue(selected);
    }

    public MutableLiveData<List<ListItem>> getItems() {
        return items;
    }

    public void onItemClicked(ListItem item) {
        Resources resources = App.getInstance().getResources();
        // Any tap turns the manual switch on first, even when the title matches none of the
        // branches below.
        if (!NotificationSettings.isManualSwitchOn()) {
            NotificationSettings.setManualSwitch(true);
        }
        // Rows are matched by their localized title text, so a title must come from the same
        // string resource for its branch to run. A selected row turns its setting off and an
        // unselected row turns it on.
        if (item.getTitle().equals(resources.getString(R.string.z2))) {
            if (item.isSelected()) {
                NotificationSettings.setNotificationEnabled(false);
            } else {
                NotificationSettings.setNotificationEnabled(true);
            }
        } else if (item.getTitle().equals(resources.getString(R.string.za))) {
            if (item.isSelected()) {
                NotificationSettings.setTomorrowNotificationEnabled(false);
            } else {
                NotificationSettings.setTomorrowNotificationEnabled(true);
            }
        } else if (item.getTitle().equals(resources.getString(R.string.o9))) {
            // Saves a null profile with broadcast set to false.
            ProfileManager.getInstance().saveProfile(null, false);
        }

        // Rebuilding replaces the list instance, so observers are notified after every tap,
        // whichever branch ran.
        initItems();
    }

    public MutableLiveData<List<ListItem>> getSelectedItems() {
        return selectedItems;
    }
}
