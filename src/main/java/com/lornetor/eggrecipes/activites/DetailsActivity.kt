/*
 * Shows one recipe's full details, read field by field from the database helper for the integer id
 * passed in the "ID" intent extra, and lets the user toggle that recipe as a favourite. onCreate
 * sets up the action bar, helper and ads, then binds every view before populateRecipe runs,
 * because populateRecipe writes into those views and sets recipeId, which the image lookup and the
 * favourite button then rely on. favState mirrors the stored favourite flag so the button can flip
 * it without reading the database again. Adding a favourite may show an interstitial that was
 * requested at the end of onCreate and is requested again whenever one is closed.
 */
package com.lornetor.eggrecipes.activites

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lornetor.eggrecipes.R
import com.lornetor.eggrecipes.database.DatabaseHelper
import com.lornetor.eggrecipes.util.ConnectivityChecker
import com.lornetor.eggrecipes.util.ImageLoader
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class DetailsActivity : AppCompatActivity() {
    /**
     * Callbacks for hideRunnable are removed from this handler in both onStop and onDestroy.
     */
    private val handler = Handler()
    private var hideRunnable: Runnable? = null

    // initialising all views
    private lateinit var recipeTitle: TextView
    private lateinit var recipeType: TextView
    private lateinit var recipePreTime: TextView
    private lateinit var recipeCookTime: TextView
    private lateinit var recipeTotalTime: TextView
    private lateinit var recipeServe: TextView
    private lateinit var recipeCalories: TextView
    private lateinit var recipeIngredients: TextView
    private lateinit var recipeInstructions: TextView
    private lateinit var recipeImage: ImageView
    private lateinit var favButton: FloatingActionButton
    private lateinit var interstitialAds: InterstitialAd
    private lateinit var bannerAds: AdView

    // initialising all values getting from Database
    private lateinit var type: String
    private lateinit var cookTime: String
    private lateinit var preTime: String
    private lateinit var ingredient: String
    private lateinit var instruction: String
    private lateinit var calories: String
    private lateinit var totalTime: String
    private lateinit var title: String
    private lateinit var serve: String

    // Variable for the activity
    private var favState: Int = 0
    /**
     * Holds the intent's "ID" extra once populateRecipe has run, or -1 when that extra is absent.
     */
    private var recipeId: Int = 0

    // Initilising Database helper
    private lateinit var helper: DatabaseHelper


    /**
     * Starts a request only when no ad is loading and none is already loaded, so the calls from
     * onCreate and onAdClosed never overlap or discard a ready ad.
     */
    private fun requestInterstitial() {
        if (!interstitialAds.isLoading) {
            if (!interstitialAds.isLoaded) {
                val adRequest = AdRequest.Builder().build()
                interstitialAds.loadAd(adRequest)
            }
        }
    }

    /**
     * Does nothing when no ad is ready, so toggling a favourite never waits for an ad.
     */
    private fun showInterstitial() {
        if (interstitialAds.isLoaded) {
            interstitialAds.show()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun populateRecipe() {
        // Getting data from Intent extra
        recipeId = intent.getIntExtra("ID", -1)

        // A missing "ID" extra yields -1, which skips every lookup: the views keep their layout
        // text, favState stays 0 and the lateinit string fields stay unassigned.
        if (recipeId >= 0) {
            // Getting and changing Title
            title = helper.getRecipeName(recipeId)
            recipeTitle.text = title

            // Getting and changing Type
            type = helper.getRecipeType(recipeId)
            recipeType.text = type

            // Getting and changing Prep Time
            preTime = helper.getPreTime(recipeId)
            recipePreTime.text = preTime

            // Getting and changing Cook Time
            cookTime = helper.getCookTime(recipeId)
            recipeCookTime.text = cookTime

            // Getting and changing Total Time
            totalTime = helper.getTotalTime(recipeId)
            // For example, a total time of "25 min" is shown as "Ready in: 25 min".
            recipeTotalTime.text = "Ready in: $totalTime"

            // Getting and changing Serve
            serve = helper.getServings(recipeId)
            recipeServe.text = serve

            // Getting and changing Calorie
            calories = helper.getCalories(recipeId)
            recipeCalories.text = calories

            ingredient = helper.getIngredients(recipeId)
            recipeIngredients.text = ingredient

            // Getting and changing Preparation
            instruction = helper.getInstructions(recipeId)
            recipeInstructions.text = instruction

            // To get the fav state
            favState = helper.getFavorite(recipeId)
            // Any nonzero stored value counts as a favourite, matching the click handler's check
            // below.
            if (favState == 0) {
                favButton.setImageResource(R.drawable.not_fav_icon)
            } else {
                favButton.setImageResource(R.drawable.fav_icon)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.details_activity_layout)

        // Initializing tool bar
        if (supportActionBar != null) {
            supportActionBar!!.title = "Recipe Details"
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // Initializing database helper
        helper = DatabaseHelper.getInstance(this)

        // The listener reloads after each close, so a later favourite addition can show a fresh
        // ad.
        interstitialAds = InterstitialAd(this)
        interstitialAds.setAdUnitId(getString(R.string.ad_unit_id_Interstitial))
        interstitialAds.setAdListener(object :
            AdListener() {
            override fun onAdClosed() {
                // Load the next interstitial.
                requestInterstitial()
            }
        })

        //Ajout d'une annonce bannière
        bannerAds = findViewById(R.id.bannerAds) as AdView
        val adRequest = AdRequest.Builder().build()
        bannerAds.loadAd(adRequest)

        // The banner request is sent either way, but offline at creation time the banner is
        // removed from the layout entirely, taking no space.
        if (!ConnectivityChecker.isConnected(this)){
            bannerAds.visibility = View.GONE
        }

        //Initialisation des vues
        recipeTitle = findViewById(R.id.recipe_title) as TextView
        recipeType = findViewById(R.id.recipe_type) as TextView
        recipePreTime = findViewById(R.id.recipe_pre_time) as TextView
        recipeCookTime = findViewById(R.id.recipe_cook_time) as TextView
        recipeTotalTime = findViewById(R.id.recipe_total_time) as TextView
        recipeServe = findViewById(R.id.recipe_serve) as TextView
        recipeCalories = findViewById(R.id.recipe_calories) as TextView
        recipeIngredients = findViewById(R.id.recipe_ingredient_list_text) as TextView
        recipeInstructions = findViewById(R.id.recipe_instructions_list_text) as TextView
        recipeImage = findViewById(R.id.recipe_image) as ImageView
        favButton = findViewById(R.id.fav_button) as FloatingActionButton

        // Must come after the findViewById calls, since it writes into those views, and before
        // getImageUrl, since it sets recipeId.
        populateRecipe() // Remplir les show avec les données de la base de données
        val imageUrl =  helper.getImageUrl(recipeId)
        ImageLoader.instance.loadImage(this, imageUrl, recipeImage)

        // On Bookmark Button clicked
        favButton.setOnClickListener { v ->
            if (favState == 0) {
                // Only adding a favourite can show an interstitial; removing one never does.
                favState = 1
                helper.setFavorite(recipeId, true)
                favButton.setImageResource(R.drawable.fav_icon)
                Snackbar.make(v, "Added to favorite", Snackbar.LENGTH_SHORT).show()
                showInterstitial()
            } else {
                favState = 0
                helper.setFavorite(recipeId, false)
                favButton.setImageResource(R.drawable.not_fav_icon)
                Snackbar.make(v, "Delete from favorite", Snackbar.LENGTH_SHORT).show()
            }
        }
        // The first interstitial is requested only after its listener is attached, so its close is
        // handled by requestInterstitial.
        requestInterstitial()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(hideRunnable)
        // Clearing the listener stops a later close event from calling requestInterstitial on this
        // destroyed activity.
        interstitialAds.setAdListener(null)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // android.R.id.home is the up arrow enabled in onCreate; the item is still passed to the
        // superclass afterwards.
        if (item?.itemId == android.R.id.home) {
            // Up button behaves like back
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(hideRunnable)
    }

}
