/*
 * Runs the sign-in screen: it takes the branding Platform from the launching intent, builds the
 * login and account presenters with this activity as their callback target, and sends the typed
 * credentials to the login presenter. The presenter reports back through the interface callbacks.
 * onSuccessLogin stores the tokens and asks the account presenter for the user. onSuccessGetUser
 * then saves the profile and closes the screen, so the two successes arrive in that order. Every
 * error callback first hides the shared progress dialog, then marks a field or shows a Snackbar.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.TextUtils.getLayoutDirectionFromLocale
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.snackbar.Snackbar
import com.oblemex.interactvtymobile.oblemex.Globals
import com.oblemex.interactvtymobile.oblemex.OblemexApp
import com.oblemex.interactvtymobile.oblemex.R
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse
import com.oblemex.interactvtymobile.oblemex.data.model.Platform
import com.oblemex.interactvtymobile.oblemex.data.model.User
import com.oblemex.interactvtymobile.oblemex.service.fmc.StoreFirebaseTokenInterface
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.Presenter
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.PresenterInterface
import com.oblemex.interactvtymobile.oblemex.ui.my_account.presenter.AccountPresenter
import com.oblemex.interactvtymobile.oblemex.ui.my_account.presenter.AccountPresenterInterface
import com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui.ProgressDialog
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils.formatUsername
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils.getUIDDevice
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils.isPinkoFlavor
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils.saveLogin
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils.saveTokens
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils.saveUser
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils.saveUserLanguage
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils.setPreferenceString
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils.setUserDemo
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils.setUserId
import com.revenuecat.purchases.Purchases
import com.squareup.picasso.Picasso
import java.util.Locale
import javax.inject.Inject

/**
 * Implements LoginFragmentInterface, so the presenters call these override methods to drive the
 * screen.
 */
class LoginActivity : AppCompatActivity(), LoginFragmentInterface {
    /**
     * Filled in by the app component's inject call in onCreate, so it is only usable after that
     * call; onSuccessLogin uses it to register the device token.
     */
    @Inject
    protected lateinit var storeFirebase: StoreFirebaseTokenInterface
    /**
     * Created in onCreate; any callback that shows or hides it before then would throw because the
     * property is lateinit.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * pass and name are refreshed from the input fields on each login tap and hold the last values
     * sent.
     */
    private var pass: String? = null
    private var name: String? = null
    private var presenterInterface: PresenterInterface? = null
    private var user: User? = null
    private var platform: Platform? = null
    private var accountPresenterInterface: AccountPresenterInterface? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_login)
        val oblemexApp = OblemexApp.getInstance()
        // Injection has to run before any click can lead to onSuccessLogin, which reads
        // storeFirebase.
        oblemexApp.component
            .inject(this)
        // The cast is to a nullable type, so a missing extra leaves platform null instead of
        // throwing here.
        platform = intent
            .getSerializableExtra("oblemex") as Platform?
        presenterInterface = Presenter(this)
        accountPresenterInterface = AccountPresenter(this)
        progressDialog = ProgressDialog(this)
        title = resources.getString(R.string.action_login)
        // Tapping the end-side drawable of the password field toggles password visibility
        findViewById<EditText>(R.id.edit_pass)
            .setOnTouchListener(View.OnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    // Used only in left-to-right locales, where the end drawable is at the right
                    // edge: with right = 1000 and a 48 px drawable, a release at rawX 952 or more
                    // counts as a tap on the icon.
                    if (event.rawX >= findViewById<EditText>(R.id.edit_pass).right - findViewById<EditText>(
                            R.id.edit_pass
                        ).compoundDrawables.get(
                            2
                        ).bounds.width()
                        &&
                        getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR
                    ) {
                        // A non-null transformation method means the text is masked, so this
                        // branch unmasks it and switches the icon to ic_hide_pass; the else branch
                        // masks it again and shows ic_view_pass.
                        if (findViewById<EditText>(R.id.edit_pass).transformationMethod != null) {
                            findViewById<EditText>(R.id.edit_pass)
                                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.drawable.ic_password_black, 0,
                                    R.drawable.ic_hide_pass, 0
                                )
                            findViewById<EditText>(R.id.edit_pass).transformationMethod =
                                null
                        } else {
                            findViewById<EditText>(R.id.edit_pass)
                                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.drawable.ic_password_black, 0,
                                    R.drawable.ic_view_pass, 0
                                )
                            findViewById<EditText>(R.id.edit_pass).transformationMethod =
                                PasswordTransformationMethod()
                        }
                        // Consuming the release stops the EditText from also handling this tap as
                        // a normal touch.
                        return@OnTouchListener true
                    }
                    // In right-to-left locales the end drawable sits on the left, at index 0, and
                    // the hit area gets 35 extra pixels: with left = 0 and a 48 px drawable, any
                    // rawX up to 83 toggles.
                    if (event.rawX <= findViewById<EditText>(R.id.edit_pass).left + 35 + findViewById<EditText>(
                            R.id.edit_pass
                        )
                            .compoundDrawables.get(0).bounds.width()
                        &&
                        getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
                    ) {
                        if (findViewById<EditText>(R.id.edit_pass).transformationMethod != null) {
                            findViewById<EditText>(R.id.edit_pass)
                                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.drawable.ic_password_black, 0,
                                    R.drawable.ic_hide_pass, 0
                                )
                            findViewById<EditText>(R.id.edit_pass).transformationMethod =
                                null
                        } else {
                            findViewById<EditText>(R.id.edit_pass)
                                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.drawable.ic_password_black, 0,
                                    R.drawable.ic_view_pass, 0
                                )
                            findViewById<EditText>(R.id.edit_pass).transformationMethod =
                                PasswordTransformationMethod()
                        }
                        return@OnTouchListener true
                    }
                    // Returning false for other touches lets the EditText handle them normally,
                    // such as placing the cursor.
                    false
                } else {
                    false
                }
            })
        // platform comes from the "oblemex" extra and is forced non-null here, so starting
        // this screen in this flavor without that extra throws.
        if (isPinkoFlavor()) {
            // The custom background is loaded only when background_admin is non-empty; otherwise
            // the layout's own background stays.
            if (!TextUtils.isEmpty(
                    platform!!
                        .background_admin
                )
            ) {
                Picasso.get()
                    .load(
                        platform!!
                            .background_admin
                    )
                    .into(findViewById<ImageView>(R.id.background))
            }
        }
        findViewById<TextView>(R.id.txt_register)
            .setOnClickListener {
                onClickRegister()
            }
        findViewById<AppCompatButton>(R.id.btn_login)
            .setOnClickListener {
                pass = findViewById<EditText>(R.id.edit_pass)
                    .text.toString()
                name = findViewById<EditText>(R.id.edit_username)
                    .text.toString()
                // Login is attempted only when both the password and the typed username are
                // non-empty; otherwise the tap does nothing, with no error shown.
                if (pass!!
                    .isNotEmpty() && name!!.isNotEmpty()
                ) {
                    progressDialog.show(
                        getString(R.string.checking)
                    )
                    // presenterInterface is set in onCreate before this listener exists, so the
                    // check passes once the screen has been created.
                    if (presenterInterface != null) {
                        // The username goes through formatUsername before it is sent, while the
                        // password is sent exactly as typed, together with the fixed client id
                        // from Globals.
                        presenterInterface!!.checkCredentials(
                            Globals.CLIENT_ID_DATA, formatUsername(name), pass
                        )
                    }
                }
            }
        // Forgot-password is handled entirely by ForgotDialog, shown under the tag "PASS"; this
        // activity gets nothing back from it.
        findViewById<TextView>(R.id.forgotPass)
            .setOnClickListener {
                val forgotDialog =
                    ForgotDialog()
                forgotDialog.show(supportFragmentManager, "PASS")
            }
    }

    /**
     * The message is not used; this callback only shows the "checking" progress dialog again.
     */
    override fun showSuccessRegister(mensaje: String) {
        progressDialog.show(
            getString(R.string.checking)
        )
    }

    /**
     * The spinner is hidden before the inline error is set, so the user can fix the username field
     * straight away.
     */
    override fun showErrorCheckUsername() {
        dismissDialog()
        findViewById<EditText>(R.id.edit_username)
            ?.error =
            resources.getString(R.string.message_username_error)
        findViewById<EditText>(R.id.edit_username)
            ?.requestFocus()
    }

    /**
     * Same pattern as the username error, but on the password field with the length message.
     */
    override fun showErrorCheckPassword() {
        dismissDialog()
        findViewById<EditText>(R.id.edit_pass)
            ?.error =
            resources.getString(R.string.message_pass_lenght_error)
        findViewById<EditText>(R.id.edit_pass)
            ?.requestFocus()
    }

    /**
     * Reached after onSuccessLogin asks the account presenter for user data. It saves the id,
     * name, language locale and username to preferences before the screen closes.
     */
    override fun onSuccessGetUser(user: User) {
        this.user = user
        setUserId(user.id)
        saveUser(
            user.first_name,
            user.last_name
        )
        saveUserLanguage(
            user.country2.language.locale
        )
        setPreferenceString(
            user.username,
            "USERNAME"
        )
        // appPurchases is nullable; identify is called only when it is present, and the username
        // is the purchase identity.
        val purchases: Purchases? = OblemexApp.appPurchases
        purchases?.identify(user.username)
        dismissDialog()
        onSuccessLoginProcess()
    }

    /**
     * Besides the Snackbar, the password field is cleared, so each failed attempt needs the
     * password typed again.
     */
    override fun showErrorMessage(error: String) {
        showError(error)
        findViewById<EditText>(R.id.edit_pass)
            .setText("")
    }

    /**
     * Tokens are saved first because the user-data request made here depends on a signed-in
     * session; the demo flag is cleared so the account counts as a real login.
     */
    override fun onSuccessLogin(loginResponse: LoginResponse) {
        saveTokens(
            loginResponse,
            true
        )
        setUserDemo(false)
        accountPresenterInterface?.getUserData()
        Utils.log(
            "LoginActivity, storeFirebaseToken"
        )
        // The device id from the content resolver is the key under which the push token is stored.
        val android_id = getUIDDevice(
            contentResolver
        )
        storeFirebase.storeFirebaseToken(
            android_id
        )
    }

    /**
     * The platform is passed on under the same "oblemex" key that onCreate reads, so the
     * sign-up screen gets the same branding. This screen finishes, so going back from sign-up does
     * not return here.
     */
    private fun onClickRegister() {
        val intent = Intent(
            this,
            SignUpActivity::class.java
        )
        val mBundle = Bundle()
        mBundle.putSerializable("oblemex", platform)
        intent.putExtras(mBundle)
        startActivity(intent)
        finish()
    }

    /**
     * Hides the progress dialog before showing the Snackbar, which is anchored to the root layout,
     * so the spinner never stays over the error.
     */
    private fun showError(error: String) {
        dismissDialog()
        Snackbar.make(
            findViewById<LinearLayout>(R.id.rootLinearLayout),
            error,
            Snackbar.LENGTH_LONG
        )
            .show()
    }

    /**
     * No next screen is started here; after saveLogin(true) the activity finishes, so control goes
     * back to whichever screen launched the login.
     */
    private fun onSuccessLoginProcess() {
        Toast.makeText(
            this,
            resources
                .getString(R.string.message_login_success),
            Toast.LENGTH_SHORT
        )
            .show()
        saveLogin(true)
        finish()
    }

    /**
     * Called on every error path and on user-data success; it hides the dialog so the same
     * instance can be shown again on the next attempt.
     */
    private fun dismissDialog() {
        progressDialog.hide()
    }
}
