/*
 * Builds a sign-up screen that changes its fields to suit the app flavor and a Platform read from
 * the launching intent, then registers the user and logs them straight in. onCreate shows or hides
 * field groups, fills the country spinner and the terms link texts, and wires the register button.
 * That button reads the fields, asks the presenter to validate them and then calls
 * attemptRegister. The presenter answers through the RegisterInterface callbacks: an error
 * dismisses the progress dialog, a successful registration starts a login with the same username
 * and password, and a successful login stores the session and closes the screen. gender and
 * selectedCountry are set by listeners and read when the button is pressed or registration
 * succeeds.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import butterknife.ButterKnife
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.oblemex.interactvtymobile.oblemex.Globals
import com.oblemex.interactvtymobile.oblemex.OblemexApp
import com.oblemex.interactvtymobile.oblemex.R
import com.oblemex.interactvtymobile.oblemex.data.model.Country
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse
import com.oblemex.interactvtymobile.oblemex.data.model.Platform
import com.oblemex.interactvtymobile.oblemex.service.fmc.StoreFirebaseTokenInterface
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.Presenter
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.PresenterInterface
import com.oblemex.interactvtymobile.oblemex.ui.utils.URLSpanNoUnderline
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils
import java.util.Locale
import javax.inject.Inject

/**
 * Passed to the Presenter as its view, so the presenter's results come back through the three
 * overridden callbacks at the end of the class.
 */
class SignUpActivity: AppCompatActivity(), RegisterInterface{

    /**
     * Set once in onCreate, and later read with !!, so the button handler and the success callback
     * depend on onCreate having run first.
     */
    private var presenterInterface: PresenterInterface? = null

    /**
     * Created in onCreate, shown only once validation passes, and dismissed in showErrorMessage or
     * onSuccessLogin.
     */
    private lateinit var progressDialog: AlertDialog

    /**
     * Holds "F" or "M" after a tap on an icon; it stays null if neither icon is tapped and is
     * passed to attemptRegister as it is.
     */
    private var gender:String? = null
    /**
     * Null when the intent carries no such extra; every platform-based rule in onCreate is then
     * skipped.
     */
    private var plataforma:Platform? = null

    /**
     * Preset to the first platform country and then updated by the spinner; it stays null when the
     * platform has no countries.
     */
    private var selectedCountry: Country? = null

    /**
     * Filled by the component injection in onCreate and used only in onSuccessLogin.
     */
    @Inject
    lateinit var storeFirebase: StoreFirebaseTokenInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_register)

        // The nullable cast means a missing extra gives null here.
        plataforma = intent.getSerializableExtra("oblemex") as Platform?

        val application = OblemexApp.getInstance()
        // Must run before onSuccessLogin, which calls storeFirebase.
        application.component.inject(this)


        presenterInterface = Presenter(this)

        progressDialog = MaterialAlertDialogBuilder(
            this,
            R.style.AlertDialogTheme
        ).setView(R.layout.progress_fragment_dialog).create()

        this.supportActionBar?.title = this.resources.getString(R.string.title_register)

        ButterKnife.bind(this)

        // The extra address and degree fields stay visible only in this flavor, and the button
        // handler reads them only under the same check.
        if(!Utils.isCientifixFlavor()){
            val layout = findViewById<LinearLayout>(R.id.camposCientifix)
            layout.visibility = View.GONE
        }

        // This flavor shows its own terms block and hides the age/gender row and the username
        // field, because the username is copied from the e-mail on submit.
        if(Utils.isCepsaFlavor()){
            val layout = findViewById<LinearLayout>(R.id.cepsaPrimeraCapa)
            layout.visibility = View.VISIBLE

            val termCepsa = findViewById<TextView>(R.id.term_cepsa)
            termCepsa?.let {
                // The terms URL is put into the format string; with no platform the argument is
                // null, and String.format writes it as the text "null".
                it.text = String.format(
                    Locale.getDefault(),
                    this.getString(R.string.signup_use_terms_cepsa),plataforma?.terms_url
                )
            }
            // The formatted text is then parsed as HTML, and false keeps the link underlines in
            // this block.
            termCepsa?.let{
                fromHtml(termCepsa,it.text.toString() ,R.color.black, false)}

            val llAgeGender = findViewById<LinearLayout>(R.id.llAgeGender)
            llAgeGender.visibility = View.GONE

            val tiUserName = findViewById<TextInputLayout>(R.id.tiUserName)
            tiUserName.visibility = View.GONE
        }

        // A non-empty list preselects its first entry before the spinner is built, so
        // selectedCountry has a value even if no selection event fires. An empty list hides the
        // country row, and a null list leaves the row as the layout has it.
        if(plataforma?.countries != null){
            if(plataforma!!.countries.size > 0) {
                selectedCountry = plataforma!!.countries[0]
                setCountrySpinner()
            }else{
                val country = findViewById<LinearLayout>(R.id.ll_country)
                country?.visibility = View.GONE
            }
        }

        plataforma?.let {
            // With subscriptions on and the shop off, the first and last name fields are hidden;
            // they are not checked, and are sent as whatever text they hold.
            if(it.is_subscriptions && !it.is_shop){
                val name = findViewById<LinearLayout>(R.id.nameContainer)
                name?.visibility = View.GONE
            }
        }

        val selectWoman = findViewById<ImageView>(R.id.select_woman)
        // Each tap sets gender and recolors both icons, so only the last choice is highlighted.
        selectWoman.setOnClickListener {
            gender = "F"
            setGenderWoman()
        }
        val selectMan = findViewById<ImageView>(R.id.select_man)
        selectMan.setOnClickListener {
            gender = "M"
            setGenderMan()
        }

        val termUse = findViewById<TextView>(R.id.tvUseTerms)
        termUse?.let {
            it.text = String.format(
                Locale.getDefault(),
                this.getString(R.string.signup_use_terms),plataforma?.terms_url)
        }
        termUse?.let{
            // Here true swaps the HTML links for spans without underlines.
            fromHtml(termUse,it.text.toString() ,R.color.black, true)}

        val btn_register = findViewById<AppCompatButton>(R.id.btn_register)
        btn_register?.let {
            it.setOnClickListener {
                var emailR = findViewById<TextInputEditText>(R.id.regEmail)
                var email = emailR.text.toString()

                // Cepsa uses the e-mail as the username
                if(Utils.isCepsaFlavor()){
                    val regUserName = findViewById<TextInputEditText>(R.id.regUserName)
                    val regEmail = findViewById<TextInputEditText>(R.id.regEmail)

                    // The copy has to happen before the username is read below, so that userName
                    // is built from the e-mail text.
                    regUserName.setText(regEmail.text)
                }

                var userNameR = findViewById<TextInputEditText>(R.id.regUserName)
                val userName = Utils.formatUsername(userNameR.text.toString())

                var passwordR = findViewById<TextInputEditText>(R.id.edit_pass)
                var password = passwordR.text.toString()

                var ageR =  findViewById<TextInputEditText>(R.id.edit_age)
                var age = ageR.text.toString()

                // Flavors without the extra fields send these empty strings.
                var province = ""
                var city = ""
                var cp = ""
                var titulacion = ""
                var address = ""
                var phone = ""

               if(Utils.isCientifixFlavor()){

                   var provinceR = findViewById<TextInputEditText>(R.id.regProvince)
                   province = provinceR.text.toString()

                   var cityR = findViewById<TextInputEditText>(R.id.regcity)
                   city = cityR.text.toString()

                   var cpR = findViewById<TextInputEditText>(R.id.regPostalcode)
                   cp = cpR.text.toString()

                   var titulacionR = findViewById<TextInputEditText>(R.id.regcenter)
                   titulacion = titulacionR.text.toString()

                   var especialidadR = findViewById<TextInputEditText>(R.id.regEspecialidad)
                   // The specialty is joined to the centre with a pipe, so centre "A" and
                   // specialty "B" give "A|B", and an empty specialty gives "A|".
                   titulacion = "$titulacion|${especialidadR.text}"

                   var addressR = findViewById<TextInputEditText>(R.id.regAddress)
                   address = addressR.text.toString()

                   var phoneR = findViewById<TextInputEditText>(R.id.regPhone)
                   phone = phoneR.text.toString()
               }

                // Decides whether checkFields gets the name fields or null for them.
                val names = findViewById<LinearLayout>(R.id.nameContainer).visibility == View.VISIBLE
                // The dialog and the request happen only when checkFields returns true; otherwise
                // the press does nothing more here.
                if (presenterInterface!!.checkFields(
                    findViewById<TextInputEditText>(R.id.regUserName),
                        findViewById<TextInputEditText>(R.id.regEmail),
                        if (names) findViewById<TextInputEditText>(R.id.regFirstName) else null,
                        if (names) findViewById<TextInputEditText>(R.id.regLastName) else null,
                        findViewById<TextInputEditText>(R.id.edit_pass),
                        findViewById<TextInputEditText>(R.id.edit_repit_pass))) {
                   progressDialog.show()
                    Log.d("REGISTER","CAMPOS CORRECTAMENTE RELLENADOS")
                    // The value saved under the "UID" preference is what gets sent in the device
                    // slot of the request.
                    val uid = Utils.getPreferencesString("UID")
                    // Values are passed by position: username, e-mail, first and last name,
                    // password, age, device value, country, gender and then the six extra fields.
                    presenterInterface!!.attemptRegister(userName,
                        email,
                        if (findViewById<TextInputEditText>(R.id.regFirstName) != null) {
                            findViewById<TextInputEditText>(R.id.regFirstName).text.toString()
                        } else "",
                        if (findViewById<TextInputEditText>(R.id.regLastName) != null) {
                            findViewById<TextInputEditText>(R.id.regLastName).text.toString()
                        } else "",
                        password,
                        age,
                        uid,
                        selectedCountry,
                        gender,province,city,cp,titulacion,address,phone
                    )
                }
            }
        }
    }

    /**
     * Labels are added in list order, so a spinner position is also the index of the same entry in
     * plataforma.countries.
     */
    private fun setCountrySpinner() {
        val countriesList: MutableList<String?> = mutableListOf()
        plataforma?.let { platform ->
            platform.countries.forEach { country ->
                countriesList.add(country.country)
            }
        }

        val adapter: ArrayAdapter<String?> =
            ArrayAdapter(this, R.layout.spinner_item, countriesList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        val countrySpinner = this.findViewById<Spinner>(R.id.sp_country)
        countrySpinner?.adapter = adapter

        val spinner = findViewById<Spinner>(R.id.sp_country)

        // Maps the chosen position back to its Country, which is then read at registration and in
        // showSuccesMessage.
        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                if(plataforma != null)
                    selectedCountry = plataforma!!.countries[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    /**
     * Shows html in textView as clickable links colored with the link color resource;
     * stripUnderlinesFlag decides whether the anchor spans are replaced by URLSpanNoUnderline.
     */
    private fun fromHtml ( textView:TextView, html:String, link:Int, stripUnderlinesFlag: Boolean) {
        // FROM_HTML_MODE_LEGACY is only available from API 24, so older devices use the
        // single-argument form.
        val sequence:Spanned = if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
        textView.text = sequence

        if(stripUnderlinesFlag){
            stripUnderlines(textView)
        }

        // Linkify runs after the underline stripping, so any links it adds on top of the HTML
        // anchors are not swapped for the no-underline span. It drops the links the text already
        // has, so the HTML anchors are put back after it.
        val anchors = SpannedString(textView.text)
        Linkify.addLinks(textView, Linkify.ALL)
        textView.setLinkTextColor(ContextCompat.getColor(this, link))

        // Without this movement method the link spans would not respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        for (span in anchors.getSpans(0, anchors.length, URLSpan::class.java)) {
            (textView.text as Spannable).setSpan(span, anchors.getSpanStart(span), anchors.getSpanEnd(span), 0)
        }

    }

    /**
     * Copies the text into a SpannableString, replaces each URLSpan with a URLSpanNoUnderline that
     * keeps the same url and range, then sets the copy back as the text.
     */
    private fun stripUnderlines(textView: TextView) {
        val s = textView.text
        val spannable = SpannableString(s)
        val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
        for (span in spans) {
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            spannable.removeSpan(span)
            val span2 =
                URLSpanNoUnderline(span.url)
            spannable.setSpan(span2, start, end, 0)
        }
        textView.text = spannable
    }



    /**
     * Highlights the woman icon with the accent color and resets the man icon to black;
     * setGenderMan does the reverse.
     */
    private fun setGenderWoman(){
        val select_woman = findViewById<ImageView>(R.id.select_woman)
        select_woman?.let{
            it.setColorFilter(resources.getColor(R.color.colorAccent))
        }

        val select_man = findViewById<ImageView>(R.id.select_man)
        select_man?.let{
            it.setColorFilter(Color.BLACK)
        }
    }

    private fun setGenderMan(){
        val select_woman = findViewById<ImageView>(R.id.select_woman)
        select_woman?.let{
            it.setColorFilter(Color.BLACK)
        }

        val select_man = findViewById<ImageView>(R.id.select_man)
        select_man?.let{
            it.setColorFilter(resources.getColor(R.color.colorAccent))
        }
    }

    /**
     * Dismissing first keeps the progress dialog from staying over the snackbar.
     */
    override fun showErrorMessage(error:String) {
        progressDialog.dismiss()
        Snackbar.make(findViewById<FrameLayout>(R.id.rootLayout),
            error,Snackbar.LENGTH_LONG).show()
    }

    /**
     * Does not close the screen: it stores the names and the country's locale, then logs in with
     * the same username and password, leaving the dialog up until onSuccessLogin.
     */
    override fun showSuccesMessage(mensaje:String) {
        Log.d("REGISTERFRAGMENT","SUCCESS REGISTER")


        Utils.saveUser(if (findViewById<TextInputEditText>(R.id.regFirstName) != null) {
            findViewById<TextInputEditText>(R.id.regFirstName).text.toString()
        } else "", if (findViewById<TextInputEditText>(R.id.regLastName) != null) {
            findViewById<TextInputEditText>(R.id.regLastName).text.toString()
        } else "")

        // With no selected country, the language passed is null.
        Utils.saveUserLanguage(selectedCountry?.language?.locale)

        var userNameR = findViewById<TextInputEditText>(R.id.regUserName)
        // The username is formatted the same way as at registration, so the login uses the name
        // that was just registered.
        val userName = Utils.formatUsername(userNameR.text.toString())

        presenterInterface!!.tryToLogin(
            Globals.CLIENT_ID_DATA,
            userName,
            findViewById<TextInputEditText>(R.id.edit_pass).text.toString()
        )
    }

    /**
     * Dismisses the dialog, stores the tokens, marks the user as not a demo user, saves the
     * username, identifies the user for purchases when appPurchases is set, stores the Firebase
     * token with the device id, then shows a toast and finishes.
     */
    override fun onSuccessLogin(loginResponse: LoginResponse) {
        try {
            progressDialog.dismiss()
            Utils.saveTokens(loginResponse, true)
            Utils.setUserDemo(false)
            // The username is saved under the "USERNAME" key.
            Utils.setPreferenceString(
               Utils.formatUsername(findViewById<TextInputEditText>(R.id.regUserName).text.toString()),
               "USERNAME")
            if(OblemexApp.appPurchases != null) {
                OblemexApp.appPurchases.identify(Utils.formatUsername(findViewById<TextInputEditText>(R.id.regUserName).text.toString()))
            }

            Utils.log("SignUpActivity, storeFirebaseToken")
           storeFirebase.storeFirebaseToken(Utils.getUIDDevice(contentResolver))

            Toast.makeText(
                this,
                this.resources.getString(R.string.message_login_success),
                Toast.LENGTH_SHORT
            ).show()
            finish()

        }catch (ex:IllegalStateException){
            ex.printStackTrace()
        }
    }
}
