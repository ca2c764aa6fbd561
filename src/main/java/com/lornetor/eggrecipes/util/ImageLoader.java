/*
 * Loads a URL into an ImageView with Picasso in two passes. The first request may only read the
 * local cache, and its callback then always issues a second, normal request that shows a
 * placeholder drawable while it runs. The reload happens whether the cache-only pass succeeded or
 * failed; only the failure path also sets an error drawable. One instance is built in the static
 * initializer and published through the instance field.
 */
package com.lornetor.eggrecipes.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.lornetor.eggrecipes.R;

public final class ImageLoader {

	/**
	 * Set by the private constructor when the static block runs at class initialisation; the field
	 * is public and not final, so other code can replace it.
	 */
	public static ImageLoader instance = null;

	static {
		new ImageLoader();
	}

	private ImageLoader() {
		instance = this;
	}

	public final void loadImage(Context context, String url, ImageView imageView) {
		// A null or empty url returns without touching the view, so whatever it already showed
		// stays.
		if (url != null && (url.length() > 0)) {
			Picasso.with(context) //
					.load(url) //
					.networkPolicy(NetworkPolicy.OFFLINE) // first try load from local
					.into(imageView, new PlaceholderCallback(context, url, imageView)); // use callback to load again
		}
	}

	/**
	 * Keeps the original arguments so the second request goes to the same view with the same url.
	 */
	static final class PlaceholderCallback implements Callback {
		final Context context;
		final String url;
		final ImageView imageView;

		PlaceholderCallback(Context context, String url, ImageView imageView) {
			this.context = context;
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void onSuccess() {
			// load again, showing the placeholder meanwhile
			Picasso.with(context) //
					.load(url) //
					.placeholder(R.drawable.placeholder) //
					.into(imageView);
		}

		/**
		 * The error drawable is the placeholder too, so a failed network load leaves the
		 * placeholder showing.
		 */
		@Override
		public void onError() {
			// load again, showing the placeholder meanwhile and on error
			Picasso.with(context) //
					.load(url) //
					.placeholder(R.drawable.placeholder) //
					.error(R.drawable.placeholder) //
					.into(imageView);
		}
	}

}
