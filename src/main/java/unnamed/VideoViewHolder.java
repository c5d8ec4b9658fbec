/*
 * Grid cell holder for a gallery video that shows a thumbnail and an mm:ss duration and forwards
 * cover taps to the video pick listener. The constructor sizes the cover as a square. bindVideo
 * then loads the thumbnail on the thread pool and posts the bitmap back through MainThreadRunner.
 * It also formats the duration and installs the click handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.gallery.bean.GalleryBean;
import com.tuya.smart.gallery.fragment.manager.GalleryPickManager;
import com.tuya.smart.gallery.fragment.manager.VideoPickManager;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView coverView;
    public TextView durationView;


    public VideoViewHolder(View itemView, int mColSize) {
        super(itemView);
        VideoPickManager.getInstance();
        coverView = itemView.findViewById(R.id.sdv_video_cover);
        durationView = itemView.findViewById(R.id.tv_video_duration);
        DisplayMetrics metrics = itemView.getResources().getDisplayMetrics();
        // The cover's side is the screen width divided by the column count, e.g. 1080 px over 3
        // columns gives 360 px; mColSize must be positive, because zero throws
        // ArithmeticException.
        int width = metrics.widthPixels / mColSize;
        android.view.ViewGroup.LayoutParams lp = coverView.getLayoutParams();
        lp.height = width;
        lp.width = width;
    }

    public static SimpleDraweeView getCoverView(VideoViewHolder holder) {
        return holder.coverView;
    }

   public void bindVideo(final GalleryBean video){
        final Uri uri = Uri.parse(video.getVideoUri().toString());
        String path = uri.getPath();
        // A URI without a path skips thumbnail loading and leaves the cover as it was.
        if (path != null && !path.isEmpty()) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Thumbnail decoding runs off the calling thread; only setting the bitmap goes
                    // back through MainThreadRunner.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                    MainThreadRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            getCoverView(VideoViewHolder.this).setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }

        String duration = DateUtils.format(video.getDuration(), "mm:ss");
        durationView.setText(TextUtils.isEmpty(duration) ? "" : duration);

        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // While any gallery items are selected, tapping a video only shows a tip toast and
                // never reaches the pick listener.
                if (GalleryPickManager.getInstance().getSelectedCount() > 0) {
                    ToastUtils.showToast(v.getContext(), v.getContext().getString(R.string.ty_gallery_choose_tip));
                    return;
                }

                VideoPickManager.VideoPickListener listener = VideoPickManager.getInstance().getListener();
                if (listener != null) {
                    listener.onVideoPick(video);
                }
            }
        });
    }
}
