package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Logs out the user's other devices.
 */
public class MyDevicesActivity extends AppCompatActivity {
}
