/*
 * Runs the shared set-up of a pager page once its view exists. The page's views are looked up
 * first, then its content loads unless the arguments defer it.
 */
package com.galderel.android;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A page of a pager built by GlobalFragmentAdapter. The adapter passes the page's user info under
 * "user_info" and whether it loads its content at once under "need_initial"; a page made without
 * those arguments loads at once.
 */
public abstract class BasePagerFragment extends BaseFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        Bundle arguments = getArguments();
        // getBoolean falls back to true, so only an explicit false under need_initial defers
        // loading; the page then waits for a call to initialize.
        if (arguments == null || arguments.getBoolean("need_initial", true)) {
            initialize();
        }
    }

    /**
     * Looks up the page's views in its inflated layout.
     */
    protected abstract void initViews(View itemView);

    /**
     * Loads the page's content into its views.
     */
    public abstract void initialize();
}
