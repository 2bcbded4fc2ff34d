/*
 * Tests the item detail screen and the coin shop under Robolectric. start(price) launches
 * ActivityItem with an item JSON wrapped in SerializableJson, and text() reads a TextView's
 * string. Coin balances go through SkinPurchaseHelper, and the tests expect balances as though
 * each one begins at zero. The store and rewarded-ad paths are driven through the Screens helpers
 * and through dialogs, and the assertions check the resulting coin balances, button visibility and
 * next Intent.
 */
package com.calrovan.project.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.calrovan.project.R;
import com.calrovan.project.Screens;
import com.calrovan.project.activity.ActivityShop;
import com.calrovan.project.activity.activityItem.ActivityItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SerializableJson;
import unnamed.SkinPurchaseHelper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ItemScreenTest {
    static ActivityItem start(int price) throws Exception {
        // The sizes 3, 12 and 4 are expected back in the label as "X:3    Y:12    Z:4".
        JSONObject item = new JSONObject().put("id", "Buildings").put("name", "Tower").put("category", "Buildings")
                .put("size_x", 3).put("size_y", 12).put("size_z", 4).put("price", price);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityItem.class)
                .putExtra("JSON_OBJECT_KEY", new SerializableJson(item));
        return Robolectric.buildActivity(ActivityItem.class, intent).setup().get();
    }

    static String text(AppCompatActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsItemWithSizesAndPrice() throws Exception {
        ActivityItem a = start(50);
        assertEquals("Tower", a.getTitle().toString());
        assertEquals("X:3    Y:12    Z:4", text(a, R.id.textView_buildings_sizes));
        assertEquals(View.VISIBLE, a.findViewById(R.id.buildings_sizes).getVisibility());
        assertEquals("Unlock for 50 coins", text(a, R.id.buttonUnlock));
        assertEquals(View.GONE, a.findViewById(R.id.buttonOpen).getVisibility());
        assertEquals("1 items in Buildings", text(a, R.id.textItemsCount));
    }

    @Test
    public void loadsItemByNameFromShippedData() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityItem.class)
                .putExtra("ITEM_NAME", "Small House");
        ActivityItem a = Robolectric.buildActivity(ActivityItem.class, intent).setup().get();
        assertEquals("Small House", a.getTitle().toString());
        assertEquals("X:7    Y:5    Z:9", text(a, R.id.textView_buildings_sizes));
    }

    @Test
    public void unlocksWithEnoughCoinsAndOpensTheBuildingTool() throws Exception {
        SkinPurchaseHelper.addCoins(80);
        ActivityItem a = start(50);
        a.findViewById(R.id.buttonUnlock).performClick();
        // 80 − 50 = 30: the unlock spends the price, and the balance label follows it.
        assertEquals(30, SkinPurchaseHelper.getCoins());
        assertEquals("30", text(a, R.id.textCoins));
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttonOpen).getVisibility());
        a.findViewById(R.id.buttonOpen).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.calrovan.project.apps.buildings.activity.ActivityBuildingSetting", next.getComponent().getClassName());
        // The opened building tool receives the same item JSON under JSON_OBJECT_KEY.
        assertEquals("Tower", ((SerializableJson) next.getSerializableExtra("JSON_OBJECT_KEY")).getJson().getString("name"));
    }

    @Test
    public void tooFewCoinsGoToTheStoreWhichAnswersUnpaid() throws Exception {
        SkinPurchaseHelper.addCoins(10);
        ActivityItem a = start(50);
        a.findViewById(R.id.buttonUnlock).performClick();
        ShadowLooper.idleMainLooper();
        // 10 coins is less than the price of 50, so nothing is spent, the unlock stays visible and
        // a dialog opens.
        assertEquals(10, SkinPurchaseHelper.getCoins());
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttonUnlock).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPaidCoinPackIsCreditedAndShown() throws Exception {
        ActivityItem a = start(300);
        a.findViewById(R.id.buttonUnlock).performClick();
        Screens.idle();
        a.findViewById(R.id.buttonUnlock).performClick();  // a second try: still credited once
        // storeSellsPaid completes the pending purchase as paid; the balance ends at 500, so the
        // second unlock press did not credit the pack twice.
        Screens.storeSellsPaid("500_coins");
        assertEquals(500, SkinPurchaseHelper.getCoins());
        assertEquals("500", text(a, R.id.textCoins));
    }

    @Test
    public void backOfferPaysCoinsThroughTheRewardedAd() throws Exception {
        ActivityItem a = start(0);
        a.onBackPressed();
        androidx.appcompat.app.AlertDialog offer = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the back offer runs the rewarded ad, which is expected to credit 50 coins and
        // leave an "Ads" fragment.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(50, SkinPurchaseHelper.getCoins());
        assertEquals("50", text(a, R.id.textCoins));
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("Ads"));
        // Once the offer has been used, a second back press finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shopListsPacksAndTheStoreAnswersUnpaid() {
        ActivityShop shop = Robolectric.buildActivity(ActivityShop.class).setup().get();
        ListView list = shop.findViewById(R.id.listShop);
        // The shop lists 7 entries, with "removeads" last; clicking the first leaves the coins at
        // 0 because the store answers unpaid.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("removeads", list.getAdapter().getItem(6));
        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, SkinPurchaseHelper.getCoins());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
