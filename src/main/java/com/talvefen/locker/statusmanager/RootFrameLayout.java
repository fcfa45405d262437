/*
 * Holds one child view per status (content, error, loading) and shows one at a time.
 * setStatusLayoutManager stores the manager and adds the views its settings name. The show methods
 * then make the chosen view visible, hide the others, and report both through the manager's
 * listener. Until a manager is set the map is empty, so the show methods do nothing.
 */
package com.talvefen.locker.statusmanager;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The root layout view
 */

public class RootFrameLayout extends FrameLayout {

    private static final int CONTENT_TYPE = 1;
    private static final int ERROR_TYPE = 2;
    private static final int LOADING_TYPE = 3;

    /**
     * Keyed by the type constants. A second put under the same key, as when both errorLayoutId and
     * errorViewGroup are set, replaces the map entry, while the first view stays a child that
     * showView no longer controls.
     */
    private SparseArray<View> views = new SparseArray<>();
    private StatusLayoutManager statusLayoutManager;

    public RootFrameLayout(Context context) {
        super(context);
    }

    public RootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onShow fires for the chosen view on every call, but onHide fires only when a view actually
     * changes to GONE. Children start visible, so the first showLoading hides content and error
     * with one onHide each. A later showContent hides only loading, since error is already GONE.
     */
    private void showView(int id) {
        for (int i = 0; i < views.size(); i++) {
            int key = views.keyAt(i);
            View view = views.valueAt(i);
            if (key == id) {
                view.setVisibility(View.VISIBLE);
                if (statusLayoutManager.statusListener != null) {
                    statusLayoutManager.statusListener.onShow(view, key);
                }
            } else if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
                if (statusLayoutManager.statusListener != null) {
                    statusLayoutManager.statusListener.onHide(view, key);
                }
            }
        }
    }

    private void addLayoutView(@LayoutRes int layoutId, int viewId) {
        // Inflated with a null parent, so the layout's root params are dropped and addView gives
        // it default params.
        View view = LayoutInflater.from(statusLayoutManager.context).inflate(layoutId, null);
        views.put(viewId, view);
        addView(view);
    }

    private void addViewGroup(ViewGroup viewGroup, int viewId) {
        views.put(viewId, viewGroup);
        addView(viewGroup);
    }

    private void addManagedViews() {
        if (statusLayoutManager.errorLayoutId != 0) {
            addLayoutView(statusLayoutManager.errorLayoutId, ERROR_TYPE);
        }
        if (statusLayoutManager.errorViewGroup != null) {
            addViewGroup(statusLayoutManager.errorViewGroup, ERROR_TYPE);
        }
        if (statusLayoutManager.contentLayoutId != 0) {
            addLayoutView(statusLayoutManager.contentLayoutId, CONTENT_TYPE);
        }
        if (statusLayoutManager.loadingLayoutId != 0) {
            addLayoutView(statusLayoutManager.loadingLayoutId, LOADING_TYPE);
        }

        // Stubs are added as children but not put in the map, so the show methods never change
        // them.
        if (statusLayoutManager.emptyStub != null) {
            addView(statusLayoutManager.emptyStub);
        }
        if (statusLayoutManager.errorStub != null) {
            addView(statusLayoutManager.errorStub);
        }

        if (statusLayoutManager.contentStub != null) {
            addView(statusLayoutManager.contentStub);
        }


    }

    /**
     * show content
     */
    public void showContent() {
        if (views.get(CONTENT_TYPE) != null)
            showView(CONTENT_TYPE);
    }

    public void showLoading() {
        if (views.get(LOADING_TYPE) != null)
            showView(LOADING_TYPE);
    }

    /**
     * show error
     */
    public void showError() {
        if (views.get(ERROR_TYPE) != null)
            showView(ERROR_TYPE);
    }

    /**
     * Each call adds the managed views again.
     */
    public void setStatusLayoutManager(StatusLayoutManager m) {
        this.statusLayoutManager = m;
        addManagedViews();
    }
}
