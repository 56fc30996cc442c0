/*
 * Shows one product and lets the user pick a value for each of its options and a quantity. It then
 * adds the product to the cart, rewrites the cart line it came from, or starts a purchase of it
 * alone. onCreate draws the copy passed in at once, then asks CartPresenter for a fresh copy and,
 * in an A2C shop, for the product's variants; each answer redraws through showProduct or
 * showPrice. The option spinners are the shared state: each is tagged with its option, and the
 * price, the chosen option map, the cart calls and the checkout extras are all read from them.
 * Related items open their content through MediaContentPresent.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Combination;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.Feature;
import com.oblemex.interactvtymobile.oblemex.data.model.Features;
import com.oblemex.interactvtymobile.oblemex.data.model.FeaturesSelected;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.data.model.ProductContent;
import com.oblemex.interactvtymobile.oblemex.data.model.SelectedValue;
import com.oblemex.interactvtymobile.oblemex.data.model.Values;
import com.oblemex.interactvtymobile.oblemex.data.model.products_cart;
import com.oblemex.interactvtymobile.oblemex.ui.cart.presenter.CartPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.cart.presenter.CartPresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.present.MediaContentPresent;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.present.MediaContentPresentInterface;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentActivity;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import ren.qinc.numberbutton.NumberButton;

/**
 * Product detail screen: title, description, image, price and old price, one picker per option,
 * quantity and related products; adds the product to the cart, or changes the cart line it was
 * opened from, or buys it at once through the checkout.
 * Extras: "PRODUCT" (a products_cart: a cart line, or a product wrapped with quantity 0) or
 * "product_detail" (a Product, with "buy" from content detail and the player), and "oblemex".
 */
public class ProductDetailActivity extends AppCompatActivity implements ProductDetailInterface,
        RelatedProductContentAdapter.OnItemClickListener {

    RelativeLayout productContainer;
    TextView detail_title;
    TextView detail_description;
    ImageView imageView;
    TextView detail_price;
    TextView oldPrice;
    Button btnAction;
    Button btnDirectpurchase;
    LinearLayout linearLayoutButtons;
    LinearLayout linearLayoutDescr;
    Toolbar toolbar;
    LinearLayout linearBtn;
    NumberButton numberButton;
    RecyclerView relatedProduct;
    LinearLayout linearRelatedProduct;

    private Platform platform;
    /** The cart line being changed, or the product wrapped as a line with quantity 0. */
    private products_cart productCart;
    private Product product;
    /**
     * True when opened on an existing cart line; then the main button rewrites that line and the
     * buy-now button is hidden.
     */
    private boolean isModify;
    /**
     * True when the stored "typeShop" preference is "A2C"; only then are variants requested.
     */
    private boolean isA2C;
    private CartPresenterInterface cartPresenterInterface;
    private MediaContentPresentInterface mediaContentPresentInterface;
    /** The A2C variants of the product; the one matching the chosen options sets the price. */
    private List<Combination> combinations = new ArrayList<>();
    /**
     * One spinner per option, in the product's option order, each tagged with its Features;
     * rebuilt by every showProduct.
     */
    private final List<Spinner> optionSpinners = new ArrayList<>();
    /**
     * Inserted as the first child of the description block, so the pickers sit above its other
     * views.
     */
    private LinearLayout optionsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);

        platform = (Platform) getIntent().getSerializableExtra("oblemex");
        productCart = (products_cart) getIntent().getSerializableExtra("PRODUCT");
        // One of "PRODUCT" or "product_detail" must be present. A bare product is wrapped with
        // quantity 0, which makes isModify false below.
        if (productCart == null) {
            Product detail = (Product) getIntent().getSerializableExtra("product_detail");
            productCart = new products_cart(detail.getId(), detail, null, 0, 0.0);
        }
        product = productCart.getProduct();
        // A line of the cart has a quantity; a product opened from a list or a content has none.
        isModify = productCart.getQuantity() > 0;
        isA2C = "A2C".equals(Utils.getPreferencesString("typeShop"));

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(product.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        optionsLayout = new LinearLayout(this);
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayoutDescr.addView(optionsLayout, 0);
        relatedProduct.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        if (isModify) {
            btnAction.setText(R.string.modify_cart_line);
            btnDirectpurchase.setVisibility(View.GONE);
            // A cart line starts the quantity picker at the line's quantity.
            numberButton.setCurrentNumber(productCart.getQuantity());
        }
        btnAction.setOnClickListener(v -> addOrModify());
        btnDirectpurchase.setOnClickListener(v -> buyNow());

        // The passed copy is drawn first; with no spinners yet, option choices come from the cart
        // line.
        showProduct(product);
        cartPresenterInterface = new CartPresenter(this);
        mediaContentPresentInterface = new MediaContentPresent(this);
        // The list's copy may be partial (an A2C list product has no variants), so the product is
        // read again.
        cartPresenterInterface.getProduct(product.getId());
        if (isA2C) {
            // Other shops never load variants, so combinations stays empty and the price is always
            // the product price plus the option prices.
            cartPresenterInterface.getChildProductApi2Cart(product.getId());
        }
    }

    /**
     * Redraws everything from a product; runs once from onCreate and again for each fresh copy
     * from the presenter.
     */
    private void showProduct(Product product) {
        detail_title.setText(product.getName());
        detail_description.setText(product.getDescription() == null ? "" : Utils.stripHtml(product.getDescription()));
        // The mobile image is preferred; with neither image set, the view keeps what it had.
        String image = !TextUtils.isEmpty(product.getImage_mobile()) ? product.getImage_mobile() : product.getImage();
        if (!TextUtils.isEmpty(image)) {
            Picasso.get().load(image).error(R.drawable.nologo).into(imageView);
        }

        // A product read again keeps the values already picked.
        HashMap<String, String> picked = chosenOptions();
        // The old spinners are dropped only after their choices are read above; clearing them
        // first would reset every option to the cart line's value or to the first value.
        optionsLayout.removeAllViews();
        optionSpinners.clear();
        if (product.getFeatures() != null) {
            for (Features features : product.getFeatures()) {
                // An option missing from the old picks gets null and falls back to the cart line's
                // value.
                addOptionPicker(features, picked.get(features.getId()));
            }
        }

        // The related row is hidden when the list is null or empty.
        if (product.getRelated_products() != null && !product.getRelated_products().isEmpty()) {
            relatedProduct.setAdapter(new RelatedProductContentAdapter(product.getRelated_products(), platform, this));
            linearRelatedProduct.setVisibility(View.VISIBLE);
        } else {
            linearRelatedProduct.setVisibility(View.GONE);
        }
        // Called last, so the price uses the new spinners and the new product.
        showPrice();
    }

    /** A label and a spinner with the option's values, on the picked value or that of the cart line. */
    private void addOptionPicker(Features features, String picked) {
        TextView label = new TextView(this);
        label.setText(features.getName());
        optionsLayout.addView(label);

        List<String> names = new ArrayList<>();
        // Stays 0, the first value, when nothing is chosen or no value id matches; a null choice
        // matches nothing.
        int selected = 0;
        String chosen = picked != null ? picked : chosenValueOfLine(features.getId());
        for (int i = 0; i < features.getValues().size(); i++) {
            Values values = features.getValues().get(i);
            names.add(values.getName());
            if (values.getId().equals(chosen)) {
                selected = i;
            }
        }
        Spinner spinner = new Spinner(this);
        // The tag lets the readers map the spinner's position back to a value, since the names
        // list is built in the option's value order.
        spinner.setTag(features);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selected);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every change of value reprices, and may also switch the variant and its
                // availability.
                showPrice();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        optionSpinners.add(spinner);
        optionsLayout.addView(spinner);
    }

    /**
     * The cart line's value id for one option: the first selected feature with a value whose
     * option id matches, or null for a product with no line features.
     */
    private String chosenValueOfLine(String featureId) {
        if (productCart.getFeatures() != null) {
            for (FeaturesSelected featuresSelected : productCart.getFeatures()) {
                if (featuresSelected.getSelectedvalue() != null && featureId.equals(featuresSelected.getFeature().getId())) {
                    return featuresSelected.getSelectedvalue().getId();
                }
            }
        }
        return null;
    }

    /**
     * The spinner position maps directly onto the option's value list; an option with no values,
     * or no selection (-1), yields null.
     */
    private Values chosenValue(Spinner spinner) {
        List<Values> values = ((Features) spinner.getTag()).getValues();
        int position = spinner.getSelectedItemPosition();
        return values.isEmpty() || position < 0 ? null : values.get(position);
    }

    /** Option id to chosen value id, as the cart calls take them. */
    private HashMap<String, String> chosenOptions() {
        HashMap<String, String> options = new HashMap<>();
        // Options with no value are left out of the map.
        for (Spinner spinner : optionSpinners) {
            Values values = chosenValue(spinner);
            if (values != null) {
                options.put(((Features) spinner.getTag()).getId(), values.getId());
            }
        }
        return options;
    }

    /**
     * The same choices as full FeaturesSelected objects, with names and each value's parsed price,
     * for the checkout's summary request.
     */
    private ArrayList<FeaturesSelected> chosenFeatures() {
        ArrayList<FeaturesSelected> selected = new ArrayList<>();
        for (Spinner spinner : optionSpinners) {
            Features features = (Features) spinner.getTag();
            Values values = chosenValue(spinner);
            if (values != null) {
                selected.add(new FeaturesSelected(new Feature(features.getId(), features.getName(), null, features.getType(), true),
                        new SelectedValue(values.getId(), values.getName(), parsePrice(values.getPrice()), null)));
            }
        }
        return selected;
    }

    /** The A2C variant made by the chosen options, or null. */
    private Combination chosenCombination() {
        HashMap<String, String> options = chosenOptions();
        for (Combination combination : combinations) {
            // The variant must equal the whole choice map, so one option more or fewer gives no
            // match and the summed price is used.
            if (combination.featuresMaps != null && combination.featuresMaps.equals(options)) {
                return combination;
            }
        }
        return null;
    }

    /**
     * The price of one unit with the chosen options: the A2C variant's price when the options make
     * one, else the product's price plus the price of each chosen value.
     */
    double unitPrice() {
        // Example: a product at "10.00" with chosen values priced "2.5" and "" gives 10 + 2.5 + 0
        // = 12.5; a matching variant priced 15 gives 15 and the value prices are ignored. A
        // matching variant with a null price also falls back to the sum.
        Combination combination = chosenCombination();
        if (combination != null && combination.price != null) {
            return combination.price;
        }
        double price = parsePrice(product.getPrice());
        for (Spinner spinner : optionSpinners) {
            Values values = chosenValue(spinner);
            if (values != null) {
                price += parsePrice(values.getPrice());
            }
        }
        return price;
    }

    /**
     * Null, empty or unparsable text counts as 0.0, so "abc" adds nothing to a price.
     */
    private static double parsePrice(String price) {
        try {
            return TextUtils.isEmpty(price) ? 0.0 : Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Shows the unit price and, when the regular price is higher, the old price struck through.
     * A variant that is not for sale disables both buttons.
     */
    private void showPrice() {
        double price = unitPrice();
        detail_price.setText(Utils.convertCurrency(price));
        // A missing regular price parses to 0 and hides the old price; a regular "20" against a
        // unit price of 15 shows 20 struck through.
        double regular = parsePrice(product.getRegular_price());
        if (regular > price) {
            oldPrice.setText(Utils.convertCurrency(regular));
            // The strike flag is added to the existing paint flags, keeping the others.
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            oldPrice.setVisibility(View.VISIBLE);
        } else {
            oldPrice.setVisibility(View.GONE);
        }
        Combination combination = chosenCombination();
        // No variant, as in a non-A2C shop or before the variants arrive, counts as available.
        boolean available = combination == null || combination.available;
        btnAction.setEnabled(available);
        btnDirectpurchase.setEnabled(available);
        if (!available) {
            // Replaces the price just shown, so an unavailable variant shows the message instead
            // of a number.
            detail_price.setText(getString(R.string.product_not_available));
        }
    }

    private void addOrModify() {
        // Disabled until the presenter answers; the add callbacks and showOnModifyError enable it
        // again, and showOnModifySuccess closes the screen.
        btnAction.setEnabled(false);
        if (isModify) {
            // The line total sent is the unit price times the quantity, e.g. 12.5 × 3 = 37.5.
            cartPresenterInterface.modifyProducts(productCart.getId(), product.getId(), chosenOptions(),
                    numberButton.getNumber(), unitPrice() * numberButton.getNumber());
        } else {
            // Adding sends the quantity as text and no price.
            cartPresenterInterface.addProduct(product.getId(), chosenOptions(), String.valueOf(numberButton.getNumber()));
        }
    }

    /** Buy now: the checkout with this product, its options, quantity and unit price. */
    private void buyNow() {
        // The extras are the ones SelectCreditCardActivity reads for a purchase of one product;
        // "price" is the unit price as text, e.g. "12.5", and the quantity is text too. No result
        // is awaited, and this screen stays open under the checkout.
        Intent intent = new Intent(this, SelectCreditCardActivity.class);
        intent.putExtra("product_detail", product);
        intent.putExtra("features", chosenFeatures());
        intent.putExtra("options", chosenOptions());
        intent.putExtra("quantity", String.valueOf(numberButton.getNumber()));
        intent.putExtra("price", String.valueOf(unitPrice()));
        intent.putExtra("oblemex", platform);
        startActivity(intent);
    }

    @Override
    public void onSuccessChildProduct(List<Combination> combinations) {
        // Replaces the variants and reprices, since the current choices may now match one.
        this.combinations = combinations;
        showPrice();
    }

    @Override
    public void showOnModifySuccess() {
        Utils.showToast(this, R.string.cart_line_modified, false);
        // RESULT_OK tells the opener that the line changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showOnModifyError() {
        btnAction.setEnabled(true);
        Utils.showToast(this, R.string.error_modify_cart_line, false);
    }

    @Override
    public void addProductSuccess() {
        // Adding keeps the screen open, with the button ready again.
        btnAction.setEnabled(true);
        Utils.showToast(this, R.string.product_added_to_cart, false);
    }

    @Override
    public void addProductError() {
        btnAction.setEnabled(true);
        Utils.showToast(this, R.string.error_add_to_cart, false);
    }

    @Override
    public void onSuccessGetProduct(Product product) {
        // A null answer keeps the copy already shown.
        if (product == null) return;
        // Stored before redrawing, so the prices read the fresh copy.
        this.product = product;
        showProduct(product);
    }

    @Override
    public void onErrorGetProduct() {
        Utils.showToast(this, R.string.error_get_product, false);
    }

    /** A related item is a content of the platform: its detail opens. */
    @Override
    public void onItemClick(ProductContent item, View view, boolean view_quickbuy) {
        // The related item's id is parsed as the integer content id; the answer arrives in
        // onSuccessGetContent or onErrorGetContent.
        mediaContentPresentInterface.getContent(Integer.parseInt(item.getId()));
    }

    @Override
    public void onSuccessGetContent(Content content) {
        Intent intent = new Intent(this, MediaContentActivity.class);
        // The content goes under "category", with the platform under "oblemex".
        intent.putExtra("category", content);
        intent.putExtra("oblemex", platform);
        startActivity(intent);
    }

    @Override
    public void onErrorGetContent() {
        Utils.showToast(this, R.string.error_get_product, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
