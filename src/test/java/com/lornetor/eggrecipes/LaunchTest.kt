package com.lornetor.eggrecipes

import android.support.v7.widget.RecyclerView
import com.lornetor.eggrecipes.activites.MainActivity
import com.lornetor.eggrecipes.activites.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LaunchTest : AppTest() {

    @Test
    fun splashOpensTheRecipeListAndFinishes() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val list = main.findViewById(R.id.recycler_view) as RecyclerView
        println("Recipe list: " + list.titles())
        assertEquals(listOf("Boiled Eggs", "Scrambled Eggs", "Egg Salad"), list.titles())
    }
}
