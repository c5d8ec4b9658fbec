/*
 * Binds each ActivatorBean in a fixed list to a DeviceViewHolder row. The icon and name come from
 * the bean's deviceBean, a check badge comes from checkState, and a spinner or result badge comes
 * from activatorState. Rows are dimmed when isDeviceAlpha is set. Row clicks are logged by
 * ViewTrackerAgent and then passed as the bound position to the listener given to
 * setOnItemClickListener.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.activator.activation.ui.data.bean.ActivatorBean
import com.tuya.smart.activator.activation.ui.data.bean.ActivatorStateEnum
import com.tuya.smart.activator.activation.ui.data.bean.CheckEnum

/**
 * Description :设备列表适配器
 */
class ActivatorAdapter(
        private val context: Context,
        private val list: List<ActivatorBean>,
        private val isDeviceAlpha: Boolean = false
) : RecyclerView.Adapter<DeviceViewHolder>() {

    /**
     * This is read when a click fires, not when the row is bound, so a listener set after binding
     * still gets clicks. While it is null, clicks are only tracked.
     */
    private var onItemClickListener: ((Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, index: Int) {
        val bean = list[index]
        // A bean with no deviceBean gets the default icon and the placeholder name.
        if (bean.deviceBean != null) {
            val uri = bean.deviceBean?.iconUrl
            // TextUtils.isEmpty is true for both null and "", so a missing or blank URL also falls
            // back to the default icon.
            if (TextUtils.isEmpty(uri)) {
                holder.deviceImage.setImageResource(R.drawable.config_popup_default_ble_icon)
            } else {
                val imageUfi = Uri.parse(uri)
                holder.deviceImage.setImageURI(imageUfi)
            }
            val name = bean.deviceBean?.name
            // A null or empty name shows "New Device", matching the branch with no device.
            holder.deviceNameView.text = if (TextUtils.isEmpty(name)) "New Device" else name
        } else {
            holder.deviceImage.setImageResource(R.drawable.config_popup_default_ble_icon)
            holder.deviceNameView.text = "New Device"
        }
        // The flag is fixed per adapter, so every row gets the same alpha: 0.4 when dimmed,
        // otherwise fully opaque.
        if (isDeviceAlpha)
            holder.deviceImage.alpha = 0.4f
        else
            holder.deviceImage.alpha = 1f

        // CHECK shows a delete icon tinted with the dark theme color on the checked background.
        // UNCHECKED shows an add icon tinted with the light theme color. NONE hides the badge.
        // Visibility is set in each branch because holders are reused across rows.
        when (bean.checkState) {
            CheckEnum.NONE -> holder.checkStateImage.visibility = View.GONE
            CheckEnum.CHECK -> {
                holder.checkStateImage.visibility = View.VISIBLE
                val drawable = context.resources.getDrawable(R.drawable.config_delete)
                        .tint(SettingsHolder.themeColorProvider.getDarkTheme().getColor())
                holder.checkStateImage.setImageDrawable(drawable)
                holder.checkStateImage.setBackgroundResource(R.drawable.config_state_checked)
            }
            CheckEnum.UNCHECKED -> {
                holder.checkStateImage.visibility = View.VISIBLE
                val drawable = context.resources.getDrawable(R.drawable.config_add)
                        .tint(SettingsHolder.themeColorProvider.getLightTheme().getColor())
                holder.checkStateImage.setImageDrawable(drawable)
                holder.checkStateImage.setBackgroundResource(R.drawable.config_state_unchecked)
            }
            else -> {
            }
        }

        // Each state sets the visibility of both the badge and the spinner, so a reused holder
        // never keeps a spinner or badge left from an earlier row.
        when (bean.activatorState) {
            ActivatorStateEnum.NONE -> {
                holder.successImage.visibility = View.GONE
                holder.loadingProgress.visibility = View.GONE
            }
            ActivatorStateEnum.LOADING -> {
                holder.successImage.visibility = View.GONE
                holder.loadingProgress.visibility = View.VISIBLE
            }

            ActivatorStateEnum.COMPLETE -> {
                val drawable = context.resources.getDrawable(R.drawable.config_success)
                        .tint(SettingsHolder.themeColorProvider.getLightTheme().getColor())
                holder.successImage.setImageDrawable(drawable)
                holder.successImage.setBackgroundResource(R.drawable.config_state_complete)
                holder.successImage.visibility = View.VISIBLE
                holder.loadingProgress.visibility = View.GONE
            }
            ActivatorStateEnum.FAIL -> {
                // Unlike COMPLETE, the fail icon is set as a plain resource with no theme tint.
                holder.successImage.setImageResource(R.drawable.config_fail)
                holder.successImage.setBackgroundResource(R.drawable.config_state_failed)
                holder.successImage.visibility = View.VISIBLE
                holder.loadingProgress.visibility = View.GONE
            }
        }

        // The listener is replaced on every bind, and index is the position given to this bind.
        holder.itemView.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            onItemClickListener?.invoke(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        // viewType is ignored, so every row uses item_activator_list.
        val view = LayoutInflater.from(context).inflate(R.layout.item_activator_list, null)
        return DeviceViewHolder(view)
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.onItemClickListener = listener
    }
}
