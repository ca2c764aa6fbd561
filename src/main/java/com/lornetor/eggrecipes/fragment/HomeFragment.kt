/*
 * Lists the recipes of type "Egg Diet" from the database helper, with a banner ad that is hidden
 * when there is no connection. onCreateView loads the ad and finds the list. Each onResume
 * re-queries the helper, builds a new RecipeAdapter and restores the scroll place that onPause
 * saved from the first visible row. The layout manager is a field that outlives each view, so
 * onDestroyView detaches it.
 */
package com.lornetor.eggrecipes.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lornetor.eggrecipes.R
import com.lornetor.eggrecipes.adapter.RecipeAdapter
import com.lornetor.eggrecipes.database.DatabaseHelper
import com.lornetor.eggrecipes.util.ConnectivityChecker
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class HomeFragment : Fragment(){

    private var recyclerView: RecyclerView? = null
    private var adapter: RecipeAdapter? = null
    private var items: MutableList<Any> = mutableListOf()
    private lateinit var bannerAds: AdView
    private var helper: DatabaseHelper? = null
    private var savedPosition: Int = 0
    private var savedOffset: Int = 0
    private val layoutManager=LinearLayoutManager(context)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view=inflater.inflate(R.layout.home_fragment_layout,container,false)

        // Load Advertisement
        bannerAds = view.findViewById(R.id.bannerAds) as AdView
        val adRequest = AdRequest.Builder().build()
        bannerAds.loadAd(adRequest)

        // Hide the banner if there is no internet connection
        if(!ConnectivityChecker.isConnected(context)) bannerAds.visibility = View.GONE
        recyclerView=view.findViewById(R.id.recycler_view) as RecyclerView
        return view
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        helper = DatabaseHelper.getInstance(context)
        // The query runs on every resume, so the list matches the database each time the screen
        // returns. Unlike the favourites screen, there is no empty-state layout here.
        items=helper!!.getRecipesByType("Egg Diet") as MutableList<Any>
        adapter= RecipeAdapter(items,context)

        // savedPosition starts at 0, so the first resume shows the top. A value of -1 means no row
        // was visible at the last pause, and the current scroll is kept.
        if (savedPosition != -1)
            layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.setHasFixedSize(true)
        try{
            recyclerView!!.adapter=adapter
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        savedPosition = layoutManager.findFirstVisibleItemPosition()
        val view = recyclerView!!.getChildAt(0)
        // The offset is the first child's top minus the top padding. A row scrolled 20 pixels off
        // under zero padding stores -20 and comes back at the same place.
        savedOffset = if (view == null) 0 else view.top - recyclerView!!.paddingTop
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The layout manager outlives the view, so it is let go for the next view to take.
        recyclerView!!.layoutManager = null
    }
}
