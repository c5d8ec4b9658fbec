/*
 * Screen for sending a time-limited key: the user enters a receiver name and a key name, then
 * picks a start and an end time from a bottom-sheet date picker before the send button unlocks.
 * Each picker dialog writes its choice into the shared selectedTime string, and the confirm button
 * parses that into a millisecond stamp and hands it to a PickerDateCallback. The callback
 * validates the stamp against the other stored time and the current time before storing it.
 * checkAvailable recomputes the send button state after every accepted change, and the send click
 * passes the collected values to SendKeyPresenter.
 */
package com.tuya.onelock.send.key.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.uicomponet.share.bean.TYPickerDateTimeBean
import com.tuya.onelock.uicomponet.share.picker.DateTimePickerView
import com.tuya.smart.android.common.utils.L
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.properties.Delegates
import unnamed.DateField
import unnamed.R
import unnamed.SendKeyPresenter
import unnamed.TimeField
import unnamed.ToastUtils
import unnamed.UnlockKeys
import unnamed.ViewClickUtils
import androidx.core.content.ContextCompat

class SendKeyLimitTimeFragment : Fragment() {
    private lateinit var mBtnSend: TextView
    private lateinit var mEtReceiver: EditText
    private lateinit var mEtKeyName: EditText
    /**
     * Backed by Delegates.notNull, so reading it before onViewCreated assigns it throws.
     */
    private var mRole by Delegates.notNull<Int>()
    private lateinit var mBundle: Bundle
    private lateinit var mEffectTimeContent: TextView
    private lateinit var mUnEffectTimeContent: TextView
    private lateinit var pickerDialog: Dialog
    /**
     * The pattern must match the text built in setupPicker, or parsing on confirm fails and the
     * stamp falls back to 0.
     */
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    }
    private var receiverName = ""
    private var keyName = ""
    /**
     * Shared by both picker dialogs and only rewritten by the picker's listener, so confirming
     * reuses whatever was last picked in either dialog.
     */
    private var selectedTime = ""
    /**
     * Zero in effectTime or unEffectTime means no time has been accepted yet; checkAvailable and
     * the pickers' checks rely on this.
     */
    private var effectTime = 0L
    private var unEffectTime = 0L
    private lateinit var mContext: Context
    private lateinit var mPresenter: SendKeyPresenter
    private lateinit var mPickerDateTime: DateTimePickerView


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    companion object Factory2 {
        /**
         * Stores role and the caller's bundle under the argument keys that onViewCreated reads
         * back.
         */
        fun newInstance(role: Int, bundle: Bundle): SendKeyLimitTimeFragment {
            val sendKeyLimitTimeFragment = SendKeyLimitTimeFragment()
            val bundletransfor = Bundle()
            bundletransfor.putInt("role", role)
            bundletransfor.putBundle("bundle", bundle)
            sendKeyLimitTimeFragment.arguments = bundletransfor
            return sendKeyLimitTimeFragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(
            R.layout.send_key_fragment_limit_time_view,
            container, false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter that onViewCreated created.
        mPresenter.onDestroy()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        mBtnSend = view.findViewById(R.id.tv_send_key)
        mEtReceiver = view.findViewById(R.id.et_received_name)
        mEtKeyName = view.findViewById(R.id.et_key_name)
        mEffectTimeContent = view.findViewById(R.id.tv_effect_time)
        mUnEffectTimeContent = view.findViewById(R.id.tv_un_effect_time)

        mEtReceiver.addTextChangedListener(receiverWatcher)
        mEtKeyName.addTextChangedListener(mKeyNameWatcher)

        view.findViewById<TextView>(R.id.tv_effect_time).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // The effect-time picker rejects a stamp only when an end time exists and is not
            // later, leaving the dialog open so another time can be chosen.
            showPickerDialog(requireContext(), getString(R.string.ty_lock_effective_time), object : PickerDateCallback {
                override fun onDatePicked(dateString: String, stamp: Long) {
                    L.d("send_key", "=pick==effect=onPickerDate===$stamp===$unEffectTime")
                    if (unEffectTime != 0L) {
                        if (unEffectTime <= stamp) {
                            ToastUtils.showToast(
                                context,
                                getString(R.string.ty_lock_ineffecttime_need_greater_than_effecttime)
                            )
                            return
                        }
                    }
                    mEffectTimeContent.text = dateString
                    effectTime = stamp
                    checkAvailable()

                    if (pickerDialog.isShowing) {
                        pickerDialog.dismiss()
                    }
                }
            })
        }

        view.findViewById<TextView>(R.id.tv_un_effect_time).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // The end time must be later than the start time and later than now. When no start
            // time is set, effectTime is 0, so the first check passes for any positive stamp.
            showPickerDialog(requireContext(), getString(R.string.ty_lock_ineffective_time), object : PickerDateCallback {
                override fun onDatePicked(dateString: String, stamp: Long) {
                    L.d("send_key", "=ineffect==onPickerDate===$stamp===$effectTime")
                    if (stamp <= effectTime) {
                        ToastUtils.showToast(
                            context,
                            getString(R.string.ty_lock_ineffecttime_need_greater_than_effecttime)
                        )
                        return
                    }
                    val instance = Calendar.getInstance()
                    if (stamp <= instance.time.time) {
                        ToastUtils.showToast(
                            context,
                            getString(R.string.ty_lock_ineffecttime_need_greater_than_currenttime)
                        )
                        return
                    }
                    mUnEffectTimeContent.text = dateString
                    unEffectTime = stamp
                    checkAvailable()

                    if (pickerDialog.isShowing) {
                        pickerDialog.dismiss()
                    }
                }
            })
        }
        // Re-reads the key name on send, since typing in that field does not refresh keyName
        // through checkAvailable.
        ViewClickUtils.setOnClickListener(mBtnSend, View.OnClickListener {
            ViewTrackerAgent.onClick(it)
            keyName = mEtKeyName.editableText.toString()
            mPresenter.doSendKey(receiverName, keyName, effectTime, unEffectTime)
        })

        // If arguments is null, the role defaults to -1. The presenter is built only here, after
        // the arguments are read.
        mRole = arguments?.getInt("role") ?: -1
        mBundle = arguments?.getBundle("bundle") ?: Bundle()

        val keyType = UnlockKeys.getLimitKeyType()
        mPresenter = SendKeyPresenter(mContext, mRole, keyType, mBundle)
        // Sets the initial disabled state, because both times start at 0.
        checkAvailable()
    }

    /**
     * The key name is read but not part of the condition. Only a non-empty receiver and two
     * accepted times enable sending.
     */
    private fun checkAvailable() {
        receiverName = mEtReceiver.editableText.toString()
        keyName = mEtKeyName.editableText.toString()
        L.d("send_key", "====checkAvailable===$receiverName : $keyName : $effectTime : $unEffectTime")
        updateSendButton(
            !TextUtils.isEmpty(receiverName)
                    && effectTime != 0L
                    && unEffectTime != 0L
        )
    }

    /**
     * Enforces a 30-character limit on the key name by undoing the last edit and showing a toast.
     */
    private val mKeyNameWatcher: TextWatcher = object : TextWatcher {
        var previousText: CharSequence? = null
        var selectionStart = 0
        var selectionEnd = 0

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            previousText = s
        }

        // When the earlier text exceeds 30 characters, the span from one before the selection
        // start to the selection end is deleted. With the cursor at 31, this removes the character
        // just typed. The text and cursor are then written back.
        override fun afterTextChanged(s: Editable) {
            selectionStart = mEtKeyName.selectionStart
            selectionEnd = mEtKeyName.selectionEnd

            previousText?.let {
                if (it.length > 30) {
                    s.delete(selectionStart - 1, selectionEnd)
                    val tempSelection = selectionEnd
                    mEtKeyName.setText(s)
                    mEtKeyName.setSelection(tempSelection)
                    ToastUtils.showToast(mContext, getString(R.string.ty_lock_max_length_30))
                }
            }
        }
    }

    /**
     * Re-checks availability on every receiver edit, so clearing the name disables the send button
     * again.
     */
    private val receiverWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            checkAvailable()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    /**
     * The send button is disabled by turning off clickability and swapping its background, not by
     * calling setEnabled.
     */
    private fun updateSendButton(isValidParam: Boolean) {
        if (isValidParam) {
            mBtnSend.background =
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.send_key_bg_valid_send_key_btn
                )
            mBtnSend.isClickable = true
        } else {
            mBtnSend.background =
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.send_key_bg_invalid_send_key_btn
                )
            mBtnSend.isClickable = false
        }
    }

    /**
     * Builds a fresh dialog on every call and stores it in pickerDialog, which the callbacks
     * dismiss after accepting a value.
     */
    private fun showPickerDialog(
        context: Context,
        title: String,
        pickerDateCallback: PickerDateCallback
    ) {
        val view: View?
        L.d(
            "send_key", " language is  zh ${isChineseLocale(mContext)}"
        )
        // The Chinese layout is used when the language starts with "zh", and the English layout
        // otherwise.
        view = if (isChineseLocale(mContext)) {
            LayoutInflater.from(context).inflate(
                R.layout.send_key_date_picker_custom_view, null
            )
        } else {
            LayoutInflater.from(context).inflate(
                R.layout.send_key_date_picker_custom_view_en, null
            )
        }
        if (view != null) {
            view.findViewById<TextView>(R.id.tv_title).text = title
            mPickerDateTime = view.findViewById(R.id.picker_date_time)
            setupPicker()
            // pickerDialog is reassigned before show, so later dismiss calls affect only the
            // newest dialog.
            pickerDialog = Dialog(context, R.style.custom_dialog2)
            if (view.parent == null) {
                pickerDialog.setContentView(view)

                pickerDialog.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                    ViewTrackerAgent.onClick(it)
                    val dateString = selectedTime
                    // Text that fails to parse yields a stamp of 0, which the end-time check
                    // rejects because 0 is not after effectTime.
                    val stamp = try {
                        dateFormat.parse(dateString)?.time ?: 0L
                    } catch (e: ParseException) {
                        0L
                    }
                    pickerDateCallback.onDatePicked(dateString, stamp)
                }
                pickerDialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                    ViewTrackerAgent.onClick(it)
                    pickerDialog.dismiss()
                }
            }

            // Anchors the dialog to the bottom of the screen, full width, sized to its content.
            val dialogWindow = pickerDialog.window
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setWindowAnimations(R.style.dialogBottomAnimation)
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
            pickerDialog.show()
        }
    }

    /**
     *  判断当前语言是否是中文
     */
    private fun isChineseLocale(context: Context): Boolean {
        val resources = context.resources
        // Reads the deprecated single configuration locale, not the first entry of a locale list.
        val locale = resources.configuration.locale // 获取设置的配置信息
        val language = locale.language
        return language.startsWith("zh")
    }

    /**
     * Sets the picker's range to ten years either side of now and installs the listener that fills
     * selectedTime.
     */
    private fun setupPicker() {
        // 获取当前时间
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val currentTime = calendar.timeInMillis

        // 设置开始年为当前年减10年
        calendar.set(Calendar.YEAR, year - 10)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        val startTime = calendar.timeInMillis

        // 设置结束年为当前年加10年
        calendar.set(Calendar.YEAR, year + 10)
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        val endTime = calendar.timeInMillis

        // 设置选择器参数
        val bean = TYPickerDateTimeBean()
        bean.currentTime = currentTime
        bean.startTime = startTime
        bean.endTime = endTime
        bean.dateFields = DateField.DAY // 仅显示年月日
        bean.timeFields = TimeField.MINUTE // 显示小时和分钟

        // 设置时间选择监听器
        mPickerDateTime.setData(bean) { year, month, dayOfMonth, hourOfDay, minute -> // 选中时间后的回调
            selectedTime =
                String.format(Locale.getDefault(), "%02d/%02d/%02d %02d:%02d", year, month, dayOfMonth, hourOfDay, minute)
            L.d(
                "send_key",
                selectedTime
            )
        }
    }

    /**
     * Receives the picked text and its parsed stamp. Implementations decide whether to store the
     * value and close pickerDialog.
     */
    interface PickerDateCallback {
        fun onDatePicked(dateString: String, stamp: Long)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
