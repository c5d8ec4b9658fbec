/*
 * A screen for naming a new fingerprint and, when type is 1, choosing the window in which it is
 * valid, then asking the presenter to add it. newInstance packs devId, lockUserId and type into
 * arguments, and onViewCreated reads them back, wires the name field, the two time rows and the
 * confirm button, and for type 1 registers a timezone receiver. Choosing a time runs through three
 * steps: the picker callback writes selectedTime, the dialog's confirm parses it with dateFormat
 * into millis, and the row's callback checks it against the other bound before storing it. Each
 * accepted change re-runs updateConfirmButton, and onAddSuccess hands every collected value to the
 * guide activity.
 */
package com.tuya.onelock.fingerprint.fragment

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.fingerprint.activity.OneLockFingerprintAddGuideActivity
import com.tuya.onelock.fingerprint.view.IOneLockFingerprintAddView
import com.tuya.onelock.uicomponet.share.bean.TYPickerDateTimeBean
import com.tuya.onelock.uicomponet.share.picker.DateTimePickerView
import com.tuya.smart.android.common.utils.L
import com.tuyasmart.stencil.base.fragment.BaseFragment
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.DateField
import unnamed.OneLockFingerprintAddPresenter
import unnamed.R
import unnamed.TimeField
import unnamed.ToastUtils

class OneLockFingerprintAddFragment : BaseFragment(), IOneLockFingerprintAddView {
    private var devId: String? = null
    private var lockUserId = 0
    /**
     * Type 1 shows the two time rows and needs both times before confirming. Any other value hides
     * the rows and needs only a name.
     */
    private var type = 1
    private lateinit var mPresenter: OneLockFingerprintAddPresenter
    private lateinit var etName: TextView
    private lateinit var tvEffectiveTime: TextView
    private lateinit var tvIneffectiveTime: TextView
    private lateinit var tvButton: TextView
    private lateinit var dateFormat: SimpleDateFormat
    /**
     * Shared between initDateTimePicker and every picker dialog. It holds the last value the
     * picker reported, and the dialog's confirm handler reads it.
     */
    private var selectedTime = ""
    /**
     * Zero means not chosen. For type 1, effectiveTime is set to the current time in
     * onViewCreated. For other types both times stay 0 and are sent as 0.
     */
    private var effectiveTime: Long = 0
    private var ineffectiveTime: Long = 0
    /**
     * The most recently shown picker dialog, kept so the timezone receiver can close it.
     */
    private var dialog: Dialog? = null
    private var timezoneReceiver: BroadcastReceiver? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.onelock_fingerprint_fragment_add, container, false)
    }

    override fun onDestroy() {
        // mPresenter is lateinit and assigned in onViewCreated, so this call relies on the view
        // having been created.
        mPresenter.onDestroy()
        // The receiver is registered on the activity only for type 1, so only a non-null one is
        // unregistered there.
        timezoneReceiver?.let { requireActivity().unregisterReceiver(it) }
        super.onDestroy()
    }

    private class DismissDialogClickListener(private val dialog: Dialog) :
        View.OnClickListener {

        override fun onClick(v: View) {
            ViewTrackerAgent.onClick(v)
            dialog.dismiss()
        }
    }

    /**
     * For example, with a non-empty name, effectiveTime set to now and ineffectiveTime still 0,
     * type 1 leaves the button disabled. Any other type enables it.
     */
    private fun updateConfirmButton() {
        val name = etName.text.toString()
        tvButton.isEnabled = if (type == 1) {
            name.isNotEmpty() && effectiveTime > 0L && ineffectiveTime > 0L
        } else {
            name.isNotEmpty()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        devId = arguments?.getString("devId")
        // Bundle.getInt returns 0 for a missing key, so the ?: fallback only applies when
        // arguments itself is null. A bundle without "type" gives type 0, not 1.
        lockUserId = arguments?.getInt("lockUserId") ?: 0
        type = arguments?.getInt("type") ?: 1
        // This pattern must match the string that initDateTimePicker builds into selectedTime, or
        // parse fails. It is rebuilt on a timezone change.
        dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
        mPresenter = OneLockFingerprintAddPresenter(requireActivity(), this)
        
        etName = view.findViewById(R.id.et_name)
        tvEffectiveTime = view.findViewById(R.id.tv_effective_time)
        tvIneffectiveTime = view.findViewById(R.id.tv_ineffective_time)
        tvButton = view.findViewById(R.id.tv_confirm)
        etName.filters = arrayOf<InputFilter>(object : InputFilter.LengthFilter(20) {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int,
            ): CharSequence? {
                // Warn when the input would go past the 20-character limit
                val keep = 20 - ((dest?.length ?: 0) - (dend - dstart))
                // keep is the room left once the replaced range is removed. With 18 characters
                // present, nothing selected and 3 typed, keep is 2, which is less than 3, so the
                // toast shows. At 20 characters keep is 0, so it also shows.
                if (keep <= 0 || keep < end - start) {
                    ToastUtils.showToast(
                        requireContext(),
                        String.format(getString(R.string.ty_lock_max_length_more), 20)
                    )
                }
                // The LengthFilter parent does the actual cutting: 2 of the 3 characters in the
                // example above, or none at the limit. The toast only warns.
                return super.filter(source, start, end, dest, dstart, dend)
            }
        })
        etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateConfirmButton()
            }
        })
        val llEffectiveTime = view.findViewById<ViewGroup>(R.id.ll_effective_time)
        val llIneffectiveTime = view.findViewById<ViewGroup>(R.id.ll_ineffective_time)
        if (type == 1) {
            llEffectiveTime.visibility = View.VISIBLE
            llIneffectiveTime.visibility = View.VISIBLE
            // Starting at the current time means only the end time has to be picked before the
            // button can enable.
            effectiveTime = System.currentTimeMillis()
            tvEffectiveTime.text = dateFormat.format(effectiveTime)
            tvEffectiveTime.setOnClickListener(object : View.OnClickListener {
                
                override fun onClick(v: View) {
                    ViewTrackerAgent.onClick(v)
                    showDateTimePicker(true) { timeStr: String, millis: Long ->
                        if (ineffectiveTime > 0 && millis >= ineffectiveTime) {
                            ToastUtils.showToast(
                                context,
                                getString(R.string.ty_lock_ineffecttime_need_greater_than_effecttime)
                            )
                        } else {
                            tvEffectiveTime.text = timeStr
                            effectiveTime = millis
                            updateConfirmButton()
                        }
                    }
                }
            })
            tvIneffectiveTime.setOnClickListener(object : View.OnClickListener {
                
                override fun onClick(v: View) {
                    ViewTrackerAgent.onClick(v)
                    showDateTimePicker(false) { timeStr: String, millis: Long ->
                        if (millis <= effectiveTime) {
                            ToastUtils.showToast(
                                context,
                                getString(R.string.ty_lock_ineffecttime_need_greater_than_effecttime)
                            )
                        } else if (millis <= System.currentTimeMillis()) {
                            ToastUtils.showToast(
                                context,
                                getString(R.string.ty_lock_ineffecttime_need_greater_than_currenttime)
                            )
                        } else {
                            tvIneffectiveTime.text = timeStr
                            ineffectiveTime = millis
                            updateConfirmButton()
                        }
                    }
                }
            })
        } else {
            llEffectiveTime.visibility = View.GONE
            llIneffectiveTime.visibility = View.GONE
        }
        tvButton.setOnClickListener(object : View.OnClickListener {
            
            override fun onClick(v: View) {
                ViewTrackerAgent.onClick(v)
                mPresenter.addFingerprint(devId, type, effectiveTime, ineffectiveTime)
            }
        })
        if (type == 1) {
            // SimpleDateFormat takes the default time zone when it is built, so it is rebuilt
            // here. Any open picker is closed, so a pending selection is not parsed under the old
            // zone.
            timezoneReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    L.d("fingerprint_add", "timezone change")
                    dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    if (dialog != null && dialog!!.isShowing) {
                        dialog?.dismiss()
                    }
                }
            }
            val filter = IntentFilter()
            // The same action string as Intent.ACTION_TIMEZONE_CHANGED.
            filter.addAction("android.intent.action.TIMEZONE_CHANGED")
            requireActivity().registerReceiver(timezoneReceiver, filter)
        }
    }

    override fun onAddSuccess() {
        // The name is read from the field when success arrives, not when the add was requested.
        val name = etName.text.toString()
        val intent = Intent(requireContext(), OneLockFingerprintAddGuideActivity::class.java)
        val bundle = Bundle()
        bundle.putString("devId", devId)
        bundle.putInt("lockUserId", lockUserId)
        bundle.putInt("type", type)
        bundle.putString("name", name)
        bundle.putLong("effective_time", effectiveTime)
        bundle.putLong("ineffective_time", ineffectiveTime)
        startActivity(intent.putExtras(bundle))
    }

    /**
     * Builds a new bottom-sheet dialog on each call. isEffective only picks the title, and the
     * caller's callback does all range checks.
     */
    private fun showDateTimePicker(isEffective: Boolean, selectCallback: (String, Long) -> Unit) {
        val contentView = layoutInflater
            .inflate(R.layout.onelock_fingerprint_dialog_date_time_picker, null, false)
        val tvTitle: TextView = contentView.findViewById(R.id.tv_title)
        tvTitle.text =
            getString(if (isEffective) R.string.ty_lock_effective_time else R.string.ty_lock_ineffective_time)
        val dateTimePicker: DateTimePickerView =
            contentView.findViewById(R.id.picker_date_time)
        initDateTimePicker(dateTimePicker)
        val dialog = Dialog(requireContext(), R.style.Theme_BottomDialog)
        // Overwrites the reference kept for the timezone receiver.
        this.dialog = dialog
        dialog.setContentView(contentView)
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        contentView.findViewById<View>(R.id.tv_cancel)
            .setOnClickListener(DismissDialogClickListener(dialog))
        contentView.findViewById<View>(R.id.tv_confirm)
            .setOnClickListener(object : View.OnClickListener {
                
                override fun onClick(v: View) {
                    ViewTrackerAgent.onClick(v)
                    // Dismisses before calling back, so a rejected value only shows a toast and
                    // the stored time stays as it was.
                    dialog.dismiss()
                    val timeStr = selectedTime
                    var millis: Long = 0
                    try {
                        // Parsing uses the current dateFormat, so after a zone change the same
                        // text maps to different millis.
                        val date = dateFormat.parse(timeStr)
                        millis = date?.time ?: 0L
                    } catch (e: ParseException) {
                        // an unparsable time is passed on as 0
                    }
                    // Called even when parsing fails, in which case millis is 0.
                    selectCallback(timeStr, millis)
                }
            })
    }

    private fun initDateTimePicker(view: DateTimePickerView) {
        val calendar = Calendar.getInstance()
        // Zeroing seconds and milliseconds makes the picker open on, and start from, the current
        // whole minute. That is why now and min are equal.
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val now = calendar.timeInMillis
        val min = calendar.timeInMillis
        // A fixed epoch-millisecond upper bound for selectable times.
        val max: Long = 1924963199000
        val bean = TYPickerDateTimeBean()
        bean.currentTime = now
        bean.startTime = min
        bean.endTime = max
        // The picker offers dates down to the day and times down to the minute.
        bean.dateFields = DateField.DAY
        bean.timeFields = TimeField.MINUTE
        view.setData(bean, object : DateTimePickerView.CallBack {
            
            override fun onDateTimeSelected(
                year: Int,
                monthOfYear: Int,
                dayOfMonth: Int,
                hour: Int,
                minute: Int
            ) {
                // Builds the same "yyyy/MM/dd HH:mm" layout that dateFormat parses. %02d pads
                // single digits, so a month of 3 with minute 7 gives "03" and "07".
                selectedTime = String.format(
                    Locale.getDefault(),
                    "%02d/%02d/%02d %02d:%02d",
                    year,
                    monthOfYear,
                    dayOfMonth,
                    hour,
                    minute
                )
                L.d("fingerprint_add", selectedTime)
            }
        })
    }

    override fun getPageName(): String {
        return "OneLockFingerprintAddFragment"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The keys written here must match the ones read in onViewCreated.
         */
        fun newInstance(
            devId: String?,
            lockUserId: Int,
            type: Int
        ): OneLockFingerprintAddFragment {
            val fragment = OneLockFingerprintAddFragment()
            val bundle = Bundle()
            bundle.putString("devId", devId)
            bundle.putInt("lockUserId", lockUserId)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
