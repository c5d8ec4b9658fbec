/*
 * Shows a form for naming and sending a one-time password key. The name field gets a watcher that
 * limits its length. The send button passes the name to a PasswordSendPresenter built with the
 * ONCE password type. That presenter uses the context captured in onAttach and the bundle wrapped
 * by newInstance; it is created in onViewCreated and released in onDestroy.
 */
package com.tuya.tuya.onelock.send.password.fragment

import unnamed.R

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.android.common.utils.L
import unnamed.PasswordSendPresenter
import unnamed.PasswordType
import unnamed.ToastUtils
import unnamed.ViewClickUtils

class OneTimeFragment : Fragment() {

    /**
     * Holds the name read from the field on the last send click; empty until then.
     */
    var key: String = ""
    private lateinit var mContext: Context
    private lateinit var mBundle: Bundle
    private lateinit var mPresenter: PasswordSendPresenter
    private lateinit var mBtnSend: TextView
    private lateinit var mEtKeyName: EditText

    // Keeps the key name at most 20 characters long
    private var textWatcher: TextWatcher = object : TextWatcher {
        private var previousText: CharSequence? = null
        private var selectionStart = 0
        private var selectionEnd = 0

        // Records the text before each edit so afterTextChanged can check its length.
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            previousText = s
            L.d("send_key", "textWatcher addTextChangedListener : $previousText")
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        // If the recorded text is over 20 characters, this removes the span from one character
        // before the cursor to the selection end, writes the text back, restores the cursor and
        // shows a toast with 20 formatted in. For example, typing at the end with the cursor at 21
        // gives delete(20, 21), which drops the character just typed.
        override fun afterTextChanged(s: Editable) {
            selectionStart = mEtKeyName.selectionStart
            selectionEnd = mEtKeyName.selectionEnd
            val length = previousText?.length ?: 0
            if (length > 20) {
                s.delete(selectionStart - 1, selectionEnd)
                val tempSelection = selectionEnd
                mEtKeyName.setText(s)
                mEtKeyName.setSelection(tempSelection)
                ToastUtils.showToast(mContext, String.format(getString(R.string.ty_lock_max_length_more), 20))
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pwd_one_time_view, container, false)
    }

    /**
     * mPresenter is lateinit and only assigned in onViewCreated, so this call needs the view to
     * have been created.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBtnSend = view.findViewById(R.id.tv_send_key)
        mEtKeyName = view.findViewById(R.id.et_key_name)
        L.d("send_key", "mEtKeyName addTextChangedListener")
        mEtKeyName.addTextChangedListener(textWatcher)


        ViewClickUtils.setOnClickListener(mBtnSend, object : View.OnClickListener {
            public override fun onClick(v: View) {
                ViewTrackerAgent.onClick(v)
                key = mEtKeyName.editableText.toString()
                mPresenter.sendKeyWithName(key)
            }
        })
        // Unwraps the bundle stored by newInstance, or uses an empty Bundle when there are no
        // arguments.
        mBundle = arguments?.getBundle("bundle") ?: Bundle()
        mPresenter = PasswordSendPresenter(mContext, PasswordType.ONCE.type, mBundle)
    }

    companion object {
        /**
         * Nests the caller's bundle under the key "bundle", which onViewCreated reads back.
         */
        fun newInstance(bundle: Bundle): OneTimeFragment {
            val fragment = OneTimeFragment()

            val args = Bundle()
            args.putBundle("bundle", bundle)
            fragment.arguments = args

            return fragment
        }
    }

    private var cachedViews: HashMap<Int, View>? = null

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    /**
     * Clears any cached views when the view is torn down; nothing happens while cachedViews is
     * null.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        clearCachedViews()
    }
}
