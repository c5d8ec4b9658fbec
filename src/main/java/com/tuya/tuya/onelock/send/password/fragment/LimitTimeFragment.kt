/*
 * Lets the user name a limited-time password and choose its start and end hours, then hands the
 * name and both times to PasswordSendPresenter.sendKey. onViewCreated seeds both times to the
 * start of the current hour and wires the two time labels to showDatePicker. Each tap builds a
 * fresh bottom dialog holding a DateTimePickerView. The picker writes its selection into
 * pickedDateTime, and confirm parses that string into milliseconds for a PickerDateCallback, which
 * validates the value, stores it and calls checkAvailable to restyle the send button. The
 * presenter is created only in onViewCreated, so onDestroy relies on the view having been created
 * first.
 */
package com.tuya.tuya.onelock.send.password.fragment

import unnamed.R

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.uicomponet.share.bean.TYPickerDateTimeBean
import com.tuya.onelock.uicomponet.share.picker.DateTimePickerView
import com.tuya.smart.android.common.utils.L
import com.tuyasmart.stencil.base.fragment.BaseFragment
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import androidx.core.content.ContextCompat
import unnamed.DateField
import unnamed.PasswordSendPresenter
import unnamed.PasswordType
import unnamed.TimeField
import unnamed.ToastUtils
import unnamed.ViewClickUtils

class LimitTimeFragment : BaseFragment(){

    private lateinit var sendButton:TextView
    private lateinit var keyNameEditText: EditText
    private lateinit var effectTimeView: TextView
    private lateinit var unEffectTimeView: TextView
    private lateinit var pickerDateTime: DateTimePickerView
    private lateinit var pickerDialog: Dialog
    private lateinit var context: Context
    /**
     * Start and end of the password window in epoch milliseconds. The value 0 means unset or an
     * unparsable pick, and checkAvailable treats 0 as not ready.
     */
    private var effectTime:Long= 0
    private var unEffectTime:Long= 0
    private var keyName:String = ""
    private lateinit var presenter: PasswordSendPresenter
    private lateinit var bundle: Bundle
    /**
     * Last picker selection as text, kept across dialogs; if the picker callback does not fire,
     * confirm reuses whatever was stored before.
     */
    private var pickedDateTime: String = ""

    interface PickerDateCallback {
        fun onDatePicked(timeFormat: String, time: Long)
    }

    /**
     * Enforces the 20-character name limit.
     */
    private val maxLengthWatcher = object : TextWatcher{

        private var lastText: CharSequence? = null
        private var selectionStart = 0
        private var selectionEnd = 0

        // When the text recorded before the edit is longer than 20 characters, deletes from one
        // position before the selection start through the selection end. It then writes the text
        // back, restores the cursor to the saved end and shows the limit message formatted with
        // 20.
        override fun afterTextChanged(s: Editable) {
            selectionStart = keyNameEditText.selectionStart
            selectionEnd = keyNameEditText.selectionEnd
            if (lastText != null) {
                if (lastText!!.length > 20) {
                    s.delete(selectionStart - 1, selectionEnd)
                    val tempSelection = selectionEnd
                    keyNameEditText.setText(s)
                    keyNameEditText.setSelection(tempSelection)
                    ToastUtils.showToast(context, String.format(getString(R.string.ty_lock_max_length_more),20))
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            lastText = s
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * The button state depends only on both times being nonzero; the name is read but does not
     * affect it. Ordering rules are checked later, when a time is picked and when send is tapped.
     */
    private fun checkAvailable() {
        keyName = keyNameEditText.editableText.toString()
        L.d("send_key","====checkAvailable===: $keyName : $effectTime : $unEffectTime")
        if(effectTime==0L || unEffectTime==0L){
            setSendButtonEnabled(false)
        }else{
            setSendButtonEnabled(true)
        }
    }

    /**
     * Formatting and re-parsing through dateFormat drops minutes, seconds and milliseconds. For
     * example, 14:37:12.500 becomes 14:00:00.000 on the same day, giving the start of the current
     * hour; it falls back to the raw clock only if parse returns null.
     */
    private fun getCurrentTime(): Long {
        val currentDateTime: Date? = dateFormat.parse(dateFormat.format(Date()))
        return currentDateTime?.time ?: System.currentTimeMillis()
    }

    /**
     * Runs on every dialog build, because each showDatePicker call inflates a new picker view that
     * needs its own data and callback.
     */
    private fun setupPicker() {

        val startCalendar = Calendar.getInstance()
        val startTime = startCalendar.timeInMillis

        val endCalendar = Calendar.getInstance()
        // The upper bound is the same calendar day ten years ahead, pushed to 23:59.
        endCalendar[Calendar.YEAR]=endCalendar[Calendar.YEAR]+10
        endCalendar[Calendar.HOUR_OF_DAY]=23
        endCalendar[Calendar.MINUTE]=59
        val endTime = endCalendar.timeInMillis

        val extData = TYPickerDateTimeBean().apply {
            // 控制器时间范围为 当前时间 ~ 十年后 23:59
            this.currentTime = startTime
            this.startTime = startTime
            this.endTime = endTime

            // 控制器显式时间信息为 天 ~ 小时
            this.dateFields = DateField.DAY
            this.timeFields = TimeField.HOUR
        }
        pickerDateTime.setData(extData, object : DateTimePickerView.CallBack {
            override fun onDateTimeSelected(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
                // Each field is zero-padded to at least two digits in the slash-and-colon layout
                // that dateFormat parses on confirm.
                pickedDateTime = String.format(Locale.getDefault(), "%02d/%02d/%02d %02d:%02d", year, month, day, hour, minute)
                L.d("LimitTimeFragment", "select date time: $pickedDateTime")
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pwd_limit_time_view,container,false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // presenter is assigned only in onViewCreated, so reaching this line requires that
        // onViewCreated has run.
        presenter!!.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sendButton = view.findViewById(R.id.tv_send_key)
        keyNameEditText = view.findViewById(R.id.et_key_name)
        effectTimeView = view.findViewById(R.id.tv_effect_time)
        unEffectTimeView = view.findViewById(R.id.tv_un_effect_time)
        // Both times start at the current hour. Because they are equal, send is rejected until the
        // end time is moved later.
        val currentDateTime: Date? = dateFormat.parse(dateFormat.format(Date()))
        effectTime = currentDateTime?.time ?: 0
        unEffectTime = effectTime
        effectTimeView.text = dateFormat.format(effectTime)
        unEffectTimeView.text = dateFormat.format(unEffectTime)
        keyNameEditText.addTextChangedListener(maxLengthWatcher)
        // The start time is rejected when it is at or after a set end time. The dialog stays open
        // on rejection so the user can pick again, and it is dismissed only on acceptance.
        view.findViewById<TextView>(R.id.tv_effect_time).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            showDatePicker(requireContext(), getString(R.string.ty_lock_effective_time), object : PickerDateCallback {
                override fun onDatePicked(timeFormat: String, time: Long) {
                    L.d("send_key","=pick==effect=onPickerDate===$time===$unEffectTime")
                    if (unEffectTime != 0L && unEffectTime <= time) ToastUtils.showToast(getContext(), getString(R.string.ty_lock_ineffecttime_need_greater_than_effecttime)) else {
                        effectTimeView.text = timeFormat
                        effectTime = time
                        checkAvailable()
                        if (pickerDialog.isShowing) pickerDialog.dismiss()
                    }
                }
            })
        }
        // The end time must be later than the start time and later than the exact current moment,
        // not the hour-truncated one.
        view.findViewById<TextView>(R.id.tv_un_effect_time).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            showDatePicker(requireContext(), getString(R.string.ty_lock_ineffective_time), object : PickerDateCallback {
                override fun onDatePicked(timeFormat: String, time: Long) {
                    L.d("send_key","=ineffect==onPickerDate===$time===$effectTime")
                    if (time <= effectTime) ToastUtils.showToast(getContext(), getString(R.string.ty_lock_ineffecttime_need_greater_than_effecttime)) else {
                        val calendar = Calendar.getInstance()
                        val currentTime = calendar.time.time
                        if (time <= currentTime) ToastUtils.showToast(getContext(), getString(R.string.ty_lock_ineffecttime_need_greater_than_currenttime)) else {
                            unEffectTimeView.text = timeFormat
                            unEffectTime = time
                            checkAvailable()
                            if (pickerDialog.isShowing) pickerDialog.dismiss()
                        }
                    }
                }
            })
        }
        ViewClickUtils.setOnClickListener(sendButton) {
            ViewTrackerAgent.onClick(it)
            // Both rules are checked again here because time passes while the screen is open. The
            // end time is compared with the start of the current hour from getCurrentTime.
            if (unEffectTime <= effectTime) {
                ToastUtils.showToast(getContext(), getString(R.string.ty_lock_ineffecttime_need_greater_than_effecttime))
                return@setOnClickListener
            }
            if (unEffectTime <= getCurrentTime()) {
                ToastUtils.showToast(getContext(), getString(R.string.ty_lock_ineffecttime_need_greater_than_currenttime))
                return@setOnClickListener
            }
            keyName = keyNameEditText.editableText.toString()
            presenter!!.sendKey(keyName!!, effectTime, unEffectTime)
        }
        // Reads the inner bundle that newInstance stores under "bundle", falling back to an empty
        // one.
        bundle = arguments?.getBundle("bundle") ?: Bundle()
        presenter = PasswordSendPresenter(context, PasswordType.LIMIT.type, bundle)
        checkAvailable()
    }

    /**
     * Disabling swaps to the invalid background and clears clickability; enabling restores both.
     */
    private fun setSendButtonEnabled(enable:Boolean){
        if (enable){
            sendButton.background = ContextCompat.getDrawable(context, R.drawable.send_password_bg_valid_btn)
            sendButton.isClickable = true
        }else{
            sendButton.background = ContextCompat.getDrawable(context, R.drawable.send_password_bg_invalid_btn)
            sendButton.isClickable = false
        }
    }

    /**
     * Each call replaces the pickerDateTime and pickerDialog fields, so the accept paths in the
     * callbacks dismiss the most recently built dialog. The Chinese or English layout is chosen
     * from this fragment's attached context.
     */
    private fun showDatePicker(context: Context, title: String, callback: PickerDateCallback) {
        L.d("send_key"," language is  zh " + isChineseLocale(this.context))
        @SuppressLint("InflateParams")
        val view = if (isChineseLocale(this.context)) LayoutInflater.from(context).inflate(R.layout.send_password_date_picker_custom_view, null) else LayoutInflater.from(context).inflate(R.layout.send_password_date_picker_custom_view_en, null)
        if (view != null) {
            pickerDateTime = view.findViewById(R.id.picker_date_time)
            setupPicker()
            pickerDialog = Dialog(context, R.style.custom_dialog2)
            // A view inflated with a null root has no parent, so this branch wires the title,
            // confirm and cancel buttons for each new dialog.
            if (view.parent == null) {
                pickerDialog.setContentView(view)
                val tv = pickerDialog.findViewById<TextView>(R.id.tv_title)
                tv.text = title
                pickerDialog.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                    ViewTrackerAgent.onClick(it)
                    // Confirm does not dismiss the dialog itself; the callback dismisses it only
                    // when the value passes validation.
                    val dateTime = pickedDateTime
                    var time: Long = 0
                    try {
                        // The pattern's minute part is the literal 00, so a selection with any
                        // other minutes throws. The catch then leaves time at 0, which the
                        // callbacks receive as the picked value.
                        time = dateFormat.parse(dateTime)?.time ?: 0
                    } catch (unused: ParseException) {
                    }
                    callback.onDatePicked(dateTime, time)
                }
                pickerDialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                    ViewTrackerAgent.onClick(it)
                    pickerDialog.dismiss()
                }
            }
            // Anchors the dialog to the bottom edge at full width with the bottom animation.
            val window = pickerDialog.window
            if (window != null) {
                window.setGravity(Gravity.BOTTOM)
                window.setWindowAnimations(R.style.dialogBottomAnimation)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            pickerDialog.show()
        }
    }

    private fun isChineseLocale(context: Context): Boolean {
        // A language-code prefix match, so every language variant starting with zh selects the
        // Chinese layout.
        return context.resources.configuration.locale.language.startsWith("zh")
    }

    override fun getPageName(): String {
        return  "LimitTimeFragment"
    }

    /**
     * The digits in the pattern are literal text, so formatting always prints the minutes as 00
     * and parsing requires them. The format is created on first use with the default locale at
     * that moment.
     */
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy/MM/dd HH:00", Locale.getDefault())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory2{

        /**
         * Wraps the caller's bundle under the key "bundle", which onViewCreated reads back before
         * building the presenter.
         */
        fun newInstance(bundle: Bundle):LimitTimeFragment {
            val args = Bundle()
            args.putBundle("bundle",bundle)
            val fragment =LimitTimeFragment()
            fragment.arguments = args
            return fragment
        }

    }

}
