/*
 * Shows a form for naming and sending a permanent password key, in the same way as the one-time
 * screen but with the PERMANENT password type. The context from onAttach and the bundle nested by
 * newInstance go into a PasswordSendPresenter. That presenter is built in onViewCreated, called on
 * each send click and released in onDestroy. onDestroy therefore expects onViewCreated to have
 * run.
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
import unnamed.PasswordSendPresenter
import unnamed.PasswordType
import unnamed.ToastUtils
import unnamed.ViewClickUtils

class PermanentFragment : Fragment() {

    /**
     * Last name taken from the field when send was pressed.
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

        // Saves the pre-edit text; its length decides in afterTextChanged whether to cut.
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            previousText = s
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        // Only acts when the saved text is longer than 20 characters. It then deletes from just
        // before the cursor through the selection end, resets the field text and cursor, and shows
        // the max-length toast with 20. With the cursor at 21 after typing at the end, delete(20,
        // 21) removes the new character.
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
        return inflater.inflate(R.layout.fragment_pwd_permanent_view, container, false)
    }

    /**
     * Needs mPresenter, which onViewCreated assigns, so this relies on the view having been
     * created.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBtnSend = view.findViewById(R.id.tv_send_key)
        mEtKeyName = view.findViewById(R.id.et_key_name)
        mEtKeyName.addTextChangedListener(textWatcher)

        ViewClickUtils.setOnClickListener(mBtnSend, object : View.OnClickListener {
            public override fun onClick(v: View) {
                ViewTrackerAgent.onClick(v)
                // Reads the field when send is clicked and keeps it in key before passing it to
                // the presenter.
                key = mEtKeyName.editableText.toString()
                mPresenter.sendKeyWithName(key)
            }
        })

        // Falls back to an empty Bundle if newInstance did not supply one.
        mBundle = arguments?.getBundle("bundle") ?: Bundle()
        mPresenter = PasswordSendPresenter(mContext, PasswordType.PERMANENT.type, mBundle)
    }

    companion object {
        fun newInstance(bundle: Bundle): PermanentFragment {

            val fragment = PermanentFragment()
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
     * Clears any cached views along with the view hierarchy; this is skipped while the map is
     * null.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        clearCachedViews()
    }

}
