/*
 * Collects a name for a permanent IC card and starts the add-card flow once the name is accepted.
 * A text watcher keeps the name within 20 characters and enables the send button only while the
 * name is non-empty. Tapping send asks `IcCardAuthPresenter` to create an authorization for the
 * `devId` argument. The presenter answers through `ICheckICCardView.showCheckResult`, which opens
 * `AddCardSampleActivity` with the device, user, name and card type. `keyName` carries the typed
 * name from the tap to that callback.
 */
package com.tuya.onelock.iccard.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.iccard.activity.AddCardSampleActivity
import com.tuya.onelock.iccard.view.ICheckICCardView
import com.tuya.smart.android.common.utils.L
import com.tuyasmart.stencil.base.fragment.BaseFragment

import unnamed.R
import unnamed.IcCardAuthPresenter
import unnamed.ToastUtils
import unnamed.ViewClickUtils
import androidx.core.content.ContextCompat

class PermanentFragment : BaseFragment(), ICheckICCardView {
    val TAG: String = "PermanentFragment"

    private lateinit var context: Context
    private lateinit var btnSend: TextView
    private lateinit var etKeyName: EditText
    /**
     * Refreshed on every text change and on send; `showCheckResult` passes it on as the card name.
     */
    var keyName: String = ""
    private lateinit var presenter: IcCardAuthPresenter

    companion object {
        /**
         * Callers are expected to put "devId" and "lockUserId" in this bundle; both are read later
         * through `arguments`.
         */
        fun newInstance(bundle: Bundle): PermanentFragment {
            val fragment = PermanentFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getTagName(): String {
        return TAG
    }

    /**
     * `beforeText` is taken before each edit and checked in `afterTextChanged` against the
     * 20-character limit.
     */
    private var textWatcher: TextWatcher = object : TextWatcher {
        private var beforeText: CharSequence? = null
        private var selStart = 0
        private var selEnd = 0
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            beforeText = s
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            selStart = etKeyName.selectionStart
            selEnd = etKeyName.selectionEnd
            // When the limit is exceeded, the character just before the cursor is removed, the
            // text and cursor are written back, and a toast shows the limit.
            if (beforeText?.length ?: 0 > 20) {
                s.delete(selStart - 1, selEnd)
                val tempSelection = selEnd
                etKeyName.setText(s)
                etKeyName.setSelection(tempSelection)
                val msg = String.format(getString(R.string.ty_lock_max_length_more), 20)
                ToastUtils.showToast(context, msg)
            }
            // Runs after every edit, so the button state follows the current text.
            checkAvailable()
        }
    }

    /**
     * A non-empty name enables the send button and an empty one disables it.
     */
    private fun checkAvailable() {
        keyName = etKeyName.getEditableText().toString()
        L.d("send_key", "====checkAvailable===: $keyName ")
        if (!TextUtils.isEmpty(keyName)) {
            updateSendButton(true)
        } else {
            updateSendButton(false)
        }
    }

    /**
     * Both the drawable and the clickable flag change, so the button looks disabled and cannot be
     * clicked while the name is empty.
     */
    private fun updateSendButton(available: Boolean) {
        if (available) {
            btnSend.background =
                ContextCompat.getDrawable(context, R.drawable.onelock_ic_card_bg_valid_btn)
            btnSend.isClickable = true
        } else {
            btnSend.background =
                ContextCompat.getDrawable(context, R.drawable.onelock_ic_card_bg_invalid_btn)
            btnSend.isClickable = false
        }
    }

    /**
     * Kept for drawables, toasts and starting the next activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_card_permanent_view, container, false)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnSend = view.findViewById(R.id.tv_send_key)
        etKeyName = view.findViewById(R.id.et_key_name)
        etKeyName.addTextChangedListener(textWatcher)
        // The listener reads `presenter` only when tapped, so setting `presenter` a few lines
        // later is enough.
        ViewClickUtils.setOnClickListener(btnSend, View.OnClickListener {
            ViewTrackerAgent.onClick(it)
            keyName = etKeyName.getEditableText().toString()
            // A missing "devId" argument is sent as an empty string.
            val devId = arguments?.getString("devId") ?: ""
            presenter.createAuthorization(devId, 2, 0, 0)
        })
        val bundle = arguments?.getBundle("bundle") ?: Bundle()
        presenter = IcCardAuthPresenter(requireActivity(), this)
        // Sets the starting button state; an empty field leaves send disabled.
        checkAvailable()

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called by the presenter after the authorization request; a missing "lockUserId" is sent as 0
     * and a missing "devId" as "".
     */
    override fun showCheckResult() {
        val intent = Intent(context, AddCardSampleActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("lockUserId", arguments?.getInt("lockUserId") ?: 0)
        val devId = arguments?.getString("devId") ?: ""
        bundle.putString("devId", devId)
        bundle.putString("ic card name", keyName)
        // Card type 2 matches the value this fragment passes as the second argument of
        // `createAuthorization`.
        bundle.putInt("ic_card_type", 2)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }
}
