/*
 * Downloads one image on a background thread and keeps it as a Drawable that can be read through
 * GetImage. The URL comes from the constructor, and doInBackground ignores its arguments.
 * onPostExecute does nothing, so callers must wait for the result themselves, for example through
 * AsyncTask.get, before reading the image.
 */
package com.zentaza.zentaza;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

public class FetchImageUrl extends AsyncTask<String, String, Boolean> {

	protected Drawable image;
	String imageUrl;

	Context context;

	public FetchImageUrl(Context context, String imageUrl) {
		super();

		this.imageUrl = imageUrl;
		image = null;
		this.context = context;

	}

	public Drawable GetImage() {
		return image;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... args) {

		Boolean success = true;

		InputStream is = null;
		try {
			is = (InputStream) new URL(imageUrl).getContent();
			image = Drawable.createFromStream(is, "src name");
			// A stream that cannot be decoded yields null, which is reported as failure.
			success = image != null;
		} catch (Exception e) {
			// On any exception the image is cleared, so GetImage returns null after a failed
			// download.
			image = null;
			success = false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {

	}

}
