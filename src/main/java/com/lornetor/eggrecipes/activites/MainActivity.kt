/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and one fragment container whose
 * content the drawer items swap. On creation it gets the database helper and default preferences,
 * and on the first launch it copies every bundled recipe into the database. Drawer selections
 * either replace the fragment and retitle the toolbar, open a store page, or ask before exiting.
 * Back presses are counted by time, so only a second press within 1.5 seconds closes the activity.
 */
package com.lornetor.eggrecipes.activites

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.lornetor.eggrecipes.R
import com.lornetor.eggrecipes.database.DatabaseHelper
import com.lornetor.eggrecipes.database.RecipeDao
import com.lornetor.eggrecipes.fragment.AboutUsFragment
import com.lornetor.eggrecipes.fragment.FavoriteFragment
import com.lornetor.eggrecipes.fragment.HomeFragment

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var database: DatabaseHelper
    private lateinit var preferences: SharedPreferences
    private lateinit var navigationView: NavigationView
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show it.
     */
    private var lastBackPressTime: Long = 0

    private fun setToolbarTitle(title: String) {
        (findViewById<View>(R.id.toolbar_layout) as CollapsingToolbarLayout).title = title
    }

    /**
     * Replaces whatever fragment sits in container_layout; any exception is printed and swallowed,
     * so a failed transaction leaves the current fragment on screen.
     */
    private fun setFragment(fragment: Fragment) {
        try {
            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction().replace(R.id.container_layout, fragment).commit()
        } catch (error: Exception) {
            error.printStackTrace()
        }

    }

    /**
     * True when the flag has never been written, since the default passed for a missing key is
     * true.
     */
    private val isFirstStartUp: Boolean
        get() = preferences.getBoolean(prefKey, true)

    /**
     * Each field is unwrapped with !!, so a recipe with any null field throws NullPointerException
     * and stops the loop; rows inserted before it stay in the database.
     */
    private fun insertRecipes() {

        val recipes = RecipeDao.getAllRecipes(this)

        for (recipe in recipes) {
            database.insertRecipe(recipe.name!!,
                    recipe.type!!, recipe.preTime!!, recipe.cookTime!!,
                    recipe.totalTime!!, recipe.servings!!, recipe.calories!!,
                    recipe.ingredients!!, recipe.instructions!!,
                    recipe.imageUrl!!)
        }
    }

    /**
     * Returning false stops the drawer from marking the item itself, so only the three fragment
     * items are checked by hand below, while store links and exit leave the selection unchanged.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        }

        when (item.itemId) {
            R.id.nav_about_us -> {
                setFragment(AboutUsFragment())
                item.isChecked = true
                setToolbarTitle("About us")
            }
            // startActivity throws ActivityNotFoundException when no app handles the market
            // scheme, and the catch then opens the same page over https.
            R.id.nav_more_app -> try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Developer")))
            } catch (e: Exception) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")))
            }

            R.id.nav_rate_us -> try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationContext.packageName)))
            } catch (e: Exception) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + applicationContext.packageName)))
            }

            R.id.nav_recipes -> {
                setFragment(HomeFragment())
                item.isChecked = true
                setToolbarTitle(getString(R.string.app_name))
            }

            R.id.nav_favorite -> {
                setFragment(FavoriteFragment())
                item.isChecked = true
                setToolbarTitle("Favorite Recipes")
            }

            R.id.nav_exit -> {
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setTitle("Exit Application!")
                alertDialog.setMessage(" Do you really want to exit?")
                // Yes finishes this activity; Cancel only dismisses the dialog through the shared
                // listener.
                alertDialog.setPositiveButton("Yes") { _, _ -> finish() }
                alertDialog.setNegativeButton("Cancel", DismissListener)
                alertDialog.create()
                alertDialog.show()
            }
        }
        return false
    }

    /**
     * super is not called, so back never leaves by default. Presses at 10000 ms and then 11200 ms
     * differ by 1200, at most 1500, so the second finishes; a second press at 11600 ms differs by
     * 1600 and shows the hint again instead.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()

        if (currentTime - lastBackPressTime > 1500) {
            Toast.makeText(baseContext, "Press again for Exit", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        // database and preferences must be set here, before isFirstStartUp reads preferences and
        // insertRecipes writes to the database.
        database = DatabaseHelper.getInstance(this)
        preferences = PreferenceManager.getDefaultSharedPreferences(this)

        // Fill the database with the bundled recipes on the first launch only
        if (isFirstStartUp) {
            // The flag is cleared before the insert loop runs, so the bundled recipes are inserted
            // at most once per preference store.
            preferences.edit().putBoolean(prefKey, false).apply()
            insertRecipes()
        }


        drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)

        drawerLayout.addDrawerListener(toggle)
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState()


        navigationView = findViewById<View>(R.id.nav_view) as NavigationView
        navigationView.setNavigationItemSelectedListener(this)
        val tv_version = navigationView.getHeaderView(0)?.findViewById<View>(R.id.app_version) as TextView
        tv_version.text = "Version : 1.0"

        // Runs on every creation, including recreation, so the home fragment replaces any fragment
        // restored from saved state.
        setFragment(HomeFragment())
    }

    companion object {

        /**
         * Preference key of the first-launch flag in the default shared preferences.
         */
        private var prefKey = "StartApp"
    }
}
