/*
 * Inflates the about screen and sets its version label to a fixed text; the attach and
 * destroy-view overrides only call the base fragment.
 */
package com.lornetor.eggrecipes.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lornetor.eggrecipes.R

class AboutUsFragment : Fragment(){

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        val view=inflater.inflate(R.layout.about_us_layout,container,false)
        (view.findViewById(R.id.app_version) as TextView).text="Version : 1.0"
        return view
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
