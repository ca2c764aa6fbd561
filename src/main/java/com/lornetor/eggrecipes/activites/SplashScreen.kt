/*
 * Splash activity that plays the R.anim.scal animation on the launcher image and, once it ends,
 * opens MainActivity and closes itself.
 */
package com.lornetor.eggrecipes.activites

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.lornetor.eggrecipes.R

class SplashScreen : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen_activity_layout)

        val splashImage = findViewById<View>(R.id.ice_cream_launcher_image) as ImageView

        val myAnimation = AnimationUtils.loadAnimation(this, R.anim.scal)
        splashImage.animation = myAnimation

        // Navigation is driven only by the animation's end, so the splash lasts exactly as long as
        // the animation resource says.
        myAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

                val intent = Intent(this@SplashScreen, MainActivity::class.java)
                startActivity(intent)
                // Finishing removes the splash from the back stack, so leaving MainActivity does
                // not return here.
                finish()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })


    }


}
