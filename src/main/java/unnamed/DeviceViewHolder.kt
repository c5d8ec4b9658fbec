/*
 * Caches the child views of one device list row, looking each up by id once when the holder is
 * built, so binding code reads these fields instead of calling findViewById again.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView

class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val deviceImage: SimpleDraweeView = itemView.findViewById(R.id.imgDevice)
    val successImage: ImageView = itemView.findViewById(R.id.imgSuccess)
    val loadingProgress: ProgressBar = itemView.findViewById(R.id.pbLoading)
    val checkStateImage: ImageView = itemView.findViewById(R.id.imgCheckState)
    val deviceNameView: TextView = itemView.findViewById(R.id.tvDeviceName)
}
