/*
 * Holds a status-layout configuration built by Builder and owns the RootFrameLayout that displays
 * it. The constructor copies every builder field, creates the root layout and hands itself to it,
 * which inflates and adds the configured views right away. showContent, showLoading and showError
 * delegate to the root, and getRootView returns it for the caller to attach. Builder has setters
 * only for the content, loading and error layout ids, so the other settings stay 0 or null.
 */
package com.talvefen.locker.statusmanager;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

/**
 * Status Layout Manager
 */

public class StatusLayoutManager {

    /**
     * Package-private so that RootFrameLayout can read the settings directly.
     */
    final Context context;
    final int contentLayoutId;
    final ViewStub contentStub;
    final int loadingLayoutId;
    final ViewStub emptyStub;
    final int emptyLayoutId;
    final ViewStub errorStub;
    final int retryLayoutId;
    final int errorLayoutId;
    final ViewGroup errorViewGroup;
    final StatusListener statusListener;
    final int errorTextId;
    final RetryListener retryListener;
    final int errorImageId;
    final int emptyTextId;
    final int emptyImageId;
    final int retryViewId;
    final StatusLayoutHolder errorHolder;
    final StatusLayoutHolder emptyHolder;
    final RootFrameLayout rootLayout;

    public StatusLayoutManager(Builder builder) {

        context = builder.context;
        contentLayoutId = builder.contentLayoutId;
        contentStub = builder.contentStub;
        loadingLayoutId = builder.loadingLayoutId;
        emptyStub = builder.emptyStub;
        emptyLayoutId = builder.emptyLayoutId;
        errorStub = builder.errorStub;
        retryLayoutId = builder.retryLayoutId;
        errorLayoutId = builder.errorLayoutId;
        errorViewGroup = builder.errorViewGroup;
        statusListener = builder.statusListener;
        errorTextId = builder.errorTextId;
        retryListener = builder.retryListener;
        errorImageId = builder.errorImageId;
        emptyTextId = builder.emptyTextId;
        emptyImageId = builder.emptyImageId;
        retryViewId = builder.retryViewId;
        errorHolder = builder.errorHolder;
        emptyHolder = builder.emptyHolder;

        // All settings are copied before this point, because setStatusLayoutManager reads them
        // from this instance during construction.
        rootLayout = new RootFrameLayout(context);
        // MATCH_PARENT in both directions makes the root fill whatever parent it is later added
        // to.
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setStatusLayoutManager(this);
    }


    /**
     * return a builder
     *
     * @param c context
     * @return Builder
     */
    public static Builder newBuilder(Context c) {
        return new Builder(c);
    }


    /**
     * show content layout
     */
    public void showContent() {
        rootLayout.showContent();
    }

    public void showLoading() {
        rootLayout.showLoading();
    }

    /**
     * show error layout
     */
    public void showError() {
        rootLayout.showError();
    }

    /**
     * return the root view of layout
     *
     * @return View
     */
    public View getRootView() {
        // Returned as a plain View; the manager does not add it to any parent.
        return rootLayout;
    }

    /**
     * The builder of layout manager
     */
    public static final class Builder {
        /**
         * Unset ids stay 0 and unset views stay null, which RootFrameLayout treats as absent.
         */
        private Context context;
        private ViewStub contentStub;
        private ViewStub errorStub;
        private ViewStub emptyStub;
        private int emptyLayoutId;
        private int contentLayoutId;
        private int loadingLayoutId;
        private int errorLayoutId;
        private ViewGroup errorViewGroup;
        private int retryLayoutId;
        private StatusListener statusListener;
        private RetryListener retryListener;
        private int errorTextId;
        private int errorImageId;
        private int emptyTextId;
        private int emptyImageId;
        private int retryViewId;
        private StatusLayoutHolder errorHolder;
        private StatusLayoutHolder emptyHolder;

        /**
         * This context is used both for the root layout and for inflating each configured layout.
         */
        public Builder(Context c) {
            this.context = c;
        }

        public Builder setContentLayoutId(@LayoutRes int contentLayoutId) {
            this.contentLayoutId = contentLayoutId;
            return this;
        }

        public Builder setLoadingLayoutId(@LayoutRes int loadingLayoutId) {
            this.loadingLayoutId = loadingLayoutId;
            return this;
        }

        /**
         * For example, newBuilder(ctx).setContentLayoutId(a).setLoadingLayoutId(b).build() yields
         * a root with content and loading children, and showError then does nothing.
         */
        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }

        public Builder setErrorLayoutId(@LayoutRes int errorLayoutId) {
            this.errorLayoutId = errorLayoutId;
            return this;
        }
    }
}
