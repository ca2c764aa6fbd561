/*
 * Checks that ImageLoader puts the recipe picture into the list rows, does nothing for an empty
 * address and falls back to a placeholder after a failed load. Results arrive from Picasso's own
 * threads, so they are awaited by polling.
 */
package com.lornetor.eggrecipes

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.lornetor.eggrecipes.util.ImageLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ImageLoaderTest : AppTest() {

    /**
     * Tries up to 500 times, each time advancing the main looper by 10 ms and then sleeping 10 ms
     * of real time, so it gives up after about five seconds of wall clock; the sleep gives
     * background decoding time to finish.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            // Picasso hands results on in batches, after a delay on the app's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    @Test
    fun rowsShowTheRecipeImage() {
        val image = startApp().get().list().getChildAt(0).findViewById(R.id.recipe_image) as ImageView
        waitFor { image.drawable is BitmapDrawable }
        assertEquals(96, (image.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun aFailedLoadShowsThePlaceholderAndAnEmptyAddressNothing() {
        val app = RuntimeEnvironment.getApplication()
        val view = ImageView(app)
        // An empty address is expected to leave the view without any drawable, not even the
        // placeholder.
        ImageLoader.instance.loadImage(app, "", view)
        idle()
        assertNull(view.drawable)

        // This asset does not exist, so the load fails and the placeholder resource is expected in
        // its place.
        ImageLoader.instance.loadImage(app, "file:///android_asset/images/none.png", view)
        waitFor { view.drawable != null && shadowOf(view.drawable).createdFromResId == R.drawable.placeholder }
    }
}
