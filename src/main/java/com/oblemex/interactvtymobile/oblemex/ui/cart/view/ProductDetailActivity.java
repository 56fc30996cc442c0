package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import androidx.appcompat.app.AppCompatActivity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import ren.qinc.numberbutton.NumberButton;

/**
 * Product detail screen.
 */
public class ProductDetailActivity extends AppCompatActivity {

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
}
