/*
 * Binds Recipe items into list rows and, on a row tap, opens DetailsActivity with that recipe's
 * id, showing an interstitial on every third tap. The tap count is stored in the "InterShared"
 * preferences under "NumberCount", so the three-tap cycle carries on across adapter instances and
 * app restarts. The adapter owns one interstitial, requested at construction and again after each
 * close or each tap that shows no ad. When the ad is shown, the detail screen opens only once it
 * closes or fails. Every item must be a Recipe, and the list passed in must be an ArrayList.
 */
package com.lornetor.eggrecipes.adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.lornetor.eggrecipes.R
import com.lornetor.eggrecipes.activites.DetailsActivity
import com.lornetor.eggrecipes.database.DatabaseHelper
import com.lornetor.eggrecipes.model.Recipe
import com.lornetor.eggrecipes.util.ConnectivityChecker
import com.lornetor.eggrecipes.util.ImageLoader
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class RecipeAdapter(
    listItems: List<Any>,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items = arrayListOf<Any>()
    private val prefName = "InterShared"
    private val helper: DatabaseHelper = DatabaseHelper.getInstance(context)
    private val preferences: SharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    /**
     * Read once at construction; each tap then increments it and writes it back.
     */
    private var clickCount: Int = preferences.getInt("NumberCount", 0)
    private val interstitialAd = InterstitialAd(context)


    init {
        // The cast requires an ArrayList and keeps that same list object rather than a copy, so
        // changes made to it by the caller show up here.
        this.items = listItems as ArrayList<Any>
        interstitialAd.setAdUnitId(
            context.getString(
                R.string.ad_unit_id_Interstitial
            )
        )
        requestInterstitialAd()
    }

    private fun requestInterstitialAd() {
        if (!interstitialAd.isLoading && !interstitialAd.isLoaded) {
            val adRequest =
                AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build()
            interstitialAd.loadAd(adRequest)
        }
    }

    private fun showInterstitialAd() {
        if (interstitialAd.isLoaded) {
            interstitialAd.show()
        } else {

            Toast.makeText(context, "Ad not show", Toast.LENGTH_SHORT).show()
        }
    }

    inner class RecipeViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.recipe_title) as TextView
        val serveView: TextView = itemView.findViewById(R.id.recipe_serve) as TextView
        val calorieView: TextView = itemView.findViewById(R.id.recipe_calorie) as TextView
        val timeView: TextView = itemView.findViewById(R.id.recipe_time) as TextView
        val imageView: ImageView = itemView.findViewById(R.id.recipe_image) as ImageView
        val favButton: ImageView = itemView.findViewById(R.id.fav_button) as ImageView

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as RecipeViewHolder
        // Any item that is not a Recipe makes this cast throw.
        val recipe = items[position] as Recipe

        // Changing the data
        viewHolder.titleView.text = recipe.name
        viewHolder.serveView.text = recipe.servings
        viewHolder.calorieView.text = recipe.calories
        viewHolder.timeView.text = recipe.totalTime

        // loading image
        ImageLoader.instance.loadImage(context, recipe.imageUrl, viewHolder.imageView)

        // Clique avec un temporisateur publicitaire indépendant avec un intervalle de 3 chaque fois
        try {
            // The listener captures this row's recipe; when the holder is rebound, a new listener
            // replaces it.
            holder.itemView.setOnClickListener {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("ID", recipe.id)
                val editor = preferences.edit()
                // Pre-increment stores the new value: a stored 5 becomes 6, and 6 % 3 == 0 allows
                // an ad, while 7 and 8 open directly.
                editor.putInt("NumberCount", ++clickCount)
                editor.apply()


                // The count has already advanced even if this check fails offline or with no ad
                // loaded, so that ad is skipped rather than moved to the next tap; the next chance
                // comes at 9.
                if (clickCount % 3 == 0 && ConnectivityChecker.isConnected(context) && interstitialAd.isLoaded) {
                    showInterstitialAd()
                    // The listener is attached after show() and replaces any earlier one; it alone
                    // decides when the detail screen opens for this tap.
                    interstitialAd.setAdListener(object :
                        AdListener() {
                        // If an ad load fails while this listener is attached, the recipe still
                        // opens.
                        override fun onAdFailedToLoad(errorCode: Int) {
                            context.startActivity(intent)
                        }

                        override fun onAdClosed() {
                            // This listener belongs to this click alone, so a later load failure
                            // cannot open this recipe again.
                            interstitialAd.setAdListener(null)
                            requestInterstitialAd()
                            // Opening new activity after the InterstitialAd is closed
                            context.startActivity(intent)
                        }
                    })
                } else {
                    // Open Normal Activity; an ad that failed to load is asked for again here.
                    requestInterstitialAd()
                    context.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // To set the favorite button
        if (helper.getFavorite(recipe.id) == 0) viewHolder.favButton.setImageResource(R.drawable.not_fav_icon)
        else viewHolder.favButton.setImageResource(R.drawable.fav_icon)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with attachToRoot false leaves attaching the row to RecyclerView while keeping
        // the parent's layout params.
        val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.custom_layout, viewGroup, false)
        return RecipeViewHolder(view)
    }

}
