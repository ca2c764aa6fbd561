/*
 * Checks the recipe list on MainActivity: row contents, the banner depending on connectivity, the
 * scroll position across a pause, taps that open details, and the interstitial that comes before
 * the third tap's details. A tap is read back as the intent it started, and null means that
 * nothing has started yet.
 */
package com.lornetor.eggrecipes

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.lornetor.eggrecipes.activites.DetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

class RecipeListTest : AppTest() {

    @Test
    fun rowsShowTheRecipesWithTheirFavouriteMarks() {
        val row = startApp().get().list().getChildAt(1)
        assertEquals("Scrambled Eggs", row.text(R.id.recipe_title))
        assertEquals("1 serving", row.text(R.id.recipe_serve))
        assertEquals("210 kcal", row.text(R.id.recipe_calorie))
        // The row's time is the total time, 8 min, the same value the details screen shows as
        // Ready in: 8 min.
        assertEquals("8 min", row.text(R.id.recipe_time))
        assertEquals(R.drawable.not_fav_icon, row.shownDrawable(R.id.fav_button))
    }

    @Test
    fun bannerShowsOnlyWhenOnline() {
        assertEquals(View.VISIBLE, startApp().get().findViewById<View>(R.id.bannerAds).visibility)
        goOffline()
        // Offline is checked on a second app started after goOffline(), because the first one was
        // built while online.
        assertEquals(View.GONE, startApp().get().findViewById<View>(R.id.bannerAds).visibility)
    }

    @Test
    @Config(qualifiers = "w320dp-h260dp")
    fun scrollPositionComesBackOnResume() {
        val main = startApp()
        val list = main.get().list()
        list.scrollToPosition(2)
        idle()
        val first = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // first > 0 shows that the list really scrolled before the pause, so the check after
        // resume means something.
        assertTrue(first > 0)
        main.pause().resume()
        idle()
        assertEquals(first, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun tapOpensTheDetailsOfThatRecipe() {
        val opened = startApp().get().list().tap(2)!!
        assertEquals(DetailsActivity::class.java.name, opened.component!!.className)
        // Each ID is one above its row position, so row 2 carries ID 3.
        assertEquals(3, opened.getIntExtra("ID", -1))
    }

    @Test
    fun everyThirdTapShowsTheInterstitialFirstAcrossNewAdapters() {
        val main = startApp()
        assertEquals(1, main.get().list().tap(0)!!.getIntExtra("ID", -1))
        assertEquals(2, main.get().list().tap(1)!!.getIntExtra("ID", -1))
        // The tap count is expected to survive the pause and resume: the third tap starts nothing,
        // and ID 3 starts only when idle() runs the onAdClosed that InterstitialAd posts from
        // show().
        main.pause().resume()
        idle()
        assertNull(main.get().list().tap(2))
        idle()
        assertEquals(3, nextStarted()!!.getIntExtra("ID", -1))
    }

    @Test
    fun aFailedLoadAfterTheAdClosesOpensNothingMore() {
        val list = startApp().get().list()
        list.tap(0)
        list.tap(1)
        assertNull(list.tap(2))
        // goOffline() comes before idle(), so a loadAd made after the close fails and its
        // onAdFailedToLoad is delivered; the second null shows that this failure started no second
        // details screen.
        goOffline()
        idle()
        assertEquals(3, nextStarted()!!.getIntExtra("ID", -1))
        assertNull(nextStarted())
    }

    @Test
    fun offlineThirdTapOpensTheDetailsAtOnce() {
        val list = startApp().get().list()
        list.tap(0)
        list.tap(0)
        goOffline()
        // Going offline before the third tap is expected to start the details for row 0, ID 1, at
        // once, without waiting for an ad to close.
        assertEquals(1, list.tap(0)!!.getIntExtra("ID", -1))
    }

    @Test
    fun listsComeBackWhenTheirViewIsRebuilt() {
        val main = startApp().get()
        // Detaching and attaching the fragment destroys and recreates its view while the fragment
        // object stays; commitNow runs each transaction at once, so the detach completes before
        // the attach.
        fun rebuild() {
            val fragment = main.supportFragmentManager.findFragmentById(R.id.container_layout)!!
            main.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
            main.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
            idle()
        }
        rebuild()
        assertEquals(3, main.list().childCount)
        main.choose(R.id.nav_favorite)
        rebuild()
        // With no favourites, the rebuilt favourites screen is expected to show its empty layout.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.empty_layout).visibility)
    }
}
