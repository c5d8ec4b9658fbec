/* Stand-in for the activator SDK's fragment base: an androidx Fragment of a pairing screen, with its presenter type. */
package com.tuya.smart.activator.ui.body.ui.fragment;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

public abstract class HBaseFragment<T extends BasePresenter> extends Fragment {
}
