/*
 * Shows a list of open modes for one person inside the add-tenant flow and lets the user pick a
 * mode or refresh the list. In onCreate, the fragment arguments supply the person and a mode
 * number. initViews then wires up the refresh icon, the RecyclerView adapter and an
 * OpenModePresenter that receives this fragment. Item taps and refresh clicks go to the presenter,
 * which pushes results back through showOpenModes. The getters expose the stored person id, id
 * card and mode through IOpenModeFragmentView.
 */
package com.tuya.smart.manager.addtenant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;
import com.tuya.smart.manager.addtenant.IView.IOpenModeFragmentView;
import com.tuya.smart.manager.addtenant.adapter.OpenModeAdapter;
import com.tuya.smart.manager.bean.OpenModeBean;

import java.util.List;

import unnamed.LockStatus;
import unnamed.OpenModePresenter;
import unnamed.R;

/**
 * Lists the open modes available for the tenant being added.
 */
public class OpenModeFragment extends Fragment implements View.OnClickListener, IOpenModeFragmentView, OpenModeAdapter.AdapterClicklisenter {
    /**
     * Copied from the person argument in onCreate; stays null when the fragment has no arguments.
     */
    private String                   personId;
    private String                   idCard;
    /**
     * Read from the "param2" argument; stays 0 when there are no arguments.
     */
    private int                      mode;
    private ImageView                refreshIcon;
    private RecyclerView             modeRecycler;
    private OpenModeAdapter          adapter;
    private OpenModePresenter presenter;
    private TextView warningText;
    /**
     * Loaded each time the view is created and cancelled in onDestroyView.
     */
    private Animation                rotateAnimation;
    private AmPersonBean person;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // "param1" is expected to hold an AmPersonBean parcelable; its id and id card are
            // cached right away.
            person = getArguments().getParcelable("param1");
            personId = person.getPersonId();
            idCard = person.getIdCard();
            mode = getArguments().getInt("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_mode, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.am_open_rotate);
        // Replaces whatever interpolator the animation resource sets, so the spin runs at a
        // constant speed.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        refreshIcon = view.findViewById(R.id.iv_refresh);
        refreshIcon.setOnClickListener(this);
        warningText = view.findViewById(R.id.tv_open_warning);
        modeRecycler = view.findViewById(R.id.recycle_mode);
        modeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OpenModeAdapter(getContext());
        adapter.setClickListener(this);
        modeRecycler.setAdapter(adapter);
        // Built from the host activity's own intent rather than the fragment arguments, with this
        // fragment passed in two parameter slots.
        presenter = new OpenModePresenter(getActivity().getIntent(), getActivity(), this, this);
    }

    @Override
    public void onItemClick(int position) {
        // The adapter reports only the tapped position; choosing the mode is left to the
        // presenter.
        presenter.selectMode(position);
    }

    @Override
    public void onClick(View view) {
        ViewTrackerAgent.onClick(view);
        if (view.getId() == R.id.iv_refresh) {
            // The spin starts before the refresh request, so the user sees feedback at once.
            refreshIcon.startAnimation(rotateAnimation);
            presenter.refresh();
        }
    }

    @Override
    public void showOpenModes(List<OpenModeBean> openModeBeans, int lockStatus) {
        // The warning is visible only when the lock is offline. Any other status hides it again.
        warningText.setVisibility(lockStatus == LockStatus.LOCK_OFFLINE.getStatus() ? View.VISIBLE : View.GONE);
        // The adapter's items are replaced with the list the presenter passed.
        adapter.setItems(openModeBeans);
    }

    @Override
    public String getTitle() {
        // Returns the person id, not a name, as the title value.
        return personId;
    }

    @Override
    public String getHint() {
        return idCard;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped; only RESULT_OK reaches the presenter, and only
        // once initViews has created it.
        if (presenter != null && resultCode == Activity.RESULT_OK) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling and clearing here stops a running spin on the icon once its view is torn
        // down.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            refreshIcon.clearAnimation();
        }
    }
}
