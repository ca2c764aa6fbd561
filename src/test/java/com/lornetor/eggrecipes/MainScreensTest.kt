/*
 * Drives MainActivity's drawer and its screens: the favourites list and its empty layout, the
 * about screen and the version text, the store links, the exit dialog and the double back press.
 * Screens change through choose(), and the favourites screen is refreshed by pausing and resuming
 * the activity after a change made on the details screen. handle() registers an activity for a URL
 * scheme so that view intents using that scheme can resolve.
 */
package com.lornetor.eggrecipes

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.support.design.widget.NavigationView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MainScreensTest : AppTest() {

    @Test
    fun favouritesListTheFavouriteRecipesAndShowTheEmptyLayoutWithNone() {
        val main = startApp()
        // The details screen stays alive while MainActivity changes screens, so its button toggles
        // the same recipe, Scrambled Eggs, three times.
        val details = main.get().openDetails(1).get().window.decorView
        details.findViewById<View>(R.id.fav_button).performClick()
        main.get().choose(R.id.nav_favorite)
        val list = main.get().findViewById(R.id.favoriteList) as RecyclerView
        assertEquals(listOf("Scrambled Eggs"), list.titles())

        // Removing the last favourite hides both the list and the banner and shows the empty
        // layout, even though the device is online.
        details.findViewById<View>(R.id.fav_button).performClick()
        main.pause().resume()
        idle()
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.GONE, main.get().findViewById<View>(R.id.bannerAds).visibility)
        assertEquals(View.VISIBLE, main.get().findViewById<View>(R.id.empty_layout).visibility)

        // Adding the favourite back shows the list again and hides the empty layout.
        details.findViewById<View>(R.id.fav_button).performClick()
        main.pause().resume()
        idle()
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, main.get().findViewById<View>(R.id.empty_layout).visibility)
    }

    @Test
    fun aboutUsShowsTheVersion() {
        val main = startApp().get()
        main.choose(R.id.nav_about_us)
        assertEquals("About us", main.toolbarTitle())
        assertEquals("Version : 1.0", main.findViewById<View>(R.id.container_layout).text(R.id.app_version))
    }

    @Test
    fun drawerSwitchesScreensAndShowsTheVersion() {
        val main = startApp().get()
        // getHeaderView(0) is the drawer's first header, which carries the same version text as
        // the about screen.
        val header = (main.findViewById(R.id.nav_view) as NavigationView).getHeaderView(0)
        assertEquals("Version : 1.0", header.text(R.id.app_version))
        main.choose(R.id.nav_favorite)
        assertEquals("Favorite Recipes", main.toolbarTitle())
        assertNotNull(main.findViewById<View>(R.id.favoriteList))
        main.choose(R.id.nav_recipes)
        assertEquals("Egg Recipes", main.toolbarTitle())
        // All three recipes are laid out again after coming back from favourites.
        assertEquals(3, main.list().childCount)
    }

    /**
     * Registers an activity named after the scheme that answers ACTION_VIEW in the default
     * category for that scheme, so a view intent with that scheme resolves to it.
     */
    private fun handle(scheme: String) {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(app, scheme)
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(scheme) })
    }

    @Test
    fun storeLinksFallBackToTheWebPageWithoutAStoreApp() {
        val main = startApp().get()
        // With checkActivities on, a startActivity whose intent no registered activity resolves
        // throws, so each item must pick a link that some activity handles.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        handle("https")
        main.choose(R.id.nav_more_app)
        // With only https handled, both the more-apps item and the rate-us item open web pages.
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", nextStarted()!!.dataString)
        main.choose(R.id.nav_rate_us)
        assertEquals("https://play.google.com/store/apps/details?id=com.lornetor.eggrecipes", nextStarted()!!.dataString)

        // Once market is handled too, rate us is expected to use the store scheme instead.
        handle("market")
        main.choose(R.id.nav_rate_us)
        assertEquals("market://details?id=com.lornetor.eggrecipes", nextStarted()!!.dataString)
    }

    @Test
    fun exitAsksFirstAndOnlyYesEndsTheApp() {
        val main = startApp().get()
        main.choose(R.id.nav_exit)
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The expected message starts with a space, and the match is exact.
        assertEquals(" Do you really want to exit?", (dialog.findViewById(android.R.id.message) as TextView).text)
        // The negative button only closes the dialog; the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)

        main.choose(R.id.nav_exit)
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Only the positive button is expected to finish the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun secondBackWithin1500msExitsAndALaterOneAsksAgain() {
        val main = startApp().get()
        main.onBackPressed()
        assertEquals("Press again for Exit", ShadowToast.getTextOfLatestToast())
        // 1600 ms is past the 1500 ms window this test expects, so the next press counts as a
        // first press again and only shows the toast.
        Thread.sleep(1600)
        // Reset so that the next check sees only the toast from the following press.
        ShadowToast.reset()
        main.onBackPressed()
        assertEquals("Press again for Exit", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // This press comes at once after the previous one, inside the window, so it finishes the
        // activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
