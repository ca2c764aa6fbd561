package com.lornetor.eggrecipes

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.lornetor.eggrecipes.activites.MainActivity
import com.lornetor.eggrecipes.activites.SplashScreen
import com.lornetor.eggrecipes.database.DatabaseHelper
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app as its users do, from the launcher activity, on a fresh database. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun forgetDatabaseHelper() {
        // Each test gets a new app and data folder; the shared helper would keep the old file.
        DatabaseHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    fun startApp(): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun RecyclerView.titles() = (0 until childCount).map {
        (getChildAt(it).findViewById(R.id.recipe_title) as TextView).text.toString()
    }
}
