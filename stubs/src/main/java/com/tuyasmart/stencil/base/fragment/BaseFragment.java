/* Stand-in for the SDK's fragment base: an androidx Fragment with a page name and the toolbar of its layout. */
package com.tuyasmart.stencil.base.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected Toolbar mToolbar;

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getTagName() {
        return getPageName();
    }

    /** Finds the toolbar that the fragment's layout includes (@layout/toolbar_top_view). */
    protected void initToolbar(View rootView) {
        mToolbar = rootView.findViewById(unnamed.R.id.toolbar_top_view);
    }
}
