/*
 * Lists the store product ids, starts a purchase of the tapped one, and refreshes the coins header
 * when the store reports a successful result.
 */
package com.calrovan.project.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.calrovan.project.R;

import java.util.List;

import unnamed.BillingErrorDialog;
import unnamed.ScreenHelper;

/** The shop: coin packs and remove-ads, bought through the store. */
public class ActivityShop extends ActivityProfileMenu implements PurchasesUpdatedListener {
    public static final String[] SKUS = {"100_coins", "500_coins", "2000_coins", "6000_coins", "20000_coins", "50000_coins", "removeads"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        ScreenHelper.updateCoins(this);
        ListView list = findViewById(R.id.listShop);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, SKUS));
        // The list adapter was built from SKUS, so the row position indexes the same array; the
        // activity is passed both as context and as the listener for the result.
        list.setOnItemClickListener((parent, view, position, id) -> billingManager.purchase(this, this, SKUS[position]));
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Any non-zero response code, or a result without a purchase list, shows the error dialog
        // instead of refreshing the coins.
        if (result.getResponseCode() != 0 || purchases == null) {
            new BillingErrorDialog().show(this);
            return;
        }
        ScreenHelper.updateCoins(this);
    }
}
