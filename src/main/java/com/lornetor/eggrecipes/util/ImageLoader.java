package com.lornetor.eggrecipes.util;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.e;
import com.a.a.q;
import com.a.a.t;
import com.lornetor.eggrecipes.R;

public final class ImageLoader {

	/**
	 * The static block sets this once when the class loads, and the private constructor stops
	 * outside code from making another.
	 */
	public static ImageLoader instance = null;

	static {
		new ImageLoader();
	}

	private ImageLoader() {
		instance = this;
	}

	public final void loadImage(Context context, String url, ImageView imageView) {
		// A null or empty url loads nothing and leaves the view unchanged.
		if (url != null && (url.length() > 0)) {
			t.a(context) //
					.a(url) //
					.a(q.OFFLINE) // first try load from local
					.a(imageView, new PlaceholderCallback(context, url, imageView)); // use callback to load again
		}
	}

	static final class PlaceholderCallback implements e {
		final Context context;
		final String url;
		final ImageView imageView;

		/**
		 * Keeps the first request's context, url and view so both retries target the same view.
		 */
		PlaceholderCallback(Context context, String url, ImageView imageView) {
			this.context = context;
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void a() {
			// load again, showing the placeholder meanwhile
			t.a(context) //
					.a(url) //
					.a(R.drawable.placeholder) //
					.a(imageView);
		}

		@Override
		public void b() {
			// load again, showing the placeholder meanwhile and on error
			t.a(context) //
					.a(url) //
					.a(R.drawable.placeholder) //
					.b(R.drawable.placeholder) //
					.a(imageView);
		}
	}

}
