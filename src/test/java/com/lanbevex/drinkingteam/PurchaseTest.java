/*
 * Covers the upgrade path and the app after a purchase: the advertise screen, the purchase screen
 * with no store or with a purchase the test hands in, the end of a bought game, signature checks
 * and the imprint screens. Tests hand in owned purchases through BillingClient.ownedPurchases,
 * which the base class clears before each test. The purchase flag is set only by buy(), so it is
 * false unless a test sets it.
 */
package com.lanbevex.drinkingteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/** Game end and upgrade, purchase, imprint. */
public class PurchaseTest extends GameTest {

    /**
     * Menu, then advertise, then its get-pro button, then the purchase_flow screen it starts.
     */
    private static purchase_flow purchaseScreen() {
        start_game menu = launch().get();
        click(menu, R.id.choose_advertise);
        advertise upgrade = next(menu);
        click(upgrade, R.id.playstore_get_pro);
        return next(upgrade);
    }

    @Test
    public void boughtGameEndsInEndGameAndAdvertiseLeadsToPurchaseOrBack() throws Exception {
        start_game menu = launch().get();
        click(menu, R.id.choose_advertise);
        advertise upgrade = next(menu);
        // The get-pro button is animated.
        assertNotNull(upgrade.findViewById(R.id.playstore_get_pro).getAnimation());
        click(upgrade, R.id.playstore_get_pro);
        assertEquals("purchase_flow", started(upgrade));
        click(upgrade, R.id.go_back_to_mode_selection);
        assertEquals("start_game", started(upgrade));

        buy();
        click(menu, R.id.choose_schnelles_spiel);
        answer(DialogInterface.BUTTON_NEGATIVE);
        main_game game = next(menu);
        // With the flag set, the quick game ends on end_game instead of advertise.
        assertEquals("end_game", playToEnd(game));
        end_game end = next(game);
        click(end, R.id.button_newGame);
        Intent intent = shadowOf(end).getNextStartedActivity();
        assertEquals(start_game.class.getName(), intent.getComponent().getClassName());
        // New game goes back to start_game with CLEAR_TOP, so the screens above an existing
        // start_game are dropped.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void notBoughtShowsStandardPriceAndBuyingFailsWithoutStore() {
        purchase_flow purchase = purchaseScreen();
        // With no store connection the status reads not bought, and the price is the PREIS text
        // with -price- and -unit- replaced by the standard values.
        assertEquals("Status: Noch nicht gekauft", text(purchase, R.id.purchase_status));
        String price = purchase.getString(R.string.PREIS).replace("-price-", purchase.getString(R.string.STANDARDPREIS))
                .replace("-unit-", purchase.getString(R.string.STANDARDPREIS_WAEHRUNG));
        assertEquals(price, text(purchase, R.id.textPrice));

        click(purchase, R.id.button_startPurchase);
        // Starting a purchase without a store connection shows an error toast and leaves the flag
        // unset.
        assertEquals("ERROR - PLEASE CHECK CONNECTION", ShadowToast.getTextOfLatestToast());
        assertFalse(bought());
    }

    @Test
    public void handedInPurchaseFailsVerificationAndBoughtGoesStraightToMenu() throws Exception {
        // An owned purchase whose signature does not verify against the app's key; the purchase
        // screen must reject it as invalid and leave the flag unset.
        BillingClient.ownedPurchases.add(new Purchase(
                "{\"productIds\":[\"dp_plus_mr\"],\"purchaseState\":1,\"purchaseToken\":\"token\"}", "c2lnbmF0dXJl"));
        purchaseScreen();
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(bought());

        buy();
        // Opened directly while bought, the purchase screen forwards to start_game.
        purchase_flow purchase = Robolectric.buildActivity(purchase_flow.class).setup().get();
        assertEquals("start_game", started(purchase));
    }

    @Test
    public void signatureVerifiesOnlyWithItsKeyAndData() throws Exception {
        // A fresh 1024-bit RSA pair signs the data with SHA1withRSA, the algorithm secure_purchase
        // checks, and both key and signature are base64 encoded as it expects.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update("{\"orderId\":\"1\"}".getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);

        // Only the signed data with the matching key passes; other data, a key string that doesn't
        // decode to a valid public key, or an empty signature all give false.
        assertTrue(secure_purchase.verifyPurchase(key, "{\"orderId\":\"1\"}", signature));
        assertFalse(secure_purchase.verifyPurchase(key, "{\"orderId\":\"2\"}", signature));
        assertFalse(secure_purchase.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", "{\"orderId\":\"1\"}", signature));
        assertFalse(secure_purchase.verifyPurchase(key, "{\"orderId\":\"1\"}", ""));
    }

    @Test
    public void imprintOpensPrivacyContactAndIdeas() {
        start_game menu = launch().get();
        click(menu, R.id.choose_kontakt);
        impressum_selection imprint = next(menu);
        click(imprint, R.id.go_to_dsgvo);
        // Each imprint button opens a screen with its own text; dsgvo, kontakt and ideen_kritik
        // share code and differ only in their layout.
        assertEquals(imprint.getString(R.string.dsgvo_text), text(next(imprint), R.id.dsgvo_text));
        click(imprint, R.id.go_to_kontakt);
        assertEquals(imprint.getString(R.string.kontakt_text), text(next(imprint), R.id.kontakt_text));
        click(imprint, R.id.go_to_ideen_kritik);
        assertEquals(imprint.getString(R.string.ideen_kritik_text), text(next(imprint), R.id.ideen_kritik_text));
    }
}
