/*
 * Opens DetailsActivity the way a tap on the recipe list does and checks the shown fields, the
 * favourite toggle and how the recipe list follows it, the interstitial reload, cursor closing,
 * and the screens built from a missing or unknown ID. Most tests start the app first so that the
 * database holds the bundled recipes. Views are read from the window's decor view, and the
 * snackbar text through the design library's id, imported as DesignR.
 */
package com.lornetor.eggrecipes

import android.content.Intent
import android.view.View
import android.support.design.R as DesignR
import com.google.android.gms.ads.InterstitialAd
import com.lornetor.eggrecipes.activites.DetailsActivity
import com.lornetor.eggrecipes.database.DatabaseHelper
import dalvik.system.CloseGuard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.util.Collections
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.fakes.RoboMenuItem

class DetailsTest : AppTest() {

    @Test
    fun showsTheTappedRecipeAndUpGoesBack() {
        // Row 1 is the second list item, Scrambled Eggs, in the list order Boiled Eggs, Scrambled
        // Eggs, Egg Salad.
        val details = startApp().get().openDetails(1).get()
        val screen = details.window.decorView
        assertEquals("Recipe Details", details.supportActionBar!!.title)
        assertEquals("Scrambled Eggs", screen.text(R.id.recipe_title))
        assertEquals("Egg Diet", screen.text(R.id.recipe_type))
        assertEquals("3 min", screen.text(R.id.recipe_pre_time))
        assertEquals("5 min", screen.text(R.id.recipe_cook_time))
        // Only the total time carries the Ready in: prefix; the other times are shown as they are.
        assertEquals("Ready in: 8 min", screen.text(R.id.recipe_total_time))
        assertEquals("1 serving", screen.text(R.id.recipe_serve))
        assertEquals("210 kcal", screen.text(R.id.recipe_calories))
        assertTrue(screen.text(R.id.recipe_ingredient_list_text).startsWith("2 eggs"))
        assertTrue(screen.text(R.id.recipe_instructions_list_text).startsWith("1. Whisk"))
        assertEquals(R.drawable.not_fav_icon, screen.shownDrawable(R.id.fav_button))

        // A RoboMenuItem with the home id is what the Up arrow delivers to onOptionsItemSelected.
        details.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(details.isFinishing)
    }

    @Test
    fun favouriteButtonAddsAndRemovesAndTheListFollows() {
        val main = startApp()
        val screen = main.get().openDetails(0).get().window.decorView
        screen.findViewById<View>(R.id.fav_button).performClick()
        idle()
        assertEquals(R.drawable.fav_icon, screen.shownDrawable(R.id.fav_button))
        assertEquals("Added to favorite", screen.text(DesignR.id.snackbar_text))
        // The list row is checked after MainActivity pauses and resumes, the point at which the
        // new mark is expected to show.
        main.pause().resume()
        idle()
        assertEquals(R.drawable.fav_icon, main.get().list().getChildAt(0).shownDrawable(R.id.fav_button))

        // A second tap on the same screen removes the favourite, and both the icon and the
        // snackbar text switch back.
        screen.findViewById<View>(R.id.fav_button).performClick()
        idle()
        assertEquals(R.drawable.not_fav_icon, screen.shownDrawable(R.id.fav_button))
        assertEquals("Delete from favorite", screen.text(DesignR.id.snackbar_text))
    }

    @Test
    fun anAdClosedAfterThePauseItCausedLoadsTheNextOne() {
        val details = startApp().get().openDetails(0)
        details.get().findViewById<View>(R.id.fav_button).performClick()
        details.pause().resume()
        idle()
        // InterstitialAd.isLoaded is true only after a loadAd made while online and before the
        // next show(), so this expects a fresh loadAd after the ad closes; the field is read
        // through reflection, so renaming it breaks this test.
        val ad = DetailsActivity::class.java.getDeclaredField("interstitialAds").apply { isAccessible = true }
        assertTrue((ad.get(details.get()) as InterstitialAd).isLoaded)
    }

    @Test
    fun theListAndTheDetailsCloseEveryCursorTheyOpen() {
        val leaks = Collections.synchronizedList(mutableListOf<Throwable>())
        val reporter = CloseGuard.getReporter()
        // CloseGuard reports resources finalized without being closed; only reports whose
        // allocation stack passes through DatabaseHelper count, and the list is synchronized
        // because finalizers run on another thread.
        CloseGuard.setReporter { _, site -> if (site.stackTrace.any { it.className == DatabaseHelper::class.java.name }) leaks.add(site) }
        try {
            startApp().get().openDetails(0)
            // Collection and finalization are requested three times because a single System.gc()
            // does not guarantee that unreachable cursors get finalized.
            repeat(3) { System.gc(); System.runFinalization() }
            assertEquals(0, leaks.size)
        } finally {
            // Restores the previous reporter so that later tests are not affected.
            CloseGuard.setReporter(reporter)
        }
    }

    @Test
    fun withoutAnIdNothingIsFilledIn() {
        startApp()
        // Built with no intent extras, so there is no ID and the fields stay empty, with not even
        // the total-time prefix.
        val screen = Robolectric.buildActivity(DetailsActivity::class.java).setup().get().window.decorView
        assertEquals("", screen.text(R.id.recipe_title))
        assertEquals("", screen.text(R.id.recipe_total_time))
    }

    @Test
    fun anIdThatNoRowHasShowsThePlaceholderTexts() {
        startApp()
        // IDs 1 to 3 belong to the three bundled recipes, so 99 matches no row and each field
        // shows its not-found text, while the total time keeps its prefix.
        val intent = Intent().putExtra("ID", 99)
        val screen = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get().window.decorView
        assertEquals("No Name Found", screen.text(R.id.recipe_title))
        assertEquals("Ready in: No Total Time Found", screen.text(R.id.recipe_total_time))
        assertEquals(R.drawable.not_fav_icon, screen.shownDrawable(R.id.fav_button))
    }
}
