/*
 * Shows one content category from the launching intent, either as a purchase screen or as a list.
 * The purchase screen appears when the category is premium, unpaid and not marked for manual
 * payment; otherwise ContentListAdapter lists its child categories or contents. A tap on a row
 * comes back through onItemClick, which asks MediaContentPresent for that category or content. The
 * presenter answers through the ContentListActivityInterface callbacks, which open a nested
 * ContentListActivity or a MediaContentActivity. A purchase runs through the purchases object held
 * by OblemexApp using the SkuDetails fetched here, then polls the category until it reports paid.
 * The click and isPurchase flags are shared between the tap and purchase paths and the presenter
 * callbacks, which reset them when a path ends.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentResult;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginActivity;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.present.MediaContentPresent;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.present.MediaContentPresentInterface;
import com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui.ProgressDialog;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import ly.count.android.sdk.Countly;

public class ContentListActivity extends AppCompatActivity implements ContentListAdapter.OnItemClickListener, ContentListActivityInterface {

    @BindView(R.id.list_container)
    protected CoordinatorLayout listContainer;
    @BindView(R.id.recyclerShopProducts)
    protected RecyclerView recyclerView;
    @BindView(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.progress_shop)
    protected ProgressBar progressBar;
    @BindView(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.rlProgress)
    public RelativeLayout rlProgressBar;
    @BindView(R.id.no_content)
    protected TextView noContent;

    //Compras
    @BindView(R.id.llCompraCategoria)
    protected LinearLayout llCompraCategoria;
    @BindView(R.id.img_content_category)
    protected ImageView imgContentCategory;
    @BindView(R.id.titleTextView)
    protected TextView titleTextView;
    @BindView(R.id.descriptionTextView)
    protected TextView descriptionTextView;
    @BindView(R.id.btn_buy)
    protected AppCompatButton btnBuy;

    /**
     * Every data request goes through this presenter, which is built with this activity as its
     * view, so results arrive on the callbacks further down.
     */
    private MediaContentPresentInterface mediaContentPresentInterface;

    /**
     * The row last tapped; loadContentData reads its id.
     */
    private ContentCategory content;
    /**
     * Read from the "category" extra and dereferenced at once in onCreate, so the launching intent
     * must supply it.
     */
    private ContentCategory parentCategory;
    /**
     * Passed on as the "oblemex" extra to every screen started from here, so nested screens and
     * the login screen get the same platform.
     */
    private Platform platform;
    /**
     * Store product for this category's in-app code, set by onSuccessGetProduct and cleared by
     * onErrorGetProduct; while it is null the buy button shows an error dialog instead of
     * purchasing.
     */
    private SkuDetails skuDetails;
    /**
     * Guards against a second tap while a request or child screen is pending; cleared on error, on
     * null content, on a blocked item and when a child screen returns.
     */
    private boolean click = false;
    /**
     * True from the buy tap until the purchase is confirmed or abandoned; while it is true,
     * successGetCategory treats each category answer as a poll result rather than as navigation.
     */
    boolean isPurchase = false;
    /**
     * Number of polls already scheduled by checkCategoriaComprada, capped at 5.
     */
    private int reintentosCompra = 0;
    /**
     * Only created on the purchase screen; the purchase callbacks call hide on it, so they depend
     * on that branch having run.
     */
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_list);
        final Toolbar toolbar = findViewById(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar);
        setSupportActionBar(toolbar);
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);

        mediaContentPresentInterface = new MediaContentPresent(this);

        // Binding must follow setContentView because it looks the fields up in the inflated
        // layout; until then fields such as progressBar are null.
        ButterKnife.bind(this);

        // The same extra keys are used when this screen starts itself for a child category in
        // successGetCategory.
        parentCategory = (ContentCategory) getIntent().getSerializableExtra("category");
        platform = (Platform) getIntent().getSerializableExtra("oblemex");

        setSupportActionBar(toolbar);
        // requireNonNull throws if the theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(parentCategory.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // ESTABLECEMOS COLORES A LA RUEDA DE CARGA SI ES PLATAFORMA
        if (Globals.ISPLATAFORMA) {
            // Platform builds tint the spinner with the stored "color1" preference.
            Utils.setColorFilter(progressBar.getIndeterminateDrawable(), Utils.getPreferencesString("color1"));
        } else { //SE ESTABLECE RUEDA DE CARGA POR DEFECTO (APARTIR DE ANDROID 5.0)
            // Outside platform builds only devices below Lollipop get the accent tint; newer ones
            // keep the theme's spinner colour.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Utils.setColorFilter(progressBar.getIndeterminateDrawable(), getResources().getColor(R.color.colorAccent));
            }
        }

        // An unpaid premium category is expected to carry an in-app purchase record, since
        // isIs_manual is called on it without a null check; manually paid categories fall through
        // to the list.
        if (parentCategory.is_premium() && !parentCategory.is_paid() && !parentCategory.getInapppurchase().isIs_manual()) {
            //PANTALLA DE COMPRA
            progressDialog = new ProgressDialog(this);
            // Image choice: image_mobile first, then image, then the null load below.
            if (!TextUtils.isEmpty(parentCategory.getImage_mobile())) {
                Picasso.get().load(parentCategory.getImage_mobile())
                        .error(R.drawable.nologo)
                        .into(imgContentCategory);
            } else if (!TextUtils.isEmpty(parentCategory.getImage())) {
                Picasso.get().load(parentCategory.getImage())
                        .error(R.drawable.nologo)
                        .into(imgContentCategory);
            } else {
                // A null path makes Picasso clear the view, so a category without an image shows
                // none; the error drawable is not used.
                Picasso.get().load((String) null)
                        .centerInside()
                        .error(R.drawable.nologo)
                        .into(imgContentCategory);
            }
            titleTextView.setText(parentCategory.getName());
            descriptionTextView.setText(parentCategory.getDescription());
            // The locale is the device default but the currency comes from the "currency"
            // preference, defaulting to USD; for example, a price of 4.99 in a US English locale
            // formats as "$4.99" and is appended directly after the buy string.
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
            currencyFormat.setCurrency(Currency.getInstance(Utils.getPreferencesString("currency", "USD")));
            btnBuy.setText(getString(R.string.buy) + currencyFormat.format(parentCategory.getInapppurchase().getPrice()));
            btnBuy.setOnClickListener(view -> {
                // Three outcomes: logged in with a product and purchases object starts the
                // purchase, logged in without them shows an error, and not logged in shows a
                // dialog whose OK opens LoginActivity.
                if (Utils.isLogin()) {
                    if (skuDetails != null && OblemexApp.appPurchases != null) {
                        Utils.log("compra de categoria " + parentCategory.getId());
                        // Set before purchasing so that the category answers from polling are read
                        // as purchase checks.
                        isPurchase = true;
                        progressDialog.show(getString(R.string.purchase_checking));
                        OblemexApp.appPurchases.purchaseProduct(this, skuDetails, new MakePurchaseListener() {
                            @Override
                            public void onCompleted(Purchase purchase, PurchaserInfo purchaserInfo) {
                                Utils.log("comprada");
                                // A completed purchase does not unlock the screen directly; it
                                // starts polling the server category until it reports paid.
                                checkCategoriaComprada();
                            }

                            @Override
                            public void onError(PurchasesError purchasesError, boolean b) {
                                // A pending payment or an already-owned product may still end as
                                // paid, so both also start polling; any other error ends purchase
                                // mode with a toast.
                                if (!purchasesError.getCode().name().equals("PaymentPendingError") && !purchasesError.getCode().name().equals("ProductAlreadyPurchasedError")) {
                                    isPurchase = false;
                                    progressDialog.hide();
                                    Toast.makeText(getApplicationContext(), R.string.message_purchase_error, Toast.LENGTH_LONG).show();
                                } else {
                                    checkCategoriaComprada();
                                }
                            }
                        });
                    } else {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
                        builder.setTitle(getString(R.string.error));
                        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss());
                        builder.setMessage(getString(R.string.message_purchase_error));
                        builder.show();
                    }
                } else {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
                    builder.setTitle(getString(R.string.error));
                    builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("oblemex", platform);
                        startActivity(intent);
                    });
                    builder.setMessage(getString(R.string.puchase_content_user_not_logged));
                    builder.show();
                }
            });
            // Tags the subscriber with type CAT, the device id and the category id, then looks up
            // the product; without login or a purchases object skuDetails stays null. onDestroy
            // clears the same three keys.
            if (Utils.isLogin() && OblemexApp.appPurchases != null) {
                Map<String, String> subscriberAttributes = new HashMap<>();
                subscriberAttributes.put("type", "CAT");
                subscriberAttributes.put("device", Utils.getUIDDevice(getContentResolver()));
                subscriberAttributes.put("category", parentCategory.getId() + "");
                OblemexApp.appPurchases.setAttributes(subscriberAttributes);
                mediaContentPresentInterface.getProductRevenueCat(parentCategory.getInapppurchase().getCode());
            }
            llCompraCategoria.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            final ContentListAdapter adapter = new ContentListAdapter(parentCategory, this, this, platform);
            recyclerView.setAdapter(adapter);

            // The empty message needs both child categories and contents to be null or empty, the
            // same case in which the adapter counts zero rows.
            if ((parentCategory.getCategory_content() == null || parentCategory.getCategory_content().size() == 0)
                    && (parentCategory.getChild_categories() == null || parentCategory.getChild_categories().size() == 0)) {
                noContent.setVisibility(View.VISIBLE);
            }
        }


        if (Countly.sharedInstance().isInitialized())
            Countly.sharedInstance().recordView(Globals.STATS_ContentCategory + " " + parentCategory.getId() + ": " + parentCategory.getName());
        // Setup is done, so the overlay is hidden; onItemClick shows it again.
        rlProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Countly start and stop are paired and only reported when Countly was initialized.
        if (Countly.sharedInstance().isInitialized())
            Countly.sharedInstance().onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Countly.sharedInstance().isInitialized())
            Countly.sharedInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        // Undoes the attributes set in onCreate by putting null for each key and invalidates the
        // cached purchaser info, so the next screen does not read stale purchase state.
        if (OblemexApp.appPurchases != null) {
            Map<String, String> subscriberAttributes = new HashMap<>();
            subscriberAttributes.put("type", null);
            subscriberAttributes.put("device", null);
            subscriberAttributes.put("category", null);
            OblemexApp.appPurchases.setAttributes(subscriberAttributes);
            OblemexApp.appPurchases.invalidatePurchaserInfoCache();
        }
        super.onDestroy();
    }


    @Override
    public void onItemClick(ContentCategory item, View element, boolean categoryItem) {
        // Ignore taps while an earlier one is still pending.
        if (click) return;

        click = true;
        rlProgressBar.setVisibility(View.VISIBLE);
        content = item;
        // Items of a final parent category load without the manual-payment check; elsewhere a
        // blocked item gets a toast and releases the guard and overlay at once.
        if (parentCategory.is_final()) {
            loadContentData(categoryItem);
        } else if (isManualPaymentNotPaidContent(item)) {
            Toast.makeText(this, getString(R.string.blocked_content), Toast.LENGTH_SHORT).show();
            click = false;
            rlProgressBar.setVisibility(View.GONE);
        } else {
            loadContentData(categoryItem);
        }
    }

    /**
     * Each call below the limit schedules one getCategory after 4000 ms; the answer comes back
     * through successGetCategory or showErrorMessage, which call here again while the category is
     * not paid. With tries 0 to 4 that is 5 polls over about 20 seconds; the sixth call resets the
     * counter, ends purchase mode and shows a warning whose OK finishes the screen.
     */
    final void checkCategoriaComprada() {
        Utils.log("CheckCategoriaComprada " + reintentosCompra);
        if (reintentosCompra < 5) {
            reintentosCompra++;
            new Handler().postDelayed(() -> mediaContentPresentInterface.getCategory(parentCategory.getId()), 4000);
        } else {
            isPurchase = false;
            reintentosCompra = 0;
            progressDialog.hide();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
            builder.setTitle(getString(R.string.warning));
            builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
            builder.setMessage(getString(R.string.message_purchase_error_check_content));
            builder.show();
        }
    }

    /**
     * Blocked means an in-app purchase flagged manual on a premium item that is not paid; an item
     * with no purchase record is never blocked.
     */
    private boolean isManualPaymentNotPaidContent(ContentCategory item) {
        return item.getInapppurchase() != null && item.getInapppurchase().isIs_manual()
                && !item.is_paid() && item.is_premium();
    }

    /**
     * The flag comes from the adapter: child-category rows request a category, which arrives in
     * successGetCategory, and content rows request content.
     */
    private void loadContentData(boolean categoryItem) {
        if (categoryItem) {
            mediaContentPresentInterface.getCategory(content.getId());
        } else {
            mediaContentPresentInterface.getContent(content.getId());
        }
    }


    @Override
    public void showContentMedia(ContentResult result) {
    }

    @Override
    public void showErrorMessage(int errorCode) {
        // Releases the tap guard and overlay so the user can tap again after a failed request.
        click = false;
        if (rlProgressBar != null) rlProgressBar.setVisibility(View.GONE);
        Utils.log("showErrorMessage, error code " + errorCode);
        // A failed poll after a purchase counts as one more try, so the dialog is not left up.
        if (isPurchase) checkCategoriaComprada();
    }

    @Override
    public void showMedia(Content content) {
        // For non-null content MediaContentActivity opens with request code 9500 and the guard
        // stays set until onActivityResult; null content releases the guard and shows a snackbar.
        if (content != null) {
            final Intent mcIntent = new Intent(this, MediaContentActivity.class);
            mcIntent.putExtra("oblemex", platform);
            mcIntent.putExtra("category", content);
            startActivityForResult(mcIntent, 9500);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            click = false;
            if (rlProgressBar != null) rlProgressBar.setVisibility(View.GONE);
            Snackbar.make(listContainer, getString(R.string.error_get_content), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void successGetCategory(ContentCategory category) {
        // Outside purchase mode the answer is the tapped child category, opened in a new instance
        // of this screen.
        if (!isPurchase) {
            final Intent mcIntent = new Intent(this, ContentListActivity.class);
            mcIntent.putExtra("category", category);
            mcIntent.putExtra("oblemex", platform);
            startActivityForResult(mcIntent, 9500);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            Utils.log("comprobando si categoria está comprada is_premium: " + category.is_premium() + " is_paid: " + category.is_paid());
            // Once the server reports the category paid, purchase mode ends and this screen is
            // replaced by one built from the fresh category, which then takes the list branch
            // because is_paid is true.
            if (category.is_premium() && category.is_paid()) {
                Utils.log("categoria comprada");
                isPurchase = false;
                progressDialog.hide();
                final Intent mcIntent = new Intent(this, ContentListActivity.class);
                mcIntent.putExtra("category", category);
                mcIntent.putExtra("oblemex", platform);
                finish();
                startActivity(mcIntent);
            } else {
                checkCategoriaComprada();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning child releases the guard and overlay; an OK result for request 9500
        // becomes this screen's own result, so it passes up through nested lists.
        click = false;
        rlProgressBar.setVisibility(View.GONE);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9500 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
        }
    }

    @Override
    public void onSuccessGetProduct(SkuDetails skuDetails) {
        // Enables the buy button's purchase path.
        this.skuDetails = skuDetails;
    }

    @Override
    public void onErrorGetProduct() {
        this.skuDetails = null;
    }
}
