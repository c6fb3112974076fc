/*
 * Puts a picture of a local video into an ImageView: the platform's small thumbnail of the file,
 * or the app placeholder when none can be made.
 */
package com.privavex.hd.videoplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.privavex.hd.videoplayer.R;

public class MyImageUtil {
    public MyImageUtil(Context context) {
    }

    /** Shows the video file's own thumbnail, or the placeholder when it has none. */
    public void loadImageLocalVideo(String path, ImageView imageView) {
        // A null path skips extraction. createVideoThumbnail also returns null when it cannot read
        // the file, so both cases show the placeholder.
        Bitmap thumbnail = path == null ? null : ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        if (thumbnail != null) {
            imageView.setImageBitmap(thumbnail);
        } else {
            imageView.setImageResource(R.drawable.placeholder);
        }
    }
}
