package com.zalmerio.zero2hero.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.manager.BoosterPacksManager;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.GameStart;
import com.zalmerio.zero2hero.manager.PackType;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManagerWrapper;
import com.zalmerio.zero2hero.view.base.BoostersMainView;
import com.zalmerio.zero2hero.view.status.IconsTabView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop and the pack and offer dialogs, opened from the game screen: ads pay, purchases stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    private GameActivity game;
    private LifeEngine engine;

    @Before
    public void gameScreen() throws Exception {
        game = GameStart.open();
        engine = LifeEngine.getSharedEngine(game);
    }

    private double money() {
        return engine.getSession().getStat("money_stat").getValue(game);
    }

    /** Starts the shop the game screen asked for, as the system would. */
    private ShopActivity shop() {
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), started.getComponent().getClassName());
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, started).setup().get();
        GameStart.settle();
        return shop;
    }

    /** A row of a list that may have changed since the last frame: the list is scrolled to it and laid out first. */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View item(Activity screen, int listId, int position) {
        return item((RecyclerView) screen.findViewById(listId), position);
    }

    private static int count(Activity screen, int listId) {
        return ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount();
    }

    private static DialogFragment dialog(Activity screen, String tag) {
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " is shown", dialog);
        return dialog;
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    /** Taps the status bar's offer carousel at a position. */
    private void tapOffer(int position) {
        item(((BoostersMainView) game.findViewById(R.id.offer_main_view)).binding.recyclerView, position).performClick();
        // the dialog comes up a frame later
        GameStart.settle();
        GameStart.settle();
    }

    /**
     * Gives the life each job in turn, the ones before the last for a month, and runs the engine's
     * clock, on its own thread, till the pack of the last job pops up at a month's end.
     */
    private DialogFragment workUntilPackPopsUp(String tag, String... jobs) throws Exception {
        // the system tells a new connectivity receiver the network state; then the packs are priced and set up
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        GameStart.settle();
        Field worker = LifeEngine.class.getDeclaredField("workerHandler");
        worker.setAccessible(true);
        Looper engineLooper = ((Handler) worker.get(engine)).getLooper();
        Duration day = Duration.ofMillis(GameManager.getSharedManager().getDayLength(game));
        for (String job : jobs) {
            engine.applyStatModifier(game, engine.getModifierWithIdentifier(job, "job_stat"), true);
            engine.resume(game);
            String month = engine.getSession().getTime().currentMonth();
            boolean last = job.equals(jobs[jobs.length - 1]);
            for (int days = 0; days < 120 && game.getFragmentManager().findFragmentByTag(tag) == null
                    && (last || month.equals(engine.getSession().getTime().currentMonth())); days++) {
                shadowOf(engineLooper).idleFor(day);
                shadowOf(Looper.getMainLooper()).idle();
                // the player closes what else pops up, and the clock goes on
                for (Fragment shown : game.getFragmentManager().getFragments()) {
                    if (shown instanceof DialogFragment && !tag.equals(shown.getTag())) {
                        GameStart.settle();
                        ((DialogFragment) shown).dismiss();
                        engine.resume(game);
                    }
                }
            }
        }
        engine.pause();
        GameStart.settle();
        return dialog(game, tag);
    }

    private void assertBuyingAnswersUnpaid(Activity screen, double moneyBefore) {
        assertEquals(game.getString(R.string.alert_message_purchase_buy_error),
                ((TextView) dialog(screen, "dialog_alert").getDialog().findViewById(R.id.messageText)).getText().toString());
        assertEquals(moneyBefore, money(), 0);
    }

    @Test
    public void shopOpensAtTheSectionAskedForListsItsLotsAndBuyingAnswersUnpaid() throws Exception {
        game.findViewById(R.id.store_view).performClick();
        GameStart.settle();
        ShopActivity shop = shop();
        assertEquals(List.of(ShopActivity.ShopSection.ADS, ShopActivity.ShopSection.MONEY,
                ShopActivity.ShopSection.SALARY, ShopActivity.ShopSection.ELIXIR), shop.getTabsKey());
        // free money, the hourly sale and the mega bonus
        assertEquals(3, count(shop, R.id.adsOfferRecycle));
        assertEquals(6, count(shop, R.id.moneyRecycle));
        assertEquals(4, count(shop, R.id.salaryRecycle));
        assertEquals(3, count(shop, R.id.elixirRecycle));
        // a card's price button lies within the card's row
        for (int list : new int[] {R.id.adsOfferRecycle, R.id.moneyRecycle}) {
            View card = item(shop, list, 0);
            assertTrue(card.getTop() + card.findViewById(R.id.price_text).getBottom() <= ((View) card.getParent()).getHeight());
        }

        double before = money();
        item(shop, R.id.moneyRecycle, 0).performClick();
        GameStart.settle();
        assertBuyingAnswersUnpaid(shop, before);
        dialog(shop, "dialog_alert").dismiss();
        item(shop, R.id.salaryRecycle, 0).performClick();
        GameStart.settle();
        assertBuyingAnswersUnpaid(shop, before);
        assertEquals(0, PurchaseManager.getSharedManager(shop).bonusValueForStat("job_stat"), 0);

        game.showPurchases(ShopActivity.ShopSection.SALARY);
        GameStart.settle();
        ShopActivity salary = shop();
        assertEquals(2, ((IconsTabView) salary.findViewById(R.id.titlesTabs)).getSelectedTabPosition());
    }

    @Test
    public void aTappedTabReachesTheShopOnce() throws Exception {
        game.findViewById(R.id.store_view).performClick();
        GameStart.settle();
        IconsTabView tabs = shop().findViewById(R.id.titlesTabs);
        List<Integer> reached = new ArrayList<>();
        tabs.setDelegate(reached::add);

        tabs.getTabAt(2).select();
        assertEquals(List.of(2), reached);
    }

    @Test
    public void rewardedAdsInTheShopPayTheAdRewardSum() throws Exception {
        game.findViewById(R.id.store_view).performClick();
        GameStart.settle();
        ShopActivity shop = shop();
        double reward = engine.adRewardSum(shop);
        double before = money();

        item(shop, R.id.adsOfferRecycle, 0).performClick();
        GameStart.settle();
        assertEquals(before + reward, money(), 0.01);

        // the mega bonus, once the next ad has loaded: a choice of prizes, the money one pays three times the sum
        GameStart.settle();
        item(shop, R.id.adsOfferRecycle, 2).performClick();
        GameStart.settle();
        DialogFragment donate = dialog(shop, "dialog_donate_for_ad");
        donate.getView().findViewById(R.id.card3).performClick();
        donate.getView().findViewById(R.id.acceptButton).performClick();
        GameStart.settle();
        assertEquals(before + reward + 3 * (int) reward, money(), 0.01);

        // once the dialog has closed and the next ad has loaded, the status bar's free-money ad pays too
        GameStart.settle();
        shop.findViewById(R.id.toolbarAdsButton).performClick();
        GameStart.settle();
        assertEquals(before + 2 * reward + 3 * (int) reward, money(), 0.01);
    }

    @Test
    public void starterPackPopsUpAtTheMonthAndFromTheOffersAndBuyingAnswersUnpaid() throws Exception {
        DialogFragment starter = workUntilPackPopsUp("dialog_starter_pack", "job_stat_modifier_1_1");
        assertTrue(text(starter, R.id.get_text).endsWith(FormatHelper.money(35000.0)));
        assertTrue(text(starter, R.id.salary_text_right).endsWith("30 min"));
        // what the pack grants is what the dialog lists
        List<String> granted = new ArrayList<>();
        for (Product product : BoosterPacksManager.getSharedManager(game).packByType(PackType.STARTER_PACK).getRelatedProducts()) {
            granted.add(product.getProductId());
        }
        assertEquals(List.of(PurchaseManagerWrapper.money35K(game).getProductId(),
                PurchaseManagerWrapper.salaryIncrease(game).getProductId(),
                PurchaseManagerWrapper.lifeElixir(game).getProductId()), granted);

        double before = money();
        starter.getDialog().findViewById(R.id.new_price_text).performClick();
        GameStart.settle();
        assertBuyingAnswersUnpaid(game, before);
        dialog(game, "dialog_alert").dismiss();

        // the offer stays in the status bar's carousel, with its time left
        tapOffer(0);
        starter = dialog(game, "dialog_starter_pack");
        assertEquals(View.VISIBLE, starter.getDialog().findViewById(R.id.offer_time).getVisibility());
    }

    @Test
    public void upgradePackFromTheOffersShowsItsSectionsAndBuyingAnswersUnpaid() throws Exception {
        workUntilPackPopsUp("dialog_upgrade_pack", "job_stat_modifier_1_1", "job_stat_modifier_1_3").dismiss();
        GameStart.settle();

        // the starter pack popped up first and comes first
        tapOffer(1);
        DialogFragment upgrade = dialog(game, "dialog_upgrade_pack");
        // the job and the clothes the pack gives
        assertEquals(2, ((ViewGroup) upgrade.getDialog().findViewById(R.id.content_layout)).getChildCount());
        assertEquals(View.VISIBLE, upgrade.getDialog().findViewById(R.id.offer_time).getVisibility());

        double before = money();
        upgrade.getDialog().findViewById(R.id.new_price_text).performClick();
        GameStart.settle();
        assertBuyingAnswersUnpaid(game, before);
        // the pack's job is not given
        assertEquals("job_stat_modifier_1_1", engine.getSession().getStat("job_stat").getExperience().getIdentifier());
    }

    @Test
    public void dailyOfferShowsItsProductAndTimeLeft() throws Exception {
        Product offer = PurchaseManager.getSharedManager(game).getDailyOfferProduct();
        tapOffer(0);
        DialogFragment dialog = dialog(game, "dialog_offer");
        assertEquals("-" + offer.getDailyOfferProduct(game).getDiscount() + "%", text(dialog, R.id.subtitle_text));
        assertEquals(AppCommon.moneyFormat(offer.getBonusValue()), text(dialog, R.id.offer_text));
        assertTrue(text(dialog, R.id.time_text).matches(".*\\d+ min \\d+ sec"));
    }
}
