/*
 * Pattern lock screen with the same three launch modes as the numeric one: the factories fill
 * arguments that BaseFragment.onCreate reads, and onCreateView passes the inflated PatternLayout
 * to setupLayout.
 */
package com.talvefen.locker.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvefen.locker.R;
import com.talvefen.locker.widgets.PatternLayout;

public class PatternFragment extends BaseFragment {
    /**
     * Only the unlock key is set, so fromType stays null and reset mode false.
     */
    public static PatternFragment newInstance(String packageName) {
        Bundle args = new Bundle();
        args.putString("com.talvefen.arg_unlock_packagename", packageName);
        PatternFragment fragment = new PatternFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PatternFragment newInstance(String fromType, String lockPackageName) {
        Bundle args = new Bundle();
        args.putString("com.talvefen.arg_from_type", fromType);
        args.putString("com.talvefen.arg_lock_packagename", lockPackageName);
        PatternFragment fragment = new PatternFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With only this flag, unlockPackageName and fromType are null, so a correct entry takes the
     * last branch of onSuccess and opens the main or security screen.
     */
    public static PatternFragment newInstance(boolean resetMode) {
        Bundle args = new Bundle();
        args.putBoolean("com.talvefen.arg_is_reset_password", resetMode);
        PatternFragment fragment = new PatternFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs fragment_pattern's root to be a PatternLayout.
        PatternLayout view = (PatternLayout) inflater.inflate(R.layout.fragment_pattern, container, false);
        setupLayout(view);
        return view;
    }
}
