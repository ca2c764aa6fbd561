/*
 * Base class for the Robolectric tests. Each test launches the app by building SplashScreen,
 * taking the intent it started and building MainActivity from it, then drives the screens through
 * the extension helpers here. The helpers read what Robolectric records, such as started-activity
 * intents and shown drawables. idle() runs posted main-looper work so that handlers and callbacks
 * land before a check. The @Before method clears DatabaseHelper's static field by reflection ahead
 * of every test.
 */
package com.lornetor.eggrecipes

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lornetor.eggrecipes.activites.DetailsActivity
import com.lornetor.eggrecipes.activites.MainActivity
import com.lornetor.eggrecipes.activites.SplashScreen
import com.lornetor.eggrecipes.database.DatabaseHelper
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    /**
     * SplashScreen goes through setup first, as on a real launch, and its started intent then
     * builds MainActivity; any nextStarted() call between the two would consume that intent.
     */
    fun startApp(): ActivityController<MainActivity> {
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        return Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup()
    }

    /**
     * Takes and removes one recorded started-activity intent, or gives null when none is left, so
     * each intent is seen by one call only.
     */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Runs the tasks already due on the main looper, such as the callbacks InterstitialAd posts
     * from loadAd and show.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * With the active network cleared, ConnectivityChecker and InterstitialAd.loadAd both see no
     * network for the rest of the test.
     */
    fun goOffline() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(null)

    fun MainActivity.list() = findViewById(R.id.recycler_view) as RecyclerView

    /** Taps a row of the shown list and returns the activity that the tap started, if any. */
    fun RecyclerView.tap(position: Int): Intent? {
        // The !! fails the test when that position has no laid-out view holder, as for a row
        // scrolled out of the laid-out area.
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return nextStarted()
    }

    /** Opens a recipe's details as a tap on its row does. */
    fun MainActivity.openDetails(position: Int): ActivityController<DetailsActivity> =
        Robolectric.buildActivity(DetailsActivity::class.java, list().tap(position)).setup()

    /** Opens the drawer and chooses one of its items. */
    fun MainActivity.choose(item: Int) {
        (findViewById(R.id.drawer_layout) as DrawerLayout).openDrawer(GravityCompat.START, false)
        (findViewById(R.id.nav_view) as NavigationView).menu.performIdentifierAction(item, 0)
        // Lets the work the chosen item posted, such as a fragment change or a dialog, run before
        // the caller inspects the screen.
        idle()
    }

    fun MainActivity.toolbarTitle() = (findViewById(R.id.toolbar_layout) as CollapsingToolbarLayout).title.toString()

    fun View.text(id: Int) = (findViewById(id) as TextView).text.toString()

    fun View.shownDrawable(id: Int) = shadowOf((findViewById(id) as ImageView).drawable).createdFromResId

    /**
     * Covers only the rows laid out as children, not every adapter item, so a short screen gives
     * fewer titles.
     */
    fun RecyclerView.titles() = (0 until childCount).map { getChildAt(it).text(R.id.recipe_title) }
}
