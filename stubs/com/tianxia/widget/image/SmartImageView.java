/*
 * Stand-in for the SmartImageView widget: an ImageView that shows an image fetched from a URL off
 * the main thread, or a fallback drawable when the image can't be had.
 */
package com.tianxia.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

public class SmartImageView extends ImageView {

    /** The URL asked for last; an image that arrives for an earlier one is dropped. */
    private String url;

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows loadingResource (0: nothing) until the image at url, or fallbackResource, is had. */
    public void setImageUrl(final String url, final Integer fallbackResource, Integer loadingResource) {
        this.url = url;
        setImageResource(loadingResource);
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    // no image: the fallback shows
                }
                final Bitmap image = bitmap;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!Objects.equals(url, SmartImageView.this.url)) {
                            return;
                        }
                        if (image != null) {
                            setImageBitmap(image);
                        } else {
                            setImageResource(fallbackResource);
                        }
                    }
                });
            }
        }.start();
    }
}
