/*
 * A screen that collects a card name and a validity window, checks them, and asks
 * IcCardAuthPresenter to create an authorization; when the presenter reports back through
 * showCheckResult, it opens AddCardSampleActivity with the collected values. The start time
 * defaults to the current minute, and both time fields open a bottom dialog built by
 * showDatePicker. In that dialog, the picker callback writes selectedTime, and the confirm button
 * parses it with the shared dateFormat into millis for a PickerDateCallback. checkAvailable
 * re-derives the send button's state after every name edit and every accepted pick. A timezone
 * broadcast receiver registered in onViewCreated rebuilds dateFormat, and onDestroy unregisters
 * it.
 */
package com.tuya.onelock.iccard.fragment

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.iccard.activity.AddCardSampleActivity
import com.tuya.onelock.iccard.view.ICheckICCardView
import com.tuya.onelock.uicomponet.share.bean.TYPickerDateTimeBean
import com.tuya.onelock.uicomponet.share.picker.DateTimePickerView
import com.tuya.smart.android.common.utils.L
import com.tuyasmart.stencil.base.fragment.BaseFragment

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import unnamed.R
import androidx.core.content.ContextCompat
import unnamed.DateField
import unnamed.IcCardAuthPresenter
import unnamed.TimeField
import unnamed.ToastUtils
import unnamed.ViewClickUtils

class LimitTimeFragment : BaseFragment(), ICheckICCardView {

    private lateinit var sendButton: TextView
    private lateinit var keyNameInput: EditText
    private lateinit var effectTimeView: TextView
    private lateinit var unEffectTimeView: TextView
    private lateinit var pickerDialog: Dialog
    private lateinit var appContext: Context
    private lateinit var dateFormat: SimpleDateFormat
    /**
     * Epoch millis of the start of validity, truncated to the minute in onViewCreated; 0 counts as
     * unset in checkAvailable.
     */
    private var effectTime: Long = 0
    /**
     * Epoch millis of the end of validity; stays 0 until a pick passes both checks in the end-time
     * callback.
     */
    private var ineffectTime: Long = 0
    private lateinit var presenter: IcCardAuthPresenter
    private var timezoneReceiver: BroadcastReceiver? = null
    private var cardName: String = ""
    /**
     * Text in the "yyyy/MM/dd HH:mm" layout that dateFormat parses; only the picker callback
     * updates it, and it keeps its value between dialogs.
     */
    private var selectedTime = ""
    private lateinit var datePicker: DateTimePickerView

    /**
     * Caps the card name at 20 characters and refreshes the send button after every edit.
     */
    private val keyNameWatcher = object : TextWatcher {
        private var previousText: CharSequence? = null
        private var selectionStart = 0
        private var selectionEnd = 0

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            previousText = s
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // No operation needed
        }

        override fun afterTextChanged(s: Editable) {
            selectionStart = keyNameInput.selectionStart
            selectionEnd = keyNameInput.selectionEnd
            // Once the earlier text is over 20 characters, the character before the cursor is
            // dropped: with the cursor at 22 and no selection, delete(21, 22) runs, and the text
            // is reapplied with the cursor restored to the old end.
            if (previousText != null && previousText!!.length > 20) {
                s.delete(selectionStart - 1, selectionEnd)
                val tempSelection = selectionEnd
                keyNameInput.setText(s)
                keyNameInput.setSelection(tempSelection)
                ToastUtils.showToast(appContext, String.format(getString(R.string.ty_lock_max_length_more), 20))
            }
            checkAvailable()
        }
    }

    /**
     * The send button is enabled only when both times are non-zero and the trimmed-or-not name is
     * non-empty; whitespace counts as content here.
     */
    private fun checkAvailable() {
        cardName = keyNameInput.editableText.toString()
        L.d("send_key", "====checkAvailable===: $cardName : $effectTime : $ineffectTime")
        if (effectTime != 0L && ineffectTime != 0L && !TextUtils.isEmpty(cardName)) {
            updateSendButton(true)
        } else {
            updateSendButton(false)
        }
    }

    /**
     * Parse current time
     */
    private fun getCurrentTimeMillis(): Long {
        // Formatting then parsing drops seconds and millis, so 10:15:42.500 becomes 10:15:00.000;
        // if the parse yields null, the raw system time is used.
        val currentDate = dateFormat.parse(dateFormat.format(Date()))
        return currentDate?.time ?: System.currentTimeMillis()
    }

    /**
     * Sets the selectable range from the current instant to a fixed end, at day and minute
     * precision. The callback only stores text, and the dialog's confirm button reads it later.
     */
    private fun initDateTimePicker() {
        val calendar = Calendar.getInstance()
        val startTimeInMillis = calendar.timeInMillis
        val endTimeInMillis = 1924963199000L
        val picker = TYPickerDateTimeBean()
        picker.currentTime = startTimeInMillis
        picker.startTime = startTimeInMillis
        picker.endTime = endTimeInMillis
        picker.dateFields = DateField.DAY
        picker.timeFields = TimeField.MINUTE
        datePicker.setData(picker, object : DateTimePickerView.CallBack {
            override fun onDateTimeSelected(
                year: Int,
                month: Int,
                day: Int,
                hour: Int,
                minute: Int
            ) {
                selectedTime = String.format(
                    Locale.getDefault(),
                    "%02d/%02d/%02d %02d:%02d",
                    year,
                    month,
                    day,
                    hour,
                    minute
                )
                L.d("LimitTimeFragment", "select date time: $selectedTime")
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for toasts, button drawables, the locale check and starting the next activity.
        appContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_card_limit_time_view, container, false)
    }

    override fun onDestroy() {
        // Unregisters the receiver that onViewCreated registered, so the activity does not keep
        // calling into a destroyed fragment.
        timezoneReceiver?.let { requireActivity().unregisterReceiver(it) }
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be created before the picker confirm button or getCurrentTimeMillis run, since both
        // parse with it.
        dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
        sendButton = view.findViewById(R.id.tv_send_key)
        keyNameInput = view.findViewById(R.id.et_key_name)
        effectTimeView = view.findViewById(R.id.tv_effect_time)
        unEffectTimeView = view.findViewById(R.id.tv_un_effect_time)
        // Defaulting the start to the current minute leaves only the end time and name for the
        // user to supply.
        val currentDate = dateFormat.parse(dateFormat.format(Date()))
        effectTime = currentDate?.time ?: 0L
        effectTimeView.text = dateFormat.format(effectTime)

        keyNameInput.addTextChangedListener(keyNameWatcher)
        view.findViewById<TextView>(R.id.tv_effect_time).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            showDatePicker(requireContext(), getString(R.string.ty_lock_effective_time), object : PickerDateCallback {
                override fun onDatePicked(formattedTime: String, dateTimeMillis: Long) {
                    L.d(
                        "send_key",
                        "=pick==effect=onPickerDate===$dateTimeMillis===$ineffectTime"
                    )
                    // A start is rejected when an end already exists and is not later; for
                    // example, end 12:00 and pick 12:00 fails. The dialog stays open on rejection.
                    if (ineffectTime != 0L && ineffectTime <= dateTimeMillis) {
                        ToastUtils.showToast(context, getString(R.string.ty_lock_ineffecttime_need_greater_than_effecttime))
                    } else {
                        effectTimeView.text = formattedTime
                        effectTime = dateTimeMillis
                        checkAvailable()
                        if (pickerDialog.isShowing) {
                            pickerDialog.dismiss()
                        }
                    }
                }
            })
        }
        view.findViewById<TextView>(R.id.tv_un_effect_time).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            showDatePicker(requireContext(), getString(R.string.ty_lock_ineffective_time), object : PickerDateCallback {
                override fun onDatePicked(formattedTime: String, dateTimeMillis: Long) {
                    L.d(
                        "send_key",
                        "=ineffect==onPickerDate===$dateTimeMillis===$effectTime"
                    )
                    // An end must be strictly after the start and after the current unrounded
                    // instant. Both failures keep the dialog open with a toast.
                    if (dateTimeMillis <= effectTime) {
                        ToastUtils.showToast(context, getString(R.string.ty_lock_ineffecttime_need_greater_than_effecttime))
                    } else {
                        val currentTime = Calendar.getInstance().time
                        if (dateTimeMillis <= currentTime.time) {
                            ToastUtils.showToast(
                                context,
                                getString(R.string.ty_lock_ineffecttime_need_greater_than_currenttime)
                            )
                        } else {
                            unEffectTimeView.text = formattedTime
                            ineffectTime = dateTimeMillis
                            checkAvailable()
                            if (pickerDialog.isShowing) {
                                pickerDialog.dismiss()
                            }
                        }
                    }
                }
            })
        }
        ViewClickUtils.setOnClickListener(sendButton, View.OnClickListener {
            ViewTrackerAgent.onClick(it)
            // Checked again on tap because time may have passed since the picks; the comparison
            // against now uses the minute-truncated time.
            if (ineffectTime <= effectTime) {
                ToastUtils.showToast(context, getString(R.string.ty_lock_ineffecttime_need_greater_than_effecttime))
                return@OnClickListener
            }
            if (ineffectTime <= getCurrentTimeMillis()) {
                ToastUtils.showToast(context, getString(R.string.ty_lock_ineffecttime_need_greater_than_currenttime))
                return@OnClickListener
            }
            cardName = keyNameInput.editableText.toString()
            // Authorization type 1 matches the ic_card_type forwarded in showCheckResult; a
            // missing devId argument becomes an empty string.
            presenter.createAuthorization(
                arguments?.getString("devId") ?: "",
                1,
                effectTime,
                ineffectTime
            )
        })
        val bundle = arguments?.getBundle("bundle") ?: Bundle()
        presenter = IcCardAuthPresenter(requireActivity(), this)
        // Sets the initial button state; since ineffectTime is still 0, the button starts
        // disabled.
        checkAvailable()
        timezoneReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                L.d("LimitTimeFragment", "timezone change")
                // SimpleDateFormat fixes its timezone at construction, so a new instance picks up
                // the changed default. Stored millis stay as they are, and the open dialog is
                // closed so the next one uses the new format.
                dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                if (::pickerDialog.isInitialized && pickerDialog.isShowing) {
                    pickerDialog.dismiss()
                }
            }
        }
        val filter = IntentFilter(Intent.ACTION_TIMEZONE_CHANGED)
        requireActivity().registerReceiver(timezoneReceiver, filter)
    }

    /**
     * Called by the presenter through ICheckICCardView; it forwards the name, type and both times
     * as extras, with lockUserId defaulting to 0.
     */
    override fun showCheckResult() {
        val intent = Intent(appContext, AddCardSampleActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("lockUserId", arguments?.getInt("lockUserId") ?: 0)
        bundle.putString("devId", arguments?.getString("devId") ?: "")
        bundle.putString("ic card name", cardName)
        bundle.putInt("ic_card_type", 1)
        bundle.putLong("effect_time", effectTime)
        bundle.putLong("ineffect_time", ineffectTime)
        intent.putExtras(bundle)
        appContext.startActivity(intent)
    }

    /**
     * Apart from swapping the drawable, turning off clickability is what stops taps while the
     * inputs are incomplete.
     */
    private fun updateSendButton(enabled: Boolean) {
        if (enabled) {
            sendButton.background = ContextCompat.getDrawable(appContext, R.drawable.onelock_ic_card_bg_valid_btn)
            sendButton.isClickable = true
        } else {
            sendButton.background = ContextCompat.getDrawable(appContext, R.drawable.onelock_ic_card_bg_invalid_btn)
            sendButton.isClickable = false
        }
    }

    /**
     * Builds a new dialog on every call, replacing the pickerDialog and datePicker fields. The
     * confirm button does not dismiss the dialog; only a callback that accepts the pick does.
     */
    private fun showDatePicker(context: Context, title: String, callback: PickerDateCallback) {
        L.d("send_key", " language is  zh ${isChineseLocale(appContext)}")
        // The layout choice follows the app context's locale, while inflation uses the context
        // passed in.
        val datePicker = if (isChineseLocale(appContext)) {
            LayoutInflater.from(context).inflate(R.layout.ic_card_date_picker_custom_view, null)
        } else {
            LayoutInflater.from(context).inflate(R.layout.ic_card_date_picker_custom_view_en, null)
        }
        if (datePicker != null) {
            // Rebinds the field to the newly inflated picker so that initDateTimePicker configures
            // this dialog's picker, starting at the current time.
            this.datePicker = datePicker.findViewById(R.id.picker_date_time)
            initDateTimePicker()

            pickerDialog = Dialog(context, R.style.custom_dialog2)
            // A newly inflated view has no parent, so this branch attaches the content and
            // buttons.
            if (datePicker.parent == null) {
                pickerDialog.setContentView(datePicker)
                val titleView = pickerDialog.findViewById<TextView>(R.id.tv_title)
                titleView.text = title
                pickerDialog.findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener {
                    ViewTrackerAgent.onClick(it)
                    var mills = 0L
                    try {
                        // An unparseable selectedTime leaves mills at 0, which the callbacks then
                        // validate like any other value.
                        mills = dateFormat.parse(selectedTime)?.time ?: 0L
                    } catch (ignored: ParseException) {
                    }

                    callback.onDatePicked(selectedTime, mills)
                }
                pickerDialog.findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {
                    ViewTrackerAgent.onClick(it)
                    pickerDialog.dismiss()
                }
            }

            // Shows the dialog as a full-width sheet anchored to the bottom of the screen.
            val dialogWindow = pickerDialog.window
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setWindowAnimations(R.style.dialogBottomAnimation)
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            pickerDialog.show()
        }
    }

    /**
     * Matching the "zh" prefix of the language code covers every Chinese language variant.
     */
    private fun isChineseLocale(context: Context): Boolean {
        val currentLocale = context.resources.configuration.locale
        val defaultLanguage = currentLocale.language
        return defaultLanguage.startsWith("zh")
    }

    override fun getPageName(): String {
        return "LimitTimeFragment"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Receives the picked time both as display text and as epoch millis parsed with dateFormat.
     */
    interface PickerDateCallback {
        fun onDatePicked(formattedTime: String, dateTimeMillis: Long)
    }

    companion object {

        /**
         * The arguments supply devId and lockUserId, which the send handler and showCheckResult
         * read back.
         */
        fun newInstance(bundle: Bundle): LimitTimeFragment {
            val limitTimeFragment = LimitTimeFragment()
            limitTimeFragment.arguments = bundle
            return limitTimeFragment
        }
    }
}
