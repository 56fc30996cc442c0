/*
 * Builds a "more" menu whose rows depend on sign-in state, the Globals.ISPLATAFORMA flag and the
 * build flavour, and opens another screen when a row is tapped. onCreateView reads an optional
 * Platform from the arguments. Each onResume then recomputes row visibility and reattaches the
 * click handlers, so a change in login state made on another screen shows when the user comes
 * back. Both setup methods dereference view!!, so they rely on running only after onCreateView has
 * returned a view.
 */
package com.oblemex.interactvtymobile.oblemex.more.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.oblemex.interactvtymobile.oblemex.Globals
import com.oblemex.interactvtymobile.oblemex.R
import com.oblemex.interactvtymobile.oblemex.data.model.Platform
import com.oblemex.interactvtymobile.oblemex.ui.interactivities.view.MyInteractivitiesActivity
import com.oblemex.interactvtymobile.oblemex.ui.link.view.LinkTvActivity
import com.oblemex.interactvtymobile.oblemex.ui.listen.view.ListenActivity
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginActivity
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SignUpActivity
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.LegalTextsActivity
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.MyAccountActivity
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils

class MoreFragment : Fragment() {

    /**
     * Stays null when the fragment was created without a "oblemex" argument.
     */
    private var platform: Platform? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The platform arrives under the "oblemex" argument and may be null; every click
        // handler below passes it on unchanged.
        platform = arguments?.getSerializable("oblemex") as Platform?
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onResume() {
        // Visibility is recomputed here rather than once in onCreateView, because the login state
        // can change while another activity is on top.
        super.onResume()
        setupOptionsVisibility()
        setupOptionsClickEvents()
    }

    private fun setupOptionsVisibility() {
        if (Utils.isLogin()) {
            // With a null platform, the three signed-in rows are not made visible. They keep their
            // layout default, or GONE if an earlier signed-out pass hid them.
            if (platform != null) {
                view!!.findViewById<TextView>(R.id.accountRow).visibility = TextView.VISIBLE
                view!!.findViewById<TextView>(R.id.interactivitiesRow).visibility = TextView.VISIBLE
                view!!.findViewById<TextView>(R.id.linkTvRow).visibility = TextView.VISIBLE
            }
            view!!.findViewById<TextView>(R.id.loginRow).visibility = TextView.GONE
            view!!.findViewById<TextView>(R.id.registerRow).visibility = TextView.GONE
        } else {
            // A logout made in another screen hides the signed-in rows again on the next resume.
            view!!.findViewById<TextView>(R.id.accountRow).visibility = TextView.GONE
            view!!.findViewById<TextView>(R.id.interactivitiesRow).visibility = TextView.GONE
            view!!.findViewById<TextView>(R.id.linkTvRow).visibility = TextView.GONE
            view!!.findViewById<TextView>(R.id.loginRow).visibility = TextView.VISIBLE
            view!!.findViewById<TextView>(R.id.registerRow).visibility = TextView.VISIBLE
        }
        // The acr and help rows are only ever switched to visible here and never hidden, so their
        // hidden state comes from the layout. Once shown, they stay shown for the life of the
        // view.
        if (Globals.ISPLATAFORMA)
            view!!.findViewById<TextView>(R.id.acrRow).visibility = TextView.VISIBLE
        if (Utils.isCientifixFlavor()) {
            view!!.findViewById<TextView>(R.id.helpTextRow).visibility = TextView.VISIBLE
            view!!.findViewById<ImageView>(R.id.logoPatro).visibility = ImageView.VISIBLE
        }
    }

    /**
     * Listeners are attached to every row, hidden ones included. setOnClickListener replaces the
     * previous listener, so repeated resumes do not stack handlers.
     */
    private fun setupOptionsClickEvents() {

        // This row and the link TV row start their activity without the platform extra.
        view!!.findViewById<TextView>(R.id.interactivitiesRow).setOnClickListener {
            val intent = Intent(activity, MyInteractivitiesActivity::class.java)
            startActivity(intent)
        }

        view!!.findViewById<TextView>(R.id.linkTvRow).setOnClickListener {
            val intent = Intent(activity, LinkTvActivity::class.java)
            startActivity(intent)
        }

        // The nullable platform is put under the same "oblemex" key that onCreateView reads. The
        // account, acr, login and register rows pass it this way.
        view!!.findViewById<TextView>(R.id.accountRow).setOnClickListener {
            val intent = Intent(activity, MyAccountActivity::class.java)
            intent.putExtra("oblemex", platform)
            startActivity(intent)
        }

        view!!.findViewById<TextView>(R.id.acrRow).setOnClickListener {
            val intent = Intent(activity, ListenActivity::class.java)
            intent.putExtra("oblemex", platform)
            startActivity(intent)
        }

        view!!.findViewById<TextView>(R.id.loginRow).setOnClickListener {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("oblemex", platform)
            startActivity(intent)
        }

        view!!.findViewById<TextView>(R.id.registerRow).setOnClickListener {
            val intent = Intent(activity, SignUpActivity::class.java)
            intent.putExtra("oblemex", platform)
            startActivity(intent)
        }

        // Only the platform's legal_texts are forwarded, under "legalTexts". With a null platform
        // the safe call makes this extra null.
        view!!.findViewById<TextView>(R.id.legalTextRow).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("legalTexts", platform?.legal_texts)
            val intent = Intent(activity, LegalTextsActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        view!!.findViewById<TextView>(R.id.helpTextRow).setOnClickListener {
            // An implicit ACTION_VIEW intent opens the help URL in whichever installed app handles
            // web links.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://helpdesk.example/ayuda/"))
            startActivity(intent)
        }
    }
}
