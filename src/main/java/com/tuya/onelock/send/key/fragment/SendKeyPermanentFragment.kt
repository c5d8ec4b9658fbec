/*
 * Shows a form for sending a permanent key and mirrors the one-time fragment except for its layout
 * and the key type passed to the presenter. newInstance stores a role and a bundle as arguments,
 * and onAttach keeps the context for drawables and toasts. onViewCreated finds the views, attaches
 * the watchers and the click handler, and builds the presenter from the arguments. The receiver
 * watcher caches the receiver name and toggles the button, and a click passes that cached name
 * plus the current key name to the presenter.
 */
package com.tuya.onelock.send.key.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tuya.android.tracker.core.ViewTrackerAgent
import kotlin.properties.Delegates
import unnamed.R
import unnamed.SendKeyPresenter
import unnamed.ToastUtils
import unnamed.UnlockKeys
import unnamed.ViewClickUtils
import androidx.core.content.ContextCompat

class SendKeyPermanentFragment : Fragment() {

    private lateinit var etReceiver: EditText
    private lateinit var etKeyName: EditText
    /**
     * Updated by the receiver watcher rather than at click time, and readable from outside while
     * only this class can write it.
     */
    var receiverName = ""
        private set
    /**
     * Assigned only in the click handler and never checked for emptiness before sending.
     */
    var keyName = ""
    private lateinit var btnSend: TextView
    /**
     * lateinit field set in onAttach; any use before attachment throws.
     */
    private lateinit var context: Context
    private lateinit var presenter: SendKeyPresenter
    /**
     * The notNull delegate throws if role is read before onViewCreated sets it.
     */
    private var role by Delegates.notNull<Int>()
    private lateinit var bundle: Bundle

    /**
     * Caches the field text and returns true only for a non-empty string, so a single space still
     * counts as a receiver.
     */
    private fun readReceiverName(): Boolean {
        receiverName = etReceiver.editableText.toString()
        return !TextUtils.isEmpty(receiverName)
    }

    /**
     * Sets the drawable and the clickability in the same branch, so a disabled look never comes
     * with a clickable button.
     */
    private fun updateSendButton(enabled: Boolean) {
        if (enabled) {
            btnSend.background =
                ContextCompat.getDrawable(context, R.drawable.send_key_bg_valid_send_key_btn)
            btnSend.isClickable = true
        } else {
            btnSend.background =
                ContextCompat.getDrawable(context, R.drawable.send_key_bg_invalid_send_key_btn)
            btnSend.isClickable = false
        }

    }

    private val receiverWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // Caches the receiver name on every edit and enables sending only while the name is
            // non-empty.
            updateSendButton(readReceiverName())
        }
    }

    // Keeps the key name at 30 characters by removing the character just typed
    private val keyNameWatcher = object : TextWatcher {
        var selectionEnd = 0
        var selectionStart = 0
        var lastText: CharSequence? = null
        override fun afterTextChanged(s: Editable) {
            // Takes the cursor after the edit. Typing at the end of a 30-character name gives
            // start and end 31, so the delete covers 30 to 31 and drops only the new character.
            selectionStart = etKeyName.selectionStart
            selectionEnd = etKeyName.selectionEnd
            // A null lastText counts as length 0, so nothing is trimmed before the first
            // beforeTextChanged.
            if ((lastText?.length ?: 0) > 30) {
                s.delete(selectionStart - 1, selectionEnd)
                val tempSelection = selectionEnd
                // Rewriting the text resets the cursor, which is why the end position is saved
                // before this call and restored after it.
                etKeyName.setText(s)
                etKeyName.setSelection(tempSelection)
                ToastUtils.showToast(context, getString(R.string.ty_lock_max_length_30))
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            lastText = s

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The container is passed only for layout parameters, since the fragment manager attaches
        // the view itself.
        return inflater.inflate(R.layout.send_key_fragment_permanent_view, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on onViewCreated having run, because that is the only place presenter is
        // assigned.
        presenter.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnSend = view.findViewById(R.id.tv_send_key)
        etReceiver = view.findViewById(R.id.et_received_name)
        etKeyName = view.findViewById(R.id.et_key_name)
        etReceiver.addTextChangedListener(receiverWatcher)
        etKeyName.addTextChangedListener(keyNameWatcher)

        ViewClickUtils.setOnClickListener(btnSend, View.OnClickListener { clickedView ->
            ViewTrackerAgent.onClick(clickedView)
            keyName = etKeyName.editableText.toString()
            // Sending is reachable only while the receiver is non-empty, because the button is
            // made unclickable otherwise.
            presenter.sendKey(receiverName, keyName)
        })

        // getInt falls back to 0 when arguments exist without the key, so -1 appears only when
        // arguments are null.
        role = arguments?.getInt("role") ?: -1
        // Falls back to an empty Bundle so the presenter never gets null.
        bundle = arguments?.getBundle("bundle") ?: Bundle()
        // The permanent variant passes permanentKeyType, where SendKeyOneTimeFragment passes
        // oneTimeKeyType.
        presenter = SendKeyPresenter(context, role, UnlockKeys.permanentKeyType,bundle)
        // The initial state is disabled until the receiver field gets text.
        updateSendButton(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Writes the "role" and "bundle" keys that onViewCreated later reads, so both methods must
         * use the same names.
         */
        fun newInstance(role: Int, bundle: Bundle): SendKeyPermanentFragment {
            val fragment = SendKeyPermanentFragment()
            val args = Bundle()
            args.putInt("role", role)
            args.putBundle("bundle", bundle)
            fragment.arguments = args
            return fragment
        }

    }
}
