/*
 * Shows the recipes stored as favourites in a scrolling list with a banner ad, and swaps in an
 * empty-state layout when there are none. Views are looked up once in onCreateView. The list is
 * reloaded from the database helper on every onResume, so changes made on other screens appear on
 * return. onPause records the scroll place that the next onResume restores. The layout manager is
 * a field, so it outlives each view and is detached in onDestroyView.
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
import android.widget.LinearLayout
import com.lornetor.eggrecipes.R
import com.lornetor.eggrecipes.adapter.RecipeAdapter
import com.lornetor.eggrecipes.database.DatabaseHelper
import com.lornetor.eggrecipes.util.ConnectivityChecker
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class FavoriteFragment : Fragment() {
    /**
     * Index of the first visible row at the last pause. It starts at 0, so the first resume shows
     * the top, and it becomes -1 when no rows were laid out.
     */
    private var savedPosition: Int = 0
    /**
     * Pixel distance of that row's top edge from the list's top padding at the last pause; it is
     * negative when the row was partly scrolled off.
     */
    private var savedOffset: Int = 0
    private val layoutManager=LinearLayoutManager(context)
    private lateinit var helper: DatabaseHelper
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyLayout: LinearLayout
    private lateinit var adapter: RecipeAdapter
    private var items: MutableList<Any> = mutableListOf()
    private lateinit var bannerAds: AdView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view=inflater.inflate(R.layout.favorite_fragment_layout,container,false)

        // Load Advertisement
        bannerAds = view.findViewById(R.id.bannerAds) as AdView
        val adRequest = AdRequest.Builder().build()
        bannerAds.loadAd(adRequest)

        // Hide the banner if there is no internet connection
        if(!ConnectivityChecker.isConnected(context)) bannerAds.visibility = View.GONE

        helper = DatabaseHelper.getInstance(context)
        recyclerView=view.findViewById(R.id.favoriteList) as RecyclerView
        emptyLayout=view.findViewById(R.id.empty_layout) as LinearLayout
        return view
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        helper = DatabaseHelper.getInstance(context)
        // The list is re-read on each resume so that favourites added or removed elsewhere show
        // up. It is cast to MutableList<Any>, the type handed to RecipeAdapter.
        items=helper.favoriteRecipes as MutableList<Any>

        adapter= RecipeAdapter(items,context)
        recyclerView.setHasFixedSize(true)
        // -1 is the no-position value that findFirstVisibleItemPosition returns when nothing was
        // laid out, so no scroll is restored in that case.
        if (savedPosition != -1)
            layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset)

        recyclerView.layoutManager = layoutManager
        // With no favourites, the list and the banner are hidden and the empty layout is shown
        // instead. The else branch only toggles the list and the empty layout and leaves the
        // banner's visibility unchanged.
        if(adapter.itemCount==0){
            recyclerView.visibility=View.GONE
            bannerAds.visibility = View.GONE
            emptyLayout.visibility=View.VISIBLE
        }else{
            recyclerView.visibility=View.VISIBLE
            emptyLayout.visibility=View.GONE
        }
        try{
            recyclerView.adapter=adapter
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        savedPosition = layoutManager.findFirstVisibleItemPosition()
        val view = recyclerView.getChildAt(0)
        // Example: with top padding 8 and the first child's top at -30, the offset is -38.
        // scrollToPositionWithOffset later applies that offset from the padding, which puts the
        // row back where it was. With no child, the offset is 0.
        savedOffset = if (view == null) 0 else view.top - recyclerView.paddingTop
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The layout manager outlives the view, so it is let go for the next view to take.
        recyclerView.layoutManager = null
    }
}
