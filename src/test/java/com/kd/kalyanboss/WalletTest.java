/*
 * Checks the wallet screens: balance and entries, wallet history filtered by dates, adding points
 * through a UPI payment page, and withdrawing. Before each test the top-up screen's static payment
 * flag is cleared and a player with 1000 points is made. Tests move from home with tap(), which
 * waits for the screen a view opens. The payment page hands its link to an outside app; Host keeps
 * that intent in external rather than starting it. Assertions read the screen through Host and the
 * store's player and wallet entries.
 */
package com.kd.kalyanboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.kd.kalyanboss.activity.ActMain;
import com.kd.kalyanboss.activity.ActTopupMoney;
import com.kd.kalyanboss.activity.ActWallet;
import com.kd.kalyanboss.activity.ActWalletHistory;
import com.kd.kalyanboss.activity.ActWebview;
import com.kd.kalyanboss.activity.ActWithdraw;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.LocalDate;
import java.time.LocalDateTime;

import stubserver.Store;

public class WalletTest extends AppTest {
    /**
     * Read after the app's requests to see the balance the server holds.
     */
    private Store.Player player;

    @Before
    public void rememberedPlayer() throws Exception {
        // The flag is static, so it is reset here rather than keeping the previous test's value.
        ActTopupMoney.isPaymentTried = false;
        player = player(1000);
    }

    @Test
    public void walletShowsBalanceAndLastMonthEntriesAndOpensItsScreens() throws Exception {
        ActWallet wallet = tap(home(), R.id.lay_wallet, ActWallet.class);
        awaitText("Opening balance");
        assertEquals("1000 point", text(wallet, R.id.point));
        // The opening balance entry carries the player's starting 1000.
        assertTrue(host.screen().contains("Bid Points: 1000"));
        assertEquals(player.id, server.received.get("get_wallet.php").get("userid"));

        wallet.findViewById(R.id.txt_wallethistory).performClick();
        await(ActWalletHistory.class);
        // Host.back finishes the history and resumes the wallet, so the same wallet is tapped
        // again.
        host.back();
        tap(wallet, R.id.lladdfund, ActTopupMoney.class);
        host.back();
        tap(wallet, R.id.llwithdraw, ActWithdraw.class);
    }

    @Test
    public void walletWithoutEntriesShowsNoData() throws Exception {
        // With the store's entries cleared, the wallet gets nothing to list.
        server.store.wallet.clear();
        tap(home(), R.id.lay_wallet, ActWallet.class);
        awaitText("No data found");
    }

    @Test
    public void addPointsPaysThroughUpiAndSendsTheDepositOnReturn() throws Exception {
        ActTopupMoney topup = tap(home(), R.id.lay_addfund, ActTopupMoney.class);
        ((EditText) topup.findViewById(R.id.amount)).setText("500");
        ShadowWebView web = payPage(topup);
        // The typed amount is added to the settings' upi_link as &am=500.
        assertEquals(server.store.settings.get("upi_link") + "&am=500", web.getLastLoadedUrl());
        // Called by hand with the loaded URL, as when the page navigates to its link.
        web.getWebViewClient().shouldOverrideUrlLoading(null, web.getLastLoadedUrl());
        await(ActTopupMoney.class);
        // The app hands that same link to an outside app as the intent's data; Host records it in
        // external.
        assertEquals(web.getLastLoadedUrl(), host.external.get(host.external.size() - 1).getData().toString());
        awaitText("Deposit of 500 points recorded, awaiting payment");
        assertEquals("500", server.received.get("addmoney.php").get("amount"));
        // The deposit is recorded but not credited: the balance stays 1000.
        assertEquals(1000, player.wallet);
    }

    @Test
    public void depositOutsideTheLoginLimitsIsRefused() throws Exception {
        ActTopupMoney topup = tap(home(), R.id.lay_addfund, ActTopupMoney.class);
        EditText amount = topup.findViewById(R.id.amount);
        amount.setText("99");
        topup.findViewById(R.id.btn_addmoney).performClick();
        // Deposits must lie between 100 and 50000; a refusal keeps the screen and sends nothing to
        // addmoney.php.
        awaitText("Amount cant be less than 100");
        amount.setText("50001");
        topup.findViewById(R.id.btn_addmoney).performClick();
        awaitText("Amount cant be greater than 50000");
        host.settle();
        assertTrue(host.top() instanceof ActTopupMoney);
        assertFalse(server.received.containsKey("addmoney.php"));
    }

    @Test
    public void withoutUpiAppNoDepositIsSent() throws Exception {
        ActTopupMoney topup = tap(home(), R.id.lay_addfund, ActTopupMoney.class);
        ((EditText) topup.findViewById(R.id.amount)).setText("500");
        ShadowWebView web = payPage(topup);
        // Starting an intent no activity resolves now fails, as on a device without any app for
        // the UPI link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        web.getWebViewClient().shouldOverrideUrlLoading(null, web.getLastLoadedUrl());
        await(ActTopupMoney.class);
        assertEquals("No Upi App", ShadowToast.getTextOfLatestToast());
        host.settle();
        assertFalse(server.received.containsKey("addmoney.php"));
    }

    @Test
    public void onlyADepositMarkedPaidIsCredited() throws Exception {
        // The 300 deposit stays unpaid; the 500 one is marked paid, so home shows 1000 + 500 =
        // 1500.
        server.store.deposit(player, 300);
        server.store.markPaid(server.store.deposit(player, 500));
        ActMain main = home();
        assertEquals("1500", text(main, R.id.wallet_amount));
        tap(main, R.id.lay_wallet, ActWallet.class);
        // The wallet labels the unpaid deposit "(unpaid)" and the paid one plain "Deposit".
        awaitText("Deposit (unpaid)\nBid Points: 300");
        assertTrue(host.screen().contains("Deposit\nBid Points: 500"));
    }

    @Test
    public void withdrawTakesThePointsFromTheWallet() throws Exception {
        ActWithdraw withdraw = tap(home(), R.id.lay_withdraw, ActWithdraw.class);
        ((EditText) withdraw.findViewById(R.id.amount)).setText("600");
        ((EditText) withdraw.findViewById(R.id.ed_upi_id)).setText("ravi@upi");
        withdraw.findViewById(R.id.btn_withdrawmoney).performClick();
        awaitText("Withdraw request of 600 points sent");
        // 1000 - 600 leaves 400, and the store's newest entry is -600 with the UPI id in its
        // description.
        assertEquals(400, player.wallet);
        Store.WalletEntry last = server.store.wallet.get(server.store.wallet.size() - 1);
        assertEquals(-600, last.points);
        assertEquals("Withdraw to ravi@upi", last.des);
    }

    @Test
    public void withdrawRefusesOutsideLimitsWithoutUpiIdAndOverTheBalance() throws Exception {
        ActWithdraw withdraw = tap(home(), R.id.lay_withdraw, ActWithdraw.class);
        EditText amount = withdraw.findViewById(R.id.amount);
        amount.setText("499");
        withdraw.findViewById(R.id.btn_withdrawmoney).performClick();
        // Withdrawals must lie between 500 and 25000, and a UPI id is needed; none of these
        // refusals reaches sendrequest.php.
        awaitText("Amount cant be less than 500");
        amount.setText("25001");
        withdraw.findViewById(R.id.btn_withdrawmoney).performClick();
        awaitText("Amount cant be greater than 25000");
        amount.setText("2000");
        withdraw.findViewById(R.id.btn_withdrawmoney).performClick();
        awaitText("Please enter UPI ID");
        host.settle();
        assertFalse(server.received.containsKey("sendrequest.php"));

        ((EditText) withdraw.findViewById(R.id.ed_upi_id)).setText("ravi@upi");
        withdraw.findViewById(R.id.btn_withdrawmoney).performClick();
        // 2000 is within the limits but over the 1000 balance, which stays as it was.
        awaitText("Insufficient balance");
        assertEquals(1000, player.wallet);
    }

    @Test
    public void walletHistoryShowsTheEntriesOfThePickedDates() throws Exception {
        // The bonus is credited with the store's clock 40 days back, so it falls outside what the
        // history shows by default.
        server.store.setNow(LocalDateTime.now().minusDays(40));
        server.store.credit(player, 200, "Old bonus", "bonus");
        server.store.setNow(null);
        ActWalletHistory history = tap(tap(home(), R.id.lay_wallet, ActWallet.class), R.id.txt_wallethistory, ActWalletHistory.class);
        awaitText("Opening balance");
        assertFalse(host.screen().contains("Old bonus"));

        // A from date 60 days back takes in the bonus, and the opening balance is still listed.
        pick(history, R.id.datePicker_from, LocalDate.now().minusDays(60));
        history.findViewById(R.id.filter_search).performClick();
        awaitText("Old bonus");
        assertTrue(host.screen().contains("Opening balance"));

        // Ending the range 50 days back leaves the 40-day-old bonus out, and the to date is sent
        // in ISO form.
        pick(history, R.id.datePicker_to, LocalDate.now().minusDays(50));
        history.findViewById(R.id.filter_search).performClick();
        awaitText("No data found");
        assertEquals(LocalDate.now().minusDays(50).toString(), server.received.get("get_wallet.php").get("todate"));
    }

    /** Taps the view and waits for the screen it opens. */
    private <T extends android.app.Activity> T tap(android.app.Activity on, int id, Class<T> opens) throws Exception {
        // Lets earlier screen changes finish first, so the view is tapped on the screen that is
        // showing.
        host.settle();
        on.findViewById(id).performClick();
        return await(opens);
    }

    /** Asks to add the typed points and returns the payment page that opens. */
    private ShadowWebView payPage(ActTopupMoney topup) throws Exception {
        // The add button opens the payment page; its WebView's shadow exposes the loaded URL and
        // the page's client.
        topup.findViewById(R.id.btn_addmoney).performClick();
        ActWebview page = await(ActWebview.class);
        return shadowOf((WebView) page.findViewById(R.id.webViewSuite));
    }

    private void pick(android.app.Activity on, int id, LocalDate date) throws Exception {
        on.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so the month value is lowered by one.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirms within 5 s of real time that the tapped view shows the picked date in ISO form.
        assertTrue(host.waitFor(() -> text(on, id).equals(date.toString()), 5000));
    }
}
