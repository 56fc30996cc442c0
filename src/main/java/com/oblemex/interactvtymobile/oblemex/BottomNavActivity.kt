/*
 * Runs the app's main screen: a bottom navigation bar where each item swaps a new fragment into
 * main_container, and every fragment gets the Platform and User that came in the launching Intent.
 * onCreate reads the Intent, styles the toolbar and the layouts for each flavor, wires the menu,
 * and then selects the home item so the first fragment appears. It then starts Countly statistics.
 * In the Pinko flavor, two images ask MediaContentPresent for fixed content ids. The presenter is
 * given this activity as its view, and showMedia opens PlayerActivity with the content and the
 * same Platform.
 */
package com.oblemex.interactvtymobile.oblemex

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.oblemex.interactvtymobile.oblemex.data.model.Content
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory
import com.oblemex.interactvtymobile.oblemex.data.model.ContentResult
import com.oblemex.interactvtymobile.oblemex.data.model.Platform
import com.oblemex.interactvtymobile.oblemex.data.model.User
import com.oblemex.interactvtymobile.oblemex.home.ui.HomeFragment
import com.oblemex.interactvtymobile.oblemex.more.ui.MoreFragment
import com.oblemex.interactvtymobile.oblemex.search.ui.SearchFragment
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.CartFragment
import com.oblemex.interactvtymobile.oblemex.ui.media_content.present.MediaContentPresent
import com.oblemex.interactvtymobile.oblemex.ui.media_content.present.MediaContentPresentInterface
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentFragmentInterface
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.PlayerActivity
import com.oblemex.interactvtymobile.oblemex.ui.shop.view.ShopFragment
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.bottom_nav_activity.*

import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig
import ly.count.android.sdk.DeviceId

class BottomNavActivity : AppCompatActivity(), MediaContentFragmentInterface {

    /**
     * Set once in onCreate, then handed to every fragment, to PlayerActivity, and to initCountly.
     */
    private var platformData: Platform? = null
    /**
     * Null when the Intent has no "USUARIO" extra; fragments receive it as it is.
     */
    var user : User? = null
    /**
     * Created only in the Pinko branch; the `!!` in the click listeners holds because those
     * listeners are attached in that same branch.
     */
    private var mediaContentPresentInterface : MediaContentPresentInterface? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_nav_activity)

        setSupportActionBar(this.appBarLayout)
        appBarLayout.setBackgroundColor(resources.getColor(R.color.colorBackground))
        // The flavors are checked in order, so a build that is both flavors only gets the feder
        // view.
        if(Utils.isCuadernoAgrario()) {
            feder.visibility = View.VISIBLE
        }else if (Utils.isPinkoFlavor()){
            mediaContentPresentInterface = MediaContentPresent(this)
            layoutPinko.visibility = View.VISIBLE
            layoutNormal.visibility = View.GONE
            imgPClub.setOnClickListener {
                mediaContentPresentInterface!!.getContent(14299)
            }
            imgPCento.setOnClickListener {
                mediaContentPresentInterface!!.getContent(15035)
            }
        }
        // The cast is non-null, so a missing "oblemex" extra throws here, and the let below
        // never sees null.
        val data = intent.getSerializableExtra("oblemex") as Platform
        this.platformData = data
        data?.let {
            // An empty logo_mono skips loading, so both toolbar logos keep whatever the layout
            // gives them.
            if(data.logo_mono.isNotEmpty()) {
                Picasso.get().load(data.logo_mono).into(toolbarLogo)
                Picasso.get().load(data.logo_mono).into(toolbarLogo1)
            }
            // Cart and shop items are only switched on here; when is_shop is false they keep their
            // visibility from the menu resource.
            if (data.is_shop){
                botom_nav_view.menu.findItem(R.id.navigation_cart).isVisible = true
                botom_nav_view.menu.findItem(R.id.navigation_shop).isVisible = true
            }
        }

        // The nullable cast means a missing user gives null instead of throwing, unlike the
        // Platform cast above.
        user = intent.getSerializableExtra("USUARIO") as User?

        botom_nav_view.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_shop -> {
                    openFragment(ShopFragment())
                }
                R.id.navigation_search -> {
                    openFragment(SearchFragment())
                }
                R.id.navigation_home -> {
                    openFragment(HomeFragment())
                }
                R.id.navigation_cart -> {
                    openFragment(CartFragment())
                }
                R.id.navigation_more -> {
                    openFragment(MoreFragment())
                }
            }
            // Returning true marks the tapped item as selected; an id not matched above is still
            // selected but leaves the current fragment in place.
            true
        }
        // Setting the id fires the listener above, which opens HomeFragment; this must come after
        // setOnNavigationItemSelectedListener or no fragment is shown at start.
        botom_nav_view.selectedItemId = R.id.navigation_home
        initCountly()
    }

    override fun showContentMedia(contentResult: ContentResult?) {

    }

    override fun showErrorMessage(errorCode: Int) {
        // The error code is ignored, so every failure shows the same toast.
        Utils.showToast(this, R.string.error_get_content, true)
    }

    override fun showMedia(content: Content?) {
        // A null content does nothing, so nothing opens and no message is shown.
        content?.let {
            val visonar = Intent(this, PlayerActivity::class.java)
            visonar.putExtra("CONTENT", it)
            visonar.putExtra("oblemex", platformData)
            startActivity(visonar)
        }
    }

    override fun successGetCategory(contentResult: ContentCategory?) {
        TODO("Not yet implemented")
    }

    /**
     * Each tab switch builds a fresh bundle and replaces the container's fragment without adding
     * to the back stack, so Back leaves the activity instead of returning to the previous tab;
     * commit() runs the change asynchronously.
     */
    private fun openFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        val bundle = Bundle()
        bundle.putSerializable("oblemex", this.platformData)
        bundle.putSerializable("USUARIO", this.user)
        fragment.arguments = bundle
        transaction.replace(R.id.main_container, fragment)
        transaction.commit()

    }

    private fun initCountly() {

        if (this.platformData != null) {
            // The shared instance lives for the whole process, so reopening this activity does not
            // configure Countly a second time.
            if (!Countly.sharedInstance().isInitialized) {
                // With an empty API key Countly stays uninitialized, and the view below is not
                // recorded.
                if (this.platformData!!.statistics_api_key.isNotEmpty()) {
                    // Uses the device UID from Utils with the advertising-id mode, and turns on
                    // crash reporting and SDK logging.
                    val config = CountlyConfig( )
                        .setContext(this)
                        .setServerURL(this.platformData!!.statistics_url)
                        .setAppKey(this.platformData!!.statistics_api_key)
                        .setDeviceId(Utils.getUIDDevice(this.contentResolver))
                        .setIdMode(DeviceId.Type.ADVERTISING_ID)
                        .enableCrashReporting()
                        .setLoggingEnabled(true)
                    Countly.sharedInstance().init(config)
                }
            }
            // Checked again because init may not have run above; an SDK already initialized
            // earlier still records the intro view on every onCreate.
            if (Countly.sharedInstance().isInitialized ) {
                Countly.sharedInstance().recordView(Globals.STATS_Intro)
            }

        }
    }

}
