/* Stand-in for the Sigmob common SDK's image loader (ad SDK), not the real SDK: no network, decodes local files only. */
package com.czhj.sdk.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

public class ImageManager {

    private String url;
    private int placeholderId;
    private int errorId;

    public static ImageManager with(Context context) {
        return new ImageManager();
    }

    public ImageManager load(String url) {
        this.url = url;
        return this;
    }

    public ImageManager placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    public ImageManager error(int resId) {
        errorId = resId;
        return this;
    }

    /** Shows the placeholder, then the decoded local file (a path or file: uri), else the error image. */
    public void into(ImageView view) {
        view.setImageResource(placeholderId);
        Bitmap bitmap = null;
        if (url != null && url.startsWith("/")) {
            bitmap = BitmapFactory.decodeFile(url);
        } else if (url != null && url.startsWith("file:")) {
            bitmap = BitmapFactory.decodeFile(Uri.parse(url).getPath());
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(errorId);
        }
    }
}
