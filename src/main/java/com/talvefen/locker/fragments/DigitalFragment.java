/*
 * Numeric-entry lock screen. Each factory packs one launch mode into the argument keys that
 * BaseFragment.onCreate reads, and onCreateView hands the inflated DigitalLayout to setupLayout
 * for result handling.
 */
package com.talvefen.locker.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvefen.locker.R;
import com.talvefen.locker.widgets.DigitalLayout;

public class DigitalFragment extends BaseFragment {
    /**
     * Unlock mode: a correct entry adds packageName to the lock service's ignored packages and
     * finishes the host activity.
     */
    public static DigitalFragment newInstance(String packageName) {
        Bundle args = new Bundle();
        args.putString("com.talvefen.arg_unlock_packagename", packageName);
        DigitalFragment fragment = new DigitalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Flow mode: fromType picks where a correct entry leads, and lockPackageName is used only by
     * the recommend-lock route.
     */
    public static DigitalFragment newInstance(String fromType, String lockPackageName) {
        Bundle args = new Bundle();
        args.putString("com.talvefen.arg_from_type", fromType);
        args.putString("com.talvefen.arg_lock_packagename", lockPackageName);
        DigitalFragment fragment = new DigitalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * resetMode becomes resetPasswordMode, which is what canReset reports to the layout.
     */
    public static DigitalFragment newInstance(boolean resetMode) {
        Bundle args = new Bundle();
        args.putBoolean("com.talvefen.arg_is_reset_password", resetMode);
        DigitalFragment fragment = new DigitalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast needs fragment_digital's root to be a DigitalLayout.
        DigitalLayout digitalLayout = (DigitalLayout) inflater.inflate(R.layout.fragment_digital, container, false);
        setupLayout(digitalLayout);
        return digitalLayout;
    }

}
