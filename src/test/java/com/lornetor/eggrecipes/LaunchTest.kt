/*
 * Checks the first launch: the splash hands over to the recipe list and finishes, and the bundled
 * recipes reach the database once, even when the app starts twice in one test.
 */
package com.lornetor.eggrecipes

import android.preference.PreferenceManager
import com.lornetor.eggrecipes.activites.MainActivity
import com.lornetor.eggrecipes.activites.SplashScreen
import com.lornetor.eggrecipes.database.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class LaunchTest : AppTest() {

    @Test
    fun splashOpensTheRecipeListAndFinishes() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        val next = nextStarted()!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        println("Recipe list: " + main.list().titles())
        assertEquals(listOf("Boiled Eggs", "Scrambled Eggs", "Egg Salad"), main.list().titles())
    }

    @Test
    fun bundledRecipesAreInsertedOnTheFirstStartOnly() {
        startApp().pause().stop().destroy()
        val app = RuntimeEnvironment.getApplication()
        // StartApp is read with a default of true, so false shows that the first start wrote it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("StartApp", true))

        startApp()
        // The second start sees the saved flag, so three Egg Diet rows rather than six mean the
        // recipes were not inserted a second time.
        assertEquals(3, DatabaseHelper.getInstance(app).getRecipesByType("Egg Diet").size)
    }
}
