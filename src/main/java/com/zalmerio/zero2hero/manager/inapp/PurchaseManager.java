/*
 * Builds the game's in-app product catalogue, keeps one Play Billing client connected, and turns
 * completed purchases into game-state changes. The constructor creates the billing client and
 * groups products per ProductType from identifier lists supplied by ProductsProvider. It then
 * hands the client to separate retrieving, purchasing and restoring controllers. A connectivity
 * receiver drives the loading of modifier prices through the DISABLED, PROCESSING and ENABLED
 * states, and retries after failures. Billing results arrive at onPurchasesUpdated, which passes
 * them on with the activity and callbacks saved by the latest purchaseProduct call; useProduct
 * applies an item to the session and then consumes or acknowledges it. A money offer that lasts
 * until the next full hour is kept in shared preferences.
 */
package com.zalmerio.zero2hero.manager.inapp;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.ZTHApplication;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.session.CharacterCasinoState;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.BoosterPacksManager;
import com.zalmerio.zero2hero.manager.ConnectivityReceiver;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.util.ExtensionsKt;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface;
import com.zalmerio.zero2hero.view.casino.CasinoBalanceObject;
import com.zalmerio.zero2hero.view.casino.CasinoManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Implements PurchasesUpdatedListener so that the billing client built in the constructor reports
 * purchase results back to this single instance.
 */
public class PurchaseManager implements PurchasesUpdatedListener {

    /**
     * Shared-preference keys for the money daily offer: the chosen product id, its end time
     * formatted with dateFormatter, and the discount drawn by getRandomSpecialOfferDiscount.
     */
    private static final String RANDOM_MONEY_PURCHASE_OFFER_ID = "RandomMoneyPurchaseOfferId_v2";
    private static final String RANDOM_MONEY_PURCHASE_OFFER_DF = "RandomMoneyPurchaseOfferDf_v2";
    private static final String RANDOM_MONEY_PURCHASE_OFFER_DISCOUNT = "RandomMoneyPurchaseOfferDiscount_v2";

    /**
     * Catalogue grouped by type. Addon packs are kept out of it, so findProduct and
     * associateProductsIfNeeded never see them.
     */
    Map<ProductType, List<Product>> allProducts;
    private final Context context;
    /**
     * Created lazily by getSharedManager; it keeps the Context passed on the first call.
     */
    private static PurchaseManager sharedManager;
    private final PurchasingController purchasingController;
    private final RestoringController restoringController;
    /**
     * Every grouped product plus the addon packs; retrieveProductInformation requests details for
     * this list.
     */
    private List<Product> flattenProducts;
    private final List<Product> addonsPackProducts = new ArrayList<>();

    private BillingClient mBillingClient;
    /**
     * Activity and callbacks of the latest purchaseProduct call. They are kept so the later
     * onPurchasesUpdated callback can pass them on; cleanup resets them to null.
     */
    private BaseActivityInterface purchaseActivityIf;
    private Runnable onPurchaseSuccess;
    private Runnable inPurchaseFail;
    private TimingManager timingManager;
    /**
     * Timing identifiers whose bonus is active. bonusValueForStat reads this list, and addTimingId
     * and fromTimingOnCompletion change it.
     */
    private List<String> statModifiersWithBonus;
    /**
     * Maps a modifier product id to the stat name it affects, as read in
     * associateProductsIfNeeded.
     */
    private Map<String, String> productRelationships;
    /**
     * Cached money offer; once set, it is returned until the stored end time passes.
     */
    private Product dailyOfferMoneyProduct;
    /**
     * Formats and parses the offer end time. The pattern holds hour and minute but no seconds, so
     * the stored end is exact only to the minute.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("HH/mm/MM/dd/yyyy", Locale.getDefault());
    /**
     * Set only from the billing setup callbacks: true after a setup with response OK, false when
     * the service disconnects.
     */
    private boolean billingReady;

    private final RetrievingController retrievingController;
    private ConnectivityReceiver receiver;

    /**
     * Stat name to formatted price for modifier products. It is filled on a successful association
     * and is null until then.
     */
    private Map<String, String> modifierProductsPrices;
    /**
     * Starts as DISABLED. associateProductsIfNeeded moves it to PROCESSING, then to ENABLED on
     * success or back to DISABLED on failure.
     */
    private ModifierProductsStatus modifierProductsStatus;
    /**
     * True after a successful association; while the status is ENABLED it then follows each
     * connectivity report.
     */
    private boolean specialProductsEnabled;
    /**
     * Latest connectivity status, read by the retry thread before it attempts association again.
     */
    private boolean connectedStatus;
    private boolean wasConnected;

    public enum ProductType {
        MONEY,
        X2_SALARY,
        LIFE_ELIXIR,
        MODIFIER,
        BOOSTER,
        CHIPS
    }

    public enum ModifierProductsStatus {
        DISABLED,
        PROCESSING,
        ENABLED

    }

    /**
     * Chosen from the identifier alone: an id ending in ".c" is CONSUMABLE, and any other id is
     * NON_CONSUMABLE.
     */
    public enum PurchaseType {
        CONSUMABLE,
        NON_CONSUMABLE
    }

    /**
     * Order matters here. The billing client is built first because all three controllers take it.
     * productRelationships must be loaded before createProducts, since createModifierProducts
     * reads it. statModifiersWithBonus must exist before configureTimingManager fills it.
     * startConnection is asynchronous, so billingReady is normally still false when the
     * constructor returns.
     */
    private PurchaseManager(Context context) {
        this.context = context;
        // setListener(this) routes every purchase result to onPurchasesUpdated, and
        // enablePendingPurchases lets the client report purchases whose payment is still pending.
        mBillingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        startConnection();
        productRelationships = ProductsProvider.Companion.getInstance().productIdsRelationships();
        allProducts = createProducts(context);
        flattenProducts = new ArrayList<>();
        for (List<Product> productList : allProducts.values()) {
            flattenProducts.addAll(productList);
        }
        // Addon packs use PRODUCT_ENDLESS_DURATION and no relationship, and they join
        // flattenProducts only, not allProducts.
        for (String productId : ProductsProvider.Companion.getInstance().addonsProductIdentifiers()) {
            addonsPackProducts.add(new Product(productId, ProductType.BOOSTER, Product.PRODUCT_ENDLESS_DURATION, null));
        }
        flattenProducts.addAll(addonsPackProducts);
        retrievingController = new RetrievingController(mBillingClient);
        purchasingController = new PurchasingController(mBillingClient);
        restoringController = new RestoringController(context, mBillingClient);
        statModifiersWithBonus = new ArrayList<>();
        modifierProductsStatus = ModifierProductsStatus.DISABLED;

        configureTimingManager(context);
        configureSpecialProductsAssociation(context);
    }

    /**
     * The first call builds the manager; later calls ignore their context argument and return the
     * same instance.
     */
    public static PurchaseManager getSharedManager(Context context) {
        if (sharedManager == null) {
            sharedManager = new PurchaseManager(context);
        }
        return sharedManager;
    }

    /**
     * Asks the billing client to connect. Success sets billingReady, and a disconnect clears it so
     * that retrieveProductInformation will call this again.
     */
    private void startConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i("BILLING", "setup finished");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i("BILLING", "setup is OK");
                    billingReady = true;
                } else {
                    Log.i("BILLING", "setup failed, code: " + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i("BILLING", "setup failed");
                billingReady = false;
            }
        });
    }

    /**
     * Pairs the provider's money identifiers with the local bonus, image and description lists by
     * position, so identifier i takes the i-th entry of each. For example, the first id gets bonus
     * 10000 and image shop_coins_1. Consumable ids get lifetime 0 and others -1, and every money
     * product is tied to money_stat.
     */
    private List<Product> createMoneyProducts(Context context) {
        ArrayList<Long> prices = new ArrayList<Long>() {
            {
                add(10000L);
                add(35000L);
                add(90000L);
                add(220000L);
                add(1200000L);
                add(3000000L);
            }
        };
        ArrayList<String> images = new ArrayList<String>() {
            {
                add("shop_coins_1");
                add("shop_coins_2");
                add("shop_coins_3");
                add("shop_coins_4");
                add("shop_coins_5");
                add("shop_coins_6");

            }
        };
        ArrayList<Integer> infos = new ArrayList<Integer>() {
            {
                add(R.string.shop_coins_slot1);
                add(R.string.shop_coins_slot2);
                add(R.string.shop_coins_slot3);
                add(R.string.shop_coins_slot4);
                add(R.string.shop_coins_slot5);
                add(R.string.shop_coins_slot6);
            }
        };
        List<Product> products = new ArrayList<>();
        List<String> moneyIdentifiers = ProductsProvider.Companion.getInstance().moneyProductIdentifiers();
        for (int i = 0; i < moneyIdentifiers.size(); i++) {
            String productId = moneyIdentifiers.get(i);
            PurchaseType type = productId.endsWith(".c") ? PurchaseType.CONSUMABLE : PurchaseType.NON_CONSUMABLE;
            int infoId = infos.get(i);
            String imageId = images.get(i);
            double bonusValue = prices.get(i);

            int imageRes = ResourceHelper.getDrawableResource(context, imageId);
            long lifeTime = type == PurchaseType.NON_CONSUMABLE ? -1L : 0;

            Product product = new Product(productId, infoId, ProductType.MONEY, imageRes, bonusValue, lifeTime, "money_stat");
            product.setIndex(i);
            products.add(product);
        }
        return products;
    }

    /**
     * Uses the same positional pairing as the money products, but chips carry bonus 0 and the
     * relationship "unknown". The chips actually granted come from the casino balance in
     * useProduct, not from this value.
     */
    private List<Product> createChipsProducts(Context context) {
        ArrayList<String> images = new ArrayList<String>() {
            {
                add("chips_pack_1");
                add("chips_pack_2");
                add("chips_pack_3");
            }
        };
        ArrayList<Integer> infos = new ArrayList<Integer>() {
            {
                add(R.string.product_casino_chips_1_description);
                add(R.string.product_casino_chips_2_description);
                add(R.string.product_casino_chips_3_description);
            }
        };
        List<Product> products = new ArrayList<>();
        List<String> chipsIdentifiers = ProductsProvider.Companion.getInstance().chipsProductIdentifiers();
        for (int i = 0; i < chipsIdentifiers.size(); i++) {
            String productId = chipsIdentifiers.get(i);
            PurchaseType type = productId.endsWith(".c") ? PurchaseType.CONSUMABLE : PurchaseType.NON_CONSUMABLE;
            int infoId = infos.get(i);
            String imageId = images.get(i);
            double bonusValue = 0.0;

            int imageRes = ResourceHelper.getDrawableResource(context, imageId);
            long lifeTime = type == PurchaseType.NON_CONSUMABLE ? -1L : 0;

            Product product = new Product(productId, infoId, ProductType.CHIPS, imageRes, bonusValue, lifeTime, "unknown");
            product.setIndex(i);
            products.add(product);
        }
        return products;
    }

    /**
     * Durations are in milliseconds: 1000*60*30 = 1,800,000 (30 minutes), 1000*60*60*5 =
     * 18,000,000 (5 hours) and 1000*60*60*48 = 172,800,000 (48 hours). Each elixir has bonus 6.0
     * and the single relationship string "health_stat happiness_stat", which bonusValueForStat
     * matches whole.
     */
    private List<Product> createElixirProducts(Context context) {
        ArrayList<Long> times = new ArrayList<Long>() {
            {
                add(1000L * 60L * 30L);
                add(1000L * 60L * 60L * 5L);
                add(1000L * 60L * 60L * 48L);
            }
        };
        ArrayList<String> images = new ArrayList<String>() {
            {
                add("elixir_icon_2days");
                add("elixir_icon_5hours");
                add("elixir_icon_20days");
            }
        };
        ArrayList<Integer> infos = new ArrayList<Integer>() {
            {
                add(R.string.product_salary_x2_2hours_description);
                add(R.string.product_salary_x2_5days_description);
                add(R.string.product_salary_x2_20days_description);
            }
        };
        List<Product> products = new ArrayList<>();
        ProductType productType = ProductType.LIFE_ELIXIR;
        List<String> elixirIdentifiers = ProductsProvider.Companion.getInstance().elixirProductIdentifiers();
        for (int i = 0; i < elixirIdentifiers.size(); i++) {
            String productId = elixirIdentifiers.get(i);
            PurchaseType type = productId.endsWith(".c") ? PurchaseType.CONSUMABLE : PurchaseType.NON_CONSUMABLE;
            int infoId = infos.get(i);
            String imageId = images.get(i);
            double bonusValue = 6.0;

            int imageRes = ResourceHelper.getDrawableResource(context, imageId);

            long lifeTime = times.get(i);
            // A non-consumable id replaces the table duration with -1, whatever its position.
            if (type == PurchaseType.NON_CONSUMABLE) {
                lifeTime = -1L;
            }

            Product product = new Product(productId, infoId, productType, imageRes, bonusValue, lifeTime, "health_stat happiness_stat");
            product.setIndex(i);
            products.add(product);
        }
        return products;
    }

    /**
     * Uses the same millisecond durations as the elixirs plus a fourth entry of -1. Salary
     * products carry bonus 2.0 on job_stat, and bonusValueForStat returns that value while
     * job_stat is active.
     */
    private List<Product> createSalaryProducts(Context context) {
        ArrayList<Long> times = new ArrayList<Long>() {
            {
                add(1000L * 60L * 30L);
                add(1000L * 60L * 60L * 5L);
                add(1000L * 60L * 60L * 48L);
                add(-1L);
            }
        };
        ArrayList<String> images = new ArrayList<String>() {
            {
                add("salary_icon_30min");
                add("salary_icon_5hour");
                add("salary_icon_2days");
                add("salary_icon_20days");
            }
        };
        ArrayList<Integer> infos = new ArrayList<Integer>() {
            {
                add(R.string.product_salary_x2_2hours_description);
                add(R.string.product_salary_x2_5days_description);
                add(R.string.product_salary_x2_20days_description);
                add(R.string.product_salary_x2_inf_description);
            }
        };
        List<Product> products = new ArrayList<>();
        ProductType productType = ProductType.X2_SALARY;
        List<String> salaryIdentifiers = ProductsProvider.Companion.getInstance().salaryProductIdentifiers();
        for (int i = 0; i < salaryIdentifiers.size(); i++) {
            String productId = salaryIdentifiers.get(i);
            PurchaseType type = productId.endsWith(".c") ? PurchaseType.CONSUMABLE : PurchaseType.NON_CONSUMABLE;
            int infoId = infos.get(i);
            String imageId = images.get(i);
            double bonusValue = 2.0;

            int imageRes = ResourceHelper.getDrawableResource(context, imageId);

            long lifeTime = times.get(i);
            if (type == PurchaseType.NON_CONSUMABLE) {
                lifeTime = -1L;
            }

            Product product = new Product(productId, infoId, productType, imageRes, bonusValue, lifeTime, "job_stat");
            product.setIndex(i);
            products.add(product);
        }
        return products;
    }

    /**
     * Builds one list per ProductType. BOOSTER and MODIFIER products use the shorter Product
     * constructor, without image, description or bonus.
     */
    private Map<ProductType, List<Product>> createProducts(Context context) {
        Map<ProductType, List<Product>> products = new HashMap<>();
        products.put(ProductType.MONEY, createMoneyProducts(context));
        products.put(ProductType.X2_SALARY, createSalaryProducts(context));
        products.put(ProductType.LIFE_ELIXIR, createElixirProducts(context));
        products.put(ProductType.CHIPS, createChipsProducts(context));
        products.put(ProductType.BOOSTER, createBoosterProducts());
        products.put(ProductType.MODIFIER, createModifierProducts());
        return products;
    }

    /**
     * Modifiers get -1 and take their relationship from productRelationships; an id with no entry
     * gets null.
     */
    private List<Product> createModifierProducts() {
        List<String> modifierProductIdentifiers = ProductsProvider.Companion.getInstance().modifiersProductIdentifiers();
        List<Product> products = new ArrayList<>(modifierProductIdentifiers.size());
        Map<String, String> relationshipsMap = productRelationships;
        for (String productId : modifierProductIdentifiers) {
            String relationship = relationshipsMap.get(productId);
            products.add(new Product(productId, ProductType.MODIFIER, -1L, relationship));
        }
        return products;
    }

    /**
     * Booster packs get 0 and no relationship. associateProductsIfNeeded copies their displayed
     * prices in later.
     */
    private List<Product> createBoosterProducts() {
        List<String> boosterProductIdentifiers = ProductsProvider.Companion.getInstance().packsProductIdentifiers();
        List<Product> products = new ArrayList<>(boosterProductIdentifiers.size());
        for (String productId : boosterProductIdentifiers) {
            products.add(new Product(productId, ProductType.BOOSTER, 0, null));
        }
        return products;
    }


    /**
     * Starts TimingManager with the stat names from productRelationships. It then seeds
     * statModifiersWithBonus with every identifier that TimingManager reports as timed and that is
     * not one of those stat names.
     */
    private void configureTimingManager(Context context) {
        ArrayList<String> relationshipKeys = new ArrayList<>(productRelationships.values());
        timingManager = TimingManager.getSharedManager();
        timingManager.beginTiming(context, this, relationshipKeys);
        if (statModifiersWithBonus.size() == 0) {
            List<String> timingIdentifiers = new ArrayList<>(timingManager.allIdentifiersForTiming());
            for (String id : timingIdentifiers) {
                if (!relationshipKeys.contains(id)) {
                    statModifiersWithBonus.add(id);
                }
            }
        }
    }

    /**
     * Each connectivity report updates connectedStatus and then acts on modifierProductsStatus.
     * While loading, special products stay blocked; while enabled, they mirror the connection;
     * when disabled and now connected, loading starts.
     */
    private void configureSpecialProductsAssociation(Context context) {
        receiver = new ConnectivityReceiver(status -> {
            connectedStatus = status;
            switch (modifierProductsStatus) {
                case PROCESSING:
                    specialProductsEnabled = false;
                    break;
                case ENABLED:
                    specialProductsEnabled = status;
                    break;
                case DISABLED:
                    if (status) {
                        associateProductsIfNeeded(context);
                    }
                    break;
            }
        });
        // The action is the platform's connectivity-change broadcast. Registration uses the
        // application context, and unregisterReceiver removes the receiver.
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Loads details for the grouped catalogue, without addons and without the billingReady check.
     * On success it builds the modifier price map, marks ENABLED and copies prices onto the
     * boosters before BoosterPacksManager.prepare runs. On failure it returns to DISABLED and
     * tries again from a new thread after 100 ms if still connected, so attempts repeat until one
     * succeeds or the connection drops.
     */
    private void associateProductsIfNeeded(Context context) {
        modifierProductsStatus = ModifierProductsStatus.PROCESSING;
        specialProductsEnabled = false;


        final List<Product> allProductsList = new ArrayList<>();
        for (List<Product> groupedProducts : this.allProducts.values()) {
            allProductsList.addAll(groupedProducts);
        }

        wasConnected = connectedStatus;
        silentRetrieveInformationForProducts(context, allProductsList, () -> {
            Map<String, String> productRelationships = this.productRelationships;
            Map<String, String> result = new HashMap<>();
            List<Product> products = allProducts.get(ProductType.MODIFIER);
            for (Product product : products) {
                String modifierProductId = product.getProductId();
                String statName = productRelationships.get(modifierProductId);
                // Modifiers without a retrieved price or without a stat name are left out, so the
                // map may hold fewer entries than there are modifier products.
                if (product.getFormattedPrice() != null && statName != null) {
                    result.put(statName, product.getFormattedPrice());
                }
            }
            modifierProductsPrices = result;
            modifierProductsStatus = ModifierProductsStatus.ENABLED;
            specialProductsEnabled = true;
            List<Product> moneyProducts = allProducts.get(ProductType.MONEY);
            List<Product> x2Products = allProducts.get(ProductType.X2_SALARY);

            // Boosters show borrowed prices: booster 0 takes the price of money product index 2,
            // and boosters 1 and 2 take the price of salary product index 1. This needs at least
            // three boosters, three money products and two salary products.
            allProducts.get(ProductType.BOOSTER).get(0).setFakeFormattedPrice(moneyProducts.get(2).getFormattedPrice());
            allProducts.get(ProductType.BOOSTER).get(1).setFakeFormattedPrice(x2Products.get(1).getFormattedPrice());
            allProducts.get(ProductType.BOOSTER).get(2).setFakeFormattedPrice(x2Products.get(1).getFormattedPrice());
            BoosterPacksManager.getSharedManager(context).prepare();
        }, () -> {
            modifierProductsStatus = ModifierProductsStatus.DISABLED;
            new Thread(() -> {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ignored) {
                }
                if (connectedStatus) {
                    associateProductsIfNeeded(context);
                }
            }).start();
        });
    }

    /**
     * Details cover flattenProducts, addons included. onCompletion comes only from the retrieving
     * controller, while onFailed may run synchronously here before returning.
     */
    public void retrieveProductInformation(Runnable onCompletion, Runnable onFailed) {
        if (! billingReady) {
            /// Trying to start connection again
            /// billingReady will be updated in onBillingSetupFinished callback
            startConnection();
            /// Return failed if billing is not ready
            /// It should work after startConnection with delay
            onFailed.run();
            return;
        }
        retrievingController.retrieveProductsInfo(this.flattenProducts, onCompletion, onFailed);
    }

    /**
     * Sends the same request as retrieveProductInformation, but without the readiness check or the
     * reconnect.
     */
    private void silentRetrieveInformationForProducts(Context context,
                                                      List<Product> products,
                                                      Runnable onCompletion,
                                                      Runnable onFailed) {
        retrievingController.retrieveProductsInfo(products, onCompletion, onFailed);
    }

    /**
     * Entries may repeat; fromTimingOnCompletion removes only the first matching entry.
     */
    void addTimingId(String id) {
        statModifiersWithBonus.add(id);
    }

    void fromTimingOnCompletion(String identifier) {
        statModifiersWithBonus.remove(identifier);
    }


    /**
     * Returns the stored list itself, so changes made by a caller affect the catalogue.
     */
    public List<Product> getProducts(ProductType productType) {
        return allProducts.get(productType);
    }

    public interface PurchaseRestoreListener {
        void onPurchaseRestoreSuccess(int restoringItems);
        void onPurchaseRestoreError();
    }

    public interface PurchaseRestoreListListener {
        void onPurchaseRestoreItems(List<Purchase> purchases);
        void onPurchaseRestoreError();
    }

    public void restorePurchases(PurchaseRestoreListener listener) {
        restoringController.restorePurchasesWithProducts(listener);
    }

    /**
     * Passes the response code and purchases on, together with the activity and callbacks stored
     * by the latest purchaseProduct call; after cleanup these arrive as null.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        purchasingController.onPurchasesUpdated(context, billingResult.getResponseCode(), list, purchaseActivityIf, onPurchaseSuccess, inPurchaseFail);
    }

    /**
     * Shorthand with no failure callback; onFail becomes null.
     */
    public void purchaseProduct(BaseActivityInterface activity, Product product, Runnable onSuccess) {
        purchaseProduct(activity, product, onSuccess, null);
    }

    /**
     * Shorthand with no offer token.
     */
    public void purchaseProduct(BaseActivityInterface activity, Product product, Runnable onSuccess, Runnable onFail) {
        purchaseProduct(activity, product, null, onSuccess, onFail);
    }

    /**
     * Saves the activity and callbacks before launching, because the billing result comes back
     * later through onPurchasesUpdated. A purchase started before the previous one completes
     * replaces the saved values.
     */
    public void purchaseProduct(BaseActivityInterface activity,
                                Product product,
                                String offerToken,
                                Runnable onSuccess,
                                Runnable onFail) {
        purchaseActivityIf = activity;
        onPurchaseSuccess = onSuccess;
        inPurchaseFail = onFail;

        purchasingController.purchaseProduct(activity.get(), product, offerToken, onSuccess, onFail);
    }

    /**
     * Reads the discount that saveEndDateForIdentifier stored with the current offer.
     */
    String getDailyOfferDiscount(Context context) {
        return SharedPrefsHelper.getString(context, RANDOM_MONEY_PURCHASE_OFFER_DISCOUNT);
    }

    /**
     * Picks 15, 20 or 30 with equal chance, using a new Random on each call.
     */
    String getRandomSpecialOfferDiscount() {
        final List<String> discounts = new ArrayList<String>() {
            {
                add("15");
                add("20");
                add("30");
            }
        };
        Random random = new Random();
        int index = random.nextInt(discounts.size());
        return discounts.get(index);
    }


    /**
     * Returns whether TimingManager holds a timing for the identifier.
     */
    public boolean isPurchasedNonConsumableWithTimingIdentifier(String timingIdentifier) {
        return timingManager.hasTimingForObjectWithIdentifier(timingIdentifier);
    }

    /**
     * With each request search for correct product for daily offer
     */
    public Product getDailyOfferProduct() {
        // Stays true unless a stored end time parses and has not yet passed, so a parse failure
        // also forces a new pick.
        boolean needRefreshProductId = true;
        String offerProductId = SharedPrefsHelper.getString(context, RANDOM_MONEY_PURCHASE_OFFER_ID);
        String offerProductDateTill = SharedPrefsHelper.getString(context, RANDOM_MONEY_PURCHASE_OFFER_DF);
        if (offerProductId != null && offerProductDateTill != null) {
            try {
                Date till = dateFormatter.parse(offerProductDateTill);
                if (new Date().compareTo(till) <= 0) {
                    needRefreshProductId = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Nothing is stored yet, so a random candidate is chosen and saved.
            // needRefreshProductId remains true on this path, so the refresh below also runs.
            offerProductId = getProductExcludingProductId(null, null, null).getProductId();
            saveEndDateForIdentifier(offerProductId);
        }

        if (needRefreshProductId) {
            // A refresh takes the first candidate, in ascending bonus order, whose id differs from
            // the stored one, then saves it with a new end time and discount. Example: with
            // candidates 90000, 220000, 1200000 and 3000000 and the stored offer at 90000, the
            // 220000 product is chosen; with any other stored offer, the 90000 one is chosen.
            dailyOfferMoneyProduct = getProductExcludingProductId(offerProductId, null, null);
            saveEndDateForIdentifier(dailyOfferMoneyProduct.getProductId());
        }

        // The field is still unset while the stored offer is valid, as after a restart, so the
        // product with the stored id is looked up.
        if (dailyOfferMoneyProduct == null) {
            dailyOfferMoneyProduct = getProductExcludingProductId(null, offerProductId, null);
        }
        return dailyOfferMoneyProduct;
    }

    /**
     * The offer ends at the start of the next hour. At 14:37:20 the hour advances to 15 and
     * minutes and seconds are zeroed, giving 15:00:00; at 23:37, Calendar.add rolls over to 00:00
     * of the next day. A new discount is drawn each time.
     */
    private void saveEndDateForIdentifier(String offerProductId) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date d = calendar.getTime();
        SharedPrefsHelper.setString(context, RANDOM_MONEY_PURCHASE_OFFER_ID, offerProductId);
        SharedPrefsHelper.setString(context, RANDOM_MONEY_PURCHASE_OFFER_DF, dateFormatter.format(d));
        SharedPrefsHelper.setString(context, RANDOM_MONEY_PURCHASE_OFFER_DISCOUNT, getRandomSpecialOfferDiscount());
    }

    /**
     * Sorts money products by ascending bonus and drops the two lowest, so with six products and
     * the bonus values above the candidates are 90000, 220000, 1200000 and 3000000. The first
     * non-null argument picks the mode: a candidate differing from the excluded id, the candidate
     * with the given id, the candidate at the given index, or, with all arguments null, a random
     * candidate. Returns null if no candidate matches. Fewer than two money products make the
     * removals throw.
     */
    private Product getProductExcludingProductId(String offerProductIdExcluding, String offerProductId, Integer index) {
        ArrayList<Product> availableMoneyProducts = new ArrayList<>();
        List<Product> allMoneyProducts = allProducts.get(ProductType.MONEY);
        for (Product product: allMoneyProducts) {
            if (product.getProductType() == ProductType.MONEY) {
                availableMoneyProducts.add(product);
            }
        }
        Collections.sort(availableMoneyProducts, (o1, o2) -> Double.compare(o1.getBonusValue(), o2.getBonusValue()));
        availableMoneyProducts.remove(0);
        availableMoneyProducts.remove(0);
        if (offerProductIdExcluding != null) {
            for (Product product : availableMoneyProducts) {
                if (!offerProductIdExcluding.equals(product.getProductId())) {
                    return product;
                }
            }
        } else if (offerProductId != null) {
            for (Product product : availableMoneyProducts) {
                if (offerProductId.equals(product.getProductId())) {
                    return product;
                }
            }
        } else if (index != null) {
            return availableMoneyProducts.get(index);
        } else {
            Random random = new Random();
            index = random.nextInt(availableMoneyProducts.size());
            return availableMoneyProducts.get(index);
        }
        return null;
    }

    public List<Product> getModifierProducts() {
        return getProducts(ProductType.MODIFIER);
    }

    /**
     * Only two keys can yield a bonus, and only while they are in statModifiersWithBonus.
     * "job_stat" returns the first salary product's bonus (2.0), and the elixir key returns the
     * first elixir product's bonus (6.0). Any other key, or an inactive one, gives 0.
     */
    public double bonusValueForStat(String statKey) {

        if (statKey.equals("job_stat") && statModifiersWithBonus.contains(statKey)) {
            return getProducts(ProductType.X2_SALARY).get(0).getBonusValue();
        } else if (statKey.equals("health_stat happiness_stat") && statModifiersWithBonus.contains(statKey)) {
            return getProducts(ProductType.LIFE_ELIXIR).get(0).getBonusValue();
        }

        return 0;
    }

    /**
     * Fetches details for just these two products, without the billingReady check that
     * retrieveProductInformation makes.
     */
    public void retrieveDailyProductInfo(Product sourceProduct, Product offerProduct, Runnable onCompletion, Runnable onFailed) {
        ArrayList<Product> products = new ArrayList<Product>() {
            {
                add(sourceProduct);
                add(offerProduct);
            }
        };
        retrievingController.retrieveProductsInfo(products, onCompletion, onFailed);
    }

    /**
     * Treats the purchase as made on this device.
     */
    void useProduct(Context context, Product product, boolean restored, Purchase purchase) {
        useProduct(context, product, restored, purchase, false);
    }

    /**
     * Uses the bonus, money -1 so the amount comes from the product, and turns ads off.
     */
    void useProduct(Context context, Product product, boolean restored, Purchase purchase, boolean wasPurchasedOnOtherDevice) {
        useProduct(context, product, restored, purchase, wasPurchasedOnOtherDevice, true, -1, true);
    }

    /**
     * Works in three steps. First it posts an event message, skipped when there is no session or
     * the purchase was made on another device. Second it changes game state according to the
     * product type. Third it consumes or acknowledges the purchase, even when there is no session.
     * A negative money means the amount is computed from the product; zero or more is added
     * exactly as given.
     */
    public void useProduct(Context context, Product product, boolean restored, Purchase purchase, boolean wasPurchasedOnOtherDevice, boolean withBonus, double money, boolean turnOffAds) {
        /// Storing ads enabled option
        if (turnOffAds) {
            SharedPrefsHelper.setBoolean(context, "ads_enabled", false);
        }

        LifeEngine engine = LifeEngine.getSharedEngine(context);
        Session session = engine.getSession();
        if (!wasPurchasedOnOtherDevice) {
            if (session != null) {
                String message;
                String productTitle = product.getLocalizedTitle(context);
                // For money products the message shows an amount: the explicit money if one is
                // given, otherwise the raw bonus value when withBonus is off. With the bonus on,
                // the localized title stays.
                if (product.getProductType() == ProductType.MONEY) {
                    if (money >= 0) {
                        productTitle = FormatHelper.money(money);
                    } else if (!withBonus) {
                        productTitle = FormatHelper.money(product.getBonusValue());
                    }
                }
                if (restored) {
                    message = String.format(context.getString(R.string.label_restore_product_format), productTitle);
                } else {
                    message = String.format(context.getString(R.string.label_purchase_product_format), productTitle);
                }
                session.addEventMessage(new Message(context, message, Message.MessageType.POSITIVE));
            }
        }

        if (session != null) {
            switch (product.getProductType()) {
                case MONEY:
                    Stat stat = engine.getSession().getStat("money_stat");
                    double moneyAdded;
                    if (money < 0) {
                        moneyAdded = product.getMoneyValue(context, withBonus);
                    } else {
                        moneyAdded = money;
                    }

                    stat.updateValue(context, moneyAdded);
                    // Only computed amounts are recorded for analytics, truncated to int; explicit
                    // amounts are not recorded.
                    if (money < 0) {
                        session.getAnalyticsJobIncome().addPurchase(product.getProductId(), (int) moneyAdded);
                    }

                    break;
                case CHIPS:
                    /// Update chips balance
                    CasinoManager casinoManager = engine.getCasinoManager();
                    if (casinoManager != null) {
                        CasinoBalanceObject balanceObject = casinoManager.getBalanceObject();
                        if (balanceObject != null) {
                            // A pack matches when the product id contains the pack id, and each
                            // matching pack adds all its nominal counts. Listeners are notified
                            // once after the loop. Without a casino manager or balance object, no
                            // chips are granted.
                            for (CasinoBalanceObject.ChipsPackProduct chipsPack : balanceObject.getChips().getDonatePacks()) {
                                if (product.getProductId().contains(chipsPack.getId())) {
                                    for (CharacterCasinoState.Nominal nominal : chipsPack.getChips()) {
                                        session.getCharacter().getCasinoState().changeNominalWithCount(nominal.nominal, nominal.count);
                                    }
                                }
                            }
                            session.getCharacter().getCasinoState().notifyChange(context);
                        }
                    }
                    break;
                // These types are only handed to TimingManager. BOOSTER has no case here, so it
                // changes no state.
                case X2_SALARY:
                case LIFE_ELIXIR:
                case MODIFIER:
                    TimingManager.getSharedManager().updateTimingForObject(product);
                    break;
            }
        }

        // Ids ending in ".c" are consumed so that they can be bought again. Others are
        // acknowledged, and the acknowledgement result is ignored.
        if (purchase != null) {
            if (ExtensionsKt.getSku(purchase).endsWith(".c")) {
                consumePurchase(purchase.getPurchaseToken());
            } else {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                });
            }
        }
    }

    /**
     * Matches by suffix and returns the first hit in HashMap iteration order, which is not
     * defined, so a suffix shared by several ids may resolve to any of them. Addon packs are not
     * searched, and null is returned when nothing matches.
     */
    public Product findProduct(String endWithProductId) {
        for (List<Product> productList : allProducts.values()) {
            for (Product product : productList) {
                if (product.getProductId().endsWith(endWithProductId)) {
                    return product;
                }
            }
        }
        return null;
    }

    public List<Product> getAddonsPackProducts() {
        return addonsPackProducts;
    }

    public List<Product> getBoosterPackProducts() {
        return getProducts(ProductType.BOOSTER);
    }

    /**
     * Lifecycle events are forwarded unchanged to TimingManager.
     */
    public void applicationResumed() {
        timingManager.applicationResumed();
    }

    public void applicationPaused() {
        timingManager.applicationPaused();
    }

    /**
     * Consumes asynchronously and only logs the result, so the caller learns nothing of a failed
     * consume.
     */
    void consumePurchase(String purchaseToken) {
        ConsumeResponseListener listener = (billingResult, outToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.i("Consume after restore", "OK");
            } else {
                Log.i("Consume after restore", "failed");
            }
        };

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        mBillingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * The receiver was registered through the application context, so this should get that same
     * application.
     */
    public void unregisterReceiver(ZTHApplication app) {
        if (receiver != null) {
            app.unregisterReceiver(receiver);
        }
    }

    /**
     * Drops the references saved by purchaseProduct; billing results that arrive later are passed
     * on with a null activity and null callbacks.
     */
    void cleanup() {
        purchaseActivityIf = null;
        onPurchaseSuccess = null;
        inPurchaseFail = null;
    }

    Map<ProductType, List<Product>> getAllProducts() {
        return allProducts;
    }

    /**
     * Null until the first successful association.
     */
    public Map<String, String> getModifierProductsPrices() {
        return modifierProductsPrices;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<String> getStatModifiersWithBonus() {
        return statModifiersWithBonus;
    }

    public boolean isModifierProductsEnabled() {
        return specialProductsEnabled;
    }
}
