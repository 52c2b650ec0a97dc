/*
 * Sells one one-time in-app product and unlocks the game once it is owned. onCreate first trusts a
 * boolean in a private preferences file. If that flag is unset, it connects a BillingClient, fills
 * the screen with the product's localized price and asks the store for existing purchases. Both
 * that query and the buy button path end in verifyArticlePurchase, which acknowledges the
 * purchase, checks its signature, stores the flag and opens start_game. queryProductDetailsParams
 * is built only in the first successful setup callback and is reused by startAsyncPurchaseFlow,
 * while purchasesUpdatedListener receives the results of purchase dialogs.
 */
package com.lanbevex.drinkingteam;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

public class purchase_flow extends AppCompatActivity
{
    final String TAG = this.getClass().getSimpleName();
    /**
     * Status text and buy button; onCreate shows or hides them depending on the stored flag.
     */
    TextView purchaseStatus;
    Button purchaseButton;

    /**
     * Created only when no stored purchase flag exists, so it stays null otherwise, which
     * onDestroy checks; purchase() builds a new client when this one is not ready.
     */
    private BillingClient billingClient;
    /**
     * Assigned only inside onCreate's setup callback after an OK result; startAsyncPurchaseFlow
     * reuses it for every buy attempt.
     */
    private QueryProductDetailsParams queryProductDetailsParams;

    /**
     * Compared against store results in the price lookup, the purchase lookup and
     * verifyArticlePurchase.
     */
    public static final String PRODUCT_ID = "dp_plus_mr";

    /**
     * Key of the unlock flag inside PREF_FILE; read by getPurchaseValueFromPref and written by
     * savePurchaseValueToPref.
     */
    public static final String PURCHASE_KEY = "dp_plus_mr_key";          // unique identifier for sharedPreferences

    /**
     * A separate file from the settings screen's preferences; in this class it is written only
     * under PURCHASE_KEY.
     */
    public static final String PREF_FILE = "DrinkPartyInAppBuy";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);    //have title
        getSupportActionBar().hide();                       // remove title
        setContentView(R.layout.activity_purchase_flow);

        purchaseStatus = findViewById(R.id.purchase_status);
        purchaseButton = findViewById(R.id.button_startPurchase);

        Log.v(this.TAG, "check intern (offline) if item is already buyed");
        // A stored true skips the billing connection entirely; start_game is started, and this
        // activity is not finished.
        if (getPurchaseValueFromPref()) // check intern if product was already bought
        {
            // buyed!
            Log.v(this.TAG, "item is already buyed");

            purchaseButton.setVisibility(View.GONE);
            purchaseStatus.setText("Status: gekauft");

            startActivity(new Intent(this, start_game.class));
            return;

        } else {

            Log.v(this.TAG, "not buyed");

            // The client delivers dialog results to purchasesUpdatedListener, which must already
            // be initialised as a field when onCreate runs.
            billingClient = BillingClient.newBuilder(this)
                    .setListener(purchasesUpdatedListener)// This listener gets called when a purchase is completed or cancelled. It is a member variable of type PurchasesUpdatedListener.
                    .enablePendingPurchases()
                    .build();

            billingClient.startConnection(new BillingClientStateListener() {   // in our case we pass an anonymous class to the startConnection method
                @Override
                public void onBillingSetupFinished(BillingResult billingResult)
                {
                    Log.v(TAG, "-------- onBillingSetupFinished --------");
                    // Only an OK setup builds the query parameters; with any other code they stay
                    // null and the price texts remain as the layout defines them.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        Log.v(TAG, "BillingResponseCode.OK");
                        // save as member so we could use it in other functions

                        queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(
                                                ImmutableList.of(
                                                        QueryProductDetailsParams.Product.newBuilder()
                                                                .setProductId(PRODUCT_ID)
                                                                .setProductType(BillingClient.ProductType.INAPP)
                                                                .build()))
                                        .build();

                        // here is billingClient ready + start our update function to set local values (price)
                        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                                new ProductDetailsResponseListener() {
                                    // Receives the store's detail list once; each entry matching
                                    // PRODUCT_ID fills the price fields and then starts the online
                                    // ownership check.
                                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                                        // check if our product is available
                                        Boolean item_found = false;
                                        for (ProductDetails productDetails  : productDetailsList)
                                        {
                                            // Other product ids in the list are skipped, so
                                            // item_found becomes true only for PRODUCT_ID.
                                            if (productDetails.getProductId().equals(PRODUCT_ID))
                                            {
                                                Log.v(TAG, "item found - start set local prices");
                                                ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                                                item_found = true;

                                                // --------- Set Local Price to item -------------
                                                String promo_text = getResources().getString(R.string.werbung_drink_party_Plus);
                                                String price_text = getResources().getString(R.string.PREIS);
                                                String price_unit;

                                                String tmp = offerDetails.getFormattedPrice();
                                                price_unit = offerDetails.getPriceCurrencyCode();

                                                // An empty formatted price or empty currency code is
                                                // replaced by its resource default, and the
                                                // substitution is logged as an error.
                                                if ("".equals(tmp))
                                                {
                                                    tmp = getResources().getString(R.string.STANDARDPREIS);
                                                    Log.e(TAG,"error while get price, set to default: " + tmp);
                                                }

                                                if ("".equals(price_unit))
                                                {
                                                    price_unit = getResources().getString(R.string.STANDARDPREIS_WAEHRUNG);
                                                    Log.e(TAG,"error while get price code, set to default: " + price_unit);
                                                }

                                                Log.d(TAG, "Formated Price: " + tmp);
                                                Log.d(TAG, "Formated Price Code: " + price_unit);

                                                // get the fields of the design
                                                TextView tv1 = findViewById(R.id.textViewWerbungDrinkPartyPlus);
                                                TextView tv2 = findViewById(R.id.textPrice);

                                                // replace placeholder with string representation of current price
                                                tmp = price_text.replace("-price-", tmp);
                                                String tmp1 = tmp.replace("-unit-", price_unit);

                                                // set the calculated string to ourinterface-fields
                                                tv1.setText(promo_text);
                                                tv2.setText(tmp1);

                                                // --------------- check if user already buyed -------------
                                                checkIfAlreadyPurchased();
                                            } else {
                                                Log.v(TAG, "Other Item Found - continue search");
                                            }

                                        }//for (ProductDetails productDetails  : productDetailsList)

                                        try
                                        {
                                            // Reached both for an empty list and for a list
                                            // without PRODUCT_ID; the Toast is posted through
                                            // runOnUiThread.
                                            if (item_found == false) {
                                                Log.d(TAG, "item not found");
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        // Stuff that updates the UI
                                                        Toast.makeText(getApplicationContext(), "CHECK CONNECTION", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        }
                                        catch(Exception e)
                                        {
                                            Log.v(TAG, "error while restart connection for launch purchase: " + e.getMessage());
                                        }
                                    }    ////public void onProductDetailsResponse()
                                });

                    } else {
                        Log.v(TAG, "BillingResponseCode ERROR");
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    Log.v(TAG, "-------- onBillingServiceDisconnected --------");
                }
            });  // startConnection


            Log.v(TAG, "intern storage - item is not purchased");

            // These lines run right after startConnection returns, before any setup callback, so
            // the button is shown even if the connection later fails.
            purchaseButton.setVisibility(View.VISIBLE);
            purchaseStatus.setText("Status: Noch nicht gekauft");
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        try
        {
            // billingClient is null when onCreate found the stored flag and returned early, so the
            // connection is closed only if one was created.
            if (billingClient != null)
            {
                billingClient.endConnection();              // close BillingClient
            }
        }
        catch(Exception e)
        {
            Log.v(TAG, "exception error: " + e.getMessage());
        }
    }


    // be carefull this function waits for an asyncron operation and can give back results later - not now
    // every purchased item found online is passed on to verifyArticlePurchase
    void checkIfAlreadyPurchased()
    {
        // Results arrive later in the lambda; a non-OK response code is only dropped without any
        // message.
        Log.v(TAG, "check online if item is already purchased");
        try
        {
            // here is only one time purchase
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    (billingResult, purchases) -> {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                        {
                            Log.v(TAG, "start check items");
                            // Every purchased entry is passed on whatever its product, because
                            // verifyArticlePurchase itself filters by PRODUCT_ID; entries in any
                            // other state, such as pending, are only logged.
                            for (Purchase purchase : purchases) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    Log.v(TAG, "start verify article");
                                    verifyArticlePurchase(purchase);
                                } else {

                                    Log.v(TAG, "item is not purchased");
                                }
                            }

                            Log.v(TAG, "check items done");
                        }
                    }
            );
        }
        catch(Exception e)
        {
            Log.v(TAG, "exception error: " + e.getMessage());
        }
    }


    // receives the results of the purchase flow
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            try
            {
                Log.v(TAG, "---------- purchasesUpdatedListener ------------ ");
                // An OK result with a list sends each purchase to verifyArticlePurchase, which
                // acknowledges it and unlocks the game.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    Log.v(TAG, "purchasesUpdatedListener: item newly purchased");
                    // for loop just to be as savely as possible - simply loop runs one time
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            verifyArticlePurchase(purchase);
                        }
                    } else {
                        Log.v(TAG, "purchases_list is null");
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Log.v(TAG, "purchasesUpdatedListener: item already purchased");
                    checkIfAlreadyPurchased();
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // Handle an error caused by a user cancelling the purchase flow.
                    Log.v(TAG, "purchasesUpdatedListener: item purchase cancelled");

                    try {
                        // Cancelling only shows a short Toast; the buy button stays available for
                        // another attempt.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Stuff that updates the UI
                                Toast.makeText(getApplicationContext(), "ABORTED", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        Log.v(TAG, "PurchasesUpdatedListener exception: " + e.getMessage());
                    }

                    Log.v(TAG, "PurchasesUpdatedListener Kauf abgebrochen: ");
                } else {
                    // Handle any other error codes.
                    Log.v(TAG, "purchasesUpdatedListener: error - " + billingResult.getDebugMessage());
                    // Every remaining code, including an OK result with a null list, lands here
                    // and shows a connection error Toast.
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Stuff that updates the UI
                                Toast.makeText(getApplicationContext(), "ERROR - PLEASE CHECK CONNECTION", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        Log.v(TAG, "PurchasesUpdatedListener exception: " + e.getMessage());
                    }

                }
            }
            catch(Exception e)
            {
                Log.v(TAG, "PurchasesUpdatedListener exception: " + e.getMessage());
            }
        }

    };


    // check if purchase is valid and not fake
    void verifyArticlePurchase(Purchase purchase)
    {
        // Loops over every product id in the purchase; only PRODUCT_ID starts an acknowledgement,
        // so purchases of other products change nothing.
        Log.v(TAG, "---------- verifySubPurchase ------------ ");

        try
        {
            // support more items (loop)
            for (String product : purchase.getProducts())
            {
                Log.v(TAG, "Product: " + product);

                if (PRODUCT_ID.equals(product)) {
                    Log.v(TAG, "Product found: " + product);

                    Log.v(TAG, "start AcknowledgePurchase: ");
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    // Order inside the callback: the acknowledge must return OK before the
                    // signature is checked and the flag is saved. A failed acknowledge leaves the
                    // flag false, so the next visit runs the online check again.
                    AcknowledgePurchaseResponseListener listener = billingResult -> {

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // start save purchase locally also
                            if (verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                                savePurchaseValueToPref(true);

                                startActivity(new Intent(this, start_game.class));
                                return;

                            } else {
                                Log.v(TAG, "Error : Invalid Purchase");
                                try {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            // Stuff that updates the UI
                                            Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } catch (Exception e) {
                                    Log.v(TAG, "error while restart connection for launch purchase: " + e.getMessage());
                                }
                            }
                        } else {
                            Log.d(TAG, "acknowledge purchase failed");
                        }
                    };

                    // agree purchase on google server
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);

                    Log.d(TAG, "Purchase Time: " + purchase.getPurchaseTime());
                    Log.d(TAG, "Purchase OrderID: " + purchase.getOrderId());
                }
            }//for....
        }
        catch(Exception e)
        {
            Log.v(TAG, "exception error: " + e.getMessage());
        }
    }

    // called by buy buttom
    public void purchase(View view)
    {
        Log.v(TAG,"---------- purchase ------------ ");
        try
        {
            // A ready client goes straight to the product query; otherwise a fresh client with the
            // same listener is built, and the flow continues from its setup callback.
            if (billingClient.isReady()) {

                startAsyncPurchaseFlow();
                return;
            } else {
                Log.v(TAG, "reconnect service");

                // (re)init new conneciton !

                billingClient = BillingClient.newBuilder(this)
                        .enablePendingPurchases()
                        .setListener(purchasesUpdatedListener)
                        .build();

                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // The BillingClient is ready. You can query purchases here.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Continues with the same product query once the new connection
                            // reports OK; any other code shows its debug message in a Toast.
                            startAsyncPurchaseFlow();
                        } else {
                            try {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Stuff that updates the UI
                                        Toast.makeText(getApplicationContext(), "connection error: " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (Exception e) {
                                Log.v(TAG, "error while restart connection for launch purchase: " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // don't do anything at the moment
                    }
                });
            }
        }
        catch(Exception e)
        {
            Log.v(TAG, "exception error: " + e.getMessage());
        }

    }

    /**
     * Queries the product details again on every buy attempt and launches the dialog for each
     * PRODUCT_ID match; the outcome arrives later in purchasesUpdatedListener.
     */
    private void startAsyncPurchaseFlow()
    {
        try
        {
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener()
            {
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList)
                {
                    // check if our product is available
                    Boolean item_found = false;
                    for (ProductDetails productDetails  : productDetailsList)
                    {
                        if (productDetails.getProductId().equals(PRODUCT_ID))
                        {
                            Log.v(TAG, "item found - launch purchase flow");
                            item_found = true;
                            launchPurchaseFlow(productDetails);
                        }
                        else
                        {
                            Log.v(TAG, "Other Item Found - continue search");
                        }
                    }

                    // Without a matching product no dialog opens, and the user sees only a
                    // connection error Toast.
                    if (item_found == false) {
                        Log.d(TAG, "item not found");
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Stuff that updates the UI
                                    Toast.makeText(getApplicationContext(), "ERROR - PLEASE CHECK CONNECTION", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        catch(Exception e)
                        {
                            Log.v(TAG, "error while load prices exception: " + e.getMessage());
                        }
                    }
                }    ////public void onProductDetailsResponse()
            });//billingClient.queryProductDetailsAsync(queryProductDetailsParams,...
        }
        catch(Exception e)
        {
            Log.v(TAG, "exception error: " + e.getMessage());
        }
    }

    // start the Google Play purchase dialog for the given product
    void launchPurchaseFlow(ProductDetails productDetails)
    {
        Log.v(TAG,"---------- launchPurchaseFlow ------------ ");
        try
        {
            // A single-entry list, because the dialog is launched for exactly the one matched
            // product.
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                            );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

            // launchBillingFlow only reports whether the dialog started, not whether anything was
            // bought.
            BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.v(TAG, "Kauf erfolgreich gestartet");
            } else {
                Log.e(TAG, "Fehler beim Starten des Kaufs: " + billingResult.getDebugMessage());
            }

        }
        catch(Exception e)
        {
            Log.v(TAG, "exception error: " + e.getMessage());
        }
    }



    // needed for verify in app purchase
    private boolean verifyValidSignature(String signedData, String signature)
    {
        Log.v(TAG, "---------- verifyValidSignature ------------ ");
        // der Schlüssel ist base64 String und gibt Berechtigungsnachweis wieder
        try {
            // The key, the signed JSON and the signature go to secure_purchase; an IOException
            // from it counts as an invalid purchase.
            return secure_purchase.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", signedData, signature);
        }
        catch (IOException e)
        {
            return false;
        }
    }


    private SharedPreferences getPreferenceObject()
    {
        Log.v(TAG,"---------- getPreferenceObjecst ------------ ");
         return getApplicationContext().getSharedPreferences(PREF_FILE, 0); // 0 - for private mode
    }

    private SharedPreferences.Editor getPreferenceEditObject()
    {
        Log.v(TAG,"---------- getPreferenceEditObject ------------ ");
        SharedPreferences pref = getApplicationContext().getSharedPreferences(PREF_FILE, 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        return editor;
    }

    // -------------- intern stored local value can be not secure
    private boolean getPurchaseValueFromPref()
    {
        Log.v(TAG,"---------- getPurchaseValueFromPresf ------------ ");
        // Defaults to false, so a missing entry means not bought and sends onCreate down the
        // billing path.
        return getPreferenceObject().getBoolean(PURCHASE_KEY, false);
    }

    private void savePurchaseValueToPref(boolean value)
    {
        Log.v(TAG,"---------- savePurchaseValueToPresf ------------ ");
        // commit writes synchronously, so the flag is stored before start_game is started in the
        // acknowledge callback.
        getPreferenceEditObject().putBoolean(PURCHASE_KEY, value).commit();
    }


    public void go_back_to_mode_selection(View view)
    {
        Intent intent = new Intent(this, start_game.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing start_game in the task and closes the
        // activities above it, including this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
