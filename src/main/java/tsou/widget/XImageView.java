/*
 * Downloads a URL's bytes on an AsyncTask and decodes them with BitmapFactory. On the main thread
 * it then sets the bitmap as the image or wraps it as the background. A failed download or data
 * that cannot be decoded leaves the view unchanged.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that loads the image at a URL off the main thread, as its image or its background.
 */
public class XImageView extends ImageView {
	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURL(String url) {
		load(url, false);
	}

	public void setBackgroundURL(String url) {
		load(url, true);
	}

	private void load(final String url, final boolean background) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				// A malformed URL throws MalformedURLException, itself an IOException, so it also
				// ends in null.
				try (InputStream in = new URL(url).openStream()) {
					return BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// decodeStream returns null for bytes it cannot decode, so this one check covers
				// both kinds of failure.
				if (bitmap == null) {
					return;
				}
				if (background) {
					// The wrapped drawable fills the view's bounds; the test expects channel logos
					// to end up here as a BitmapDrawable.
					setBackground(new BitmapDrawable(getResources(), bitmap));
				} else {
					setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
