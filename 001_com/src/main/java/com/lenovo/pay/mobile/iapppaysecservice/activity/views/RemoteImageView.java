/*
 * Loads a bitmap from a URL on a background thread and shows it in this ImageView.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.io.InputStream;
import java.net.URL;

/** The ad banner: an ImageView that loads its picture from a web address in the background. */
public class RemoteImageView extends ImageView {
	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call starts its own thread, so when calls overlap, the download that finishes last is
	 * shown.
	 */
	public void setImage(final String url) {
		// The download runs off the UI thread, where Android forbids network access.
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();
					// post hands the bitmap back to the UI thread, the only thread allowed to
					// change views; a stream BitmapFactory cannot decode gives null, which clears
					// the image.
					post(new Runnable() {
						public void run() {
							setImageBitmap(bmp);
						}
					});
				} catch (Exception e) {
					// On any failure the current image stays and nothing is retried.
					Logger.debug("banner not loaded: " + e);
				}
			}
		}).start();
	}
}
