/*
 * Home screen listing installed apps in locked and unlocked sections, with a button that turns
 * protection on. onCreateView shows a loading view, asks AppListLoader for the apps and, on the UI
 * thread, turns them into adapter rows with buildListItems. The button's visibility follows the
 * stored protection flag, the SDK level and usage-access state. onClick enables protection and
 * starts the lock services, and onCreate does the same once usage access is granted.
 */
package com.talvefen.locker.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talvefen.locker.R;
import com.talvefen.locker.activities.OpenProtectReminderActivity;
import com.talvefen.locker.model.AppInfo;
import com.talvefen.locker.util.AppUtils;
import com.talvefen.locker.util.LockPreferences;
import com.talvefen.locker.util.UsageAccessHelper;
import com.talvefen.locker.list.item.AdItemType;
import com.talvefen.locker.list.item.BatteryProtectItemType;
import com.talvefen.locker.list.item.ItemType;
import com.talvefen.locker.list.item.LockedAppItemType;
import com.talvefen.locker.list.item.LockedAppNumberItemType;
import com.talvefen.locker.list.item.RecommendUnlockedAppItemType;
import com.talvefen.locker.list.item.SpaceItemType;
import com.talvefen.locker.list.item.UnlockedAppNumberItemType;
import com.talvefen.locker.list.item.UnlockedAppItemType;
import com.talvefen.locker.list.adapter.AppListAdapter;
import com.talvefen.locker.services.AppLockService;
import com.talvefen.locker.statusmanager.StatusLayoutManager;
import com.talvefen.locker.umengevent.EventTrackerHolder;
import com.talvefen.locker.listener.AppListListener;
import com.talvefen.locker.task.AppListLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private AppListAdapter adapter;
    private Button protectButton;
    /**
     * Read from LockPreferences in onCreateView and used only there, for the button's first
     * visibility.
     */
    private boolean protectionEnabled = false;
    private StatusLayoutManager statusManager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // The status manager's root view goes into fragment_main_container; showLoading and
        // showContent switch it between the loading and content layouts.
        statusManager = StatusLayoutManager.newBuilder(activity)
                .setContentLayoutId(R.layout.fragment_content)
                .setLoadingLayoutId(R.layout.fragment_loading)
                .build();
        LinearLayout mainContainer = rootView.findViewById(R.id.fragment_main_container);
        mainContainer.addView(statusManager.getRootView());

        protectionEnabled = LockPreferences.isProtectionEnabled(activity);
        recyclerView = rootView.findViewById(R.id.applock_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AppListAdapter(activity);
        recyclerView.setAdapter(adapter);

        protectButton = rootView.findViewById(R.id.open_protection);
        protectButton.setOnClickListener(this);
        // With protection off the button stays. With it on, API 19 and lower hide it at once,
        // while API 21 and higher hide it only if the usage-access settings screen exists and
        // access is granted; API 20 matches neither branch, so the button stays.
        if(protectionEnabled) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                protectButton.setVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (UsageAccessHelper.isUsageAccessSettingAvailable(activity) && UsageAccessHelper.hasUsageStats(activity)) {
                    protectButton.setVisibility(View.GONE);
                }
            }
        }

        statusManager.showLoading();
        // The callback posts its work with runOnUiThread, so the adapter and status views change
        // on the UI thread whichever thread the loader calls back on.
        AppListLoader.getInstance(activity).load(new AppListListener() {
            @Override
            public void onAppsLoaded(final List<AppInfo> apps) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusManager.showContent();
                        ArrayList<ItemType> items = buildListItems(apps);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is already set here, because onAttach runs before onCreate. The app-lock
        // service is stopped before startLockServices, which starts each lock service only when it
        // does not find it running.
        if(UsageAccessHelper.hasUsageStats(activity)) {
            LockPreferences.setProtectionEnabled(activity, true);
            activity.stopService(new Intent(activity, AppLockService.class));
            AppUtils.startLockServices(activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(UsageAccessHelper.hasUsageStats(activity)) {
            // protectButton exists here because onCreateView runs before onResume.
            protectButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each app lands in one of four lists by two tests: whether it is selected, and whether its
     * package is in the priority map. Rows come out as ad, battery, space, locked header, priority
     * locked, locked, space, unlocked header, priority unlocked, unlocked; a header is dropped
     * when its count is zero. For example, 2 locked and 0 unlocked apps give ad, battery, space,
     * header(2), the two apps, then space.
     */
    private ArrayList<ItemType> buildListItems(List<AppInfo> infos) {
        ArrayList<ItemType> items = new ArrayList<>();
        ArrayList<RecommendUnlockedAppItemType> priorityUnlockedList = new ArrayList<>();
        ArrayList<UnlockedAppItemType> unlockedApps = new ArrayList<>();
        ArrayList<LockedAppItemType> lockedApps = new ArrayList<>();
        ArrayList<LockedAppItemType> priorityLockedList = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            AppInfo info = infos.get(i);
            if (info.isSelected()) {
                // Each getAppPriorityMap call builds a new map with the same fixed entries.
                if (AppUtils.getAppPriorityMap().containsKey(info.getPackageName())) {
                    priorityLockedList.add(new LockedAppItemType(info));
                } else {
                    lockedApps.add(new LockedAppItemType(info));
                }
            } else {
                if (AppUtils.getAppPriorityMap().containsKey(info.getPackageName())) {
                    priorityUnlockedList.add(new RecommendUnlockedAppItemType(info));
                } else {
                    unlockedApps.add(new UnlockedAppItemType(info));
                }
            }
        }
        // Sorts by descending priority value, because right's value is compared to left's. Every entry
        // here came from a containsKey check, so both lookups find a value. Priority locked apps
        // are not sorted and keep their load order.
        Collections.sort(priorityUnlockedList, new Comparator<RecommendUnlockedAppItemType>() {
            @Override
            public int compare(RecommendUnlockedAppItemType left, RecommendUnlockedAppItemType right) {
                Integer leftPriority = AppUtils.getAppPriorityMap().get(left.getAppInfo().getPackageName());
                Integer rightPriority = AppUtils.getAppPriorityMap().get(right.getAppInfo().getPackageName());
                // For left 83 and right 97 this returns a positive value, so 97 sorts first; equal
                // values such as two 92s keep their order, since Collections.sort is stable.
                return rightPriority.compareTo(leftPriority);
            }
        });

        // These three rows appear even when the app list is empty.
        items.add(new AdItemType());
        items.add(new BatteryProtectItemType());
        items.add(new SpaceItemType());
        int lockNum = priorityLockedList.size() + lockedApps.size();
        if (lockNum > 0)
            items.add(new LockedAppNumberItemType(lockNum));
        items.addAll(priorityLockedList);
        items.addAll(lockedApps);
        items.add(new SpaceItemType());
        int unlockNum = priorityUnlockedList.size() + unlockedApps.size();
        if (unlockNum > 0)
            items.add(new UnlockedAppNumberItemType(unlockNum));
        items.addAll(priorityUnlockedList);
        items.addAll(unlockedApps);
        return items;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_protection:
                EventTrackerHolder.getInstance().getTracker().trackOpenPotect(activity);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    protectButton.setVisibility(View.GONE);
                } else {
                    OpenProtectReminderActivity.start(activity);
                }
                // The flag is stored before startLockServices, which starts the app-lock and
                // screen-watch services only while it is set.
                LockPreferences.setProtectionEnabled(activity, true);
                AppUtils.startLockServices(activity);
                break;
        }
    }
}
