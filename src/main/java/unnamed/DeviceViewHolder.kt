package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView

/**
 * Child views are looked up once per item view. A missing id fails with a NullPointerException at
 * construction, because the properties are non-null.
 */
class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val deviceImage: SimpleDraweeView = itemView.findViewById(LayoutIds.imgDevice)
    val successImage: ImageView = itemView.findViewById(LayoutIds.imgSuccess)
    val loadingProgress: ProgressBar = itemView.findViewById(LayoutIds.pbLoading)
    val checkStateImage: ImageView = itemView.findViewById(LayoutIds.imgCheckState)
    val deviceNameView: TextView = itemView.findViewById(LayoutIds.tvDeviceName)
}
