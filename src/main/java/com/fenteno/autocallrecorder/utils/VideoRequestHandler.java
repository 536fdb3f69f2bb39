/*
 * A Picasso request handler: it claims URIs with the video scheme and loads them as a mini
 * thumbnail that ThumbnailUtils makes from the file at the URI's path.
 */
package com.fenteno.autocallrecorder.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Lets Picasso load "video:" URIs, such as video:/sdcard/clip.mp4, as the video's thumbnail.
 */
public class VideoRequestHandler extends RequestHandler {

    public static final String SCHEME_VIDEO = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        // An exact, case-sensitive compare of the scheme; URIs without a scheme are left to other
        // handlers.
        return SCHEME_VIDEO.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(data.uri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        // Reported as loaded from disk because the thumbnail is made from a local file.
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
