/*
 * Common activity base that keeps the activity as activityContext for subclasses and reports app
 * start to the push agent on create. It also forwards every pause and resume to the shared event
 * tracker. Subclasses must call super in these callbacks, or tracking stops and activityContext
 * stays null.
 */
package com.talvefen.locker.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.talvefen.locker.umengevent.EventTrackerHolder;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context activityContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTrackerHolder.getInstance().getTracker().trackPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTrackerHolder.getInstance().getTracker().trackResume(this);
    }
}
