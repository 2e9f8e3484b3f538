/*
 * Drives the FastPay activity under Robolectric against the server from StubServer.start.
 * FastPayServer answers FastPay's pages and records each request, so tests can count calls by
 * path. Each test starts FastPay with a signed parameter string, then runs the main looper with
 * waitFor until the activity finishes, a view appears or a dialog shows, clicking views and dialog
 * buttons in between. The tests cover bound-card payment, new-card binding, input checks, the back
 * key, key reuse across payments, missing parameters and the protocol page.
 */
package com.lanmevia.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static example.Looping.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lanmevia.sdk.activity.res2jar.Id_List;

import com.lanmevia.sdk.activity.utils.KeyStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FastPayServer;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FastPayTest {
    /**
     * Replaced inside keysAreKeptForTheNextPayAndDroppedWhenTheServerLostThem, so stopServer
     * always stops whichever instance is running at the end.
     */
    private StubServer server;
    /**
     * Tests add to its bindIds before starting a pay and read its smsCode after asking for a code.
     */
    private FastPayServer fastPay;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        fastPay = FastPayServer.register(server);
        // KeyStore is a shared singleton. Clearing it keeps a key sequence from an earlier test
        // out of this one, and the signkey counts asserted below depend on that.
        KeyStore.getInstance().clear();
    }

    @After
    public void stopServer() throws Exception {
        // Only tests whose pay reached fastpay/logout wait here; the others stop the server at
        // once.
        if (!server.requests("fastpay/logout").isEmpty()) {
            waitFor(() -> FastPay.appKey.isEmpty()); // the session end's reply is handled in this test
        }
        server.stop();
    }

    /** Starts FastPay with the extras a pay handler puts. */
    static ActivityController<FastPay> startFastPay(String bindId, String orderId) {
        // Every call uses cpid 1001, user 1000073, amount 600 and description gold; only the bind
        // id and order id vary.
        FastPayRequest request = new FastPayRequest();
        request.addParam("cpid", 1001);
        request.addParam("userid", "1000073");
        request.addParam("amount", 600);
        request.addParam("waresdesc", "gold");
        request.addParam("bindid", bindId);
        request.addParam("cporderid", orderId);
        request.addParam("notifyurl", "");
        request.addParam("cpprivate", "");
        request.addParam("sign", "");
        // The request's parameter string, built with the key text cpkey, goes in the mparamurl
        // extra. missingOrderParamsEndWithAnError leaves that extra out.
        Intent intent = new Intent().putExtra("bindid", bindId)
                .putExtra("mparamurl", request.genSignedUrlParamString("cpkey"));
        // setup runs the activity through create, start, resume and visible before the controller
        // is returned; callers call get to reach the Activity.
        return Robolectric.buildActivity(FastPay.class, intent).setup();
    }

    @Test
    public void boundCardPaysAndReturnsTheSignValue() throws Exception {
        // BC7 is registered with the server before the start.
        // anUnboundCardIdAndAWrongCardNumberAreRefusedWithTheServersMessage shows what happens to
        // an id that is not registered.
        fastPay.bindIds.add("BC7");
        final Activity activity = startFastPay("BC7", "order-42").get();
        waitFor(() -> activity.isFinishing());

        // A completed pay still reports RESULT_CANCELED; the outcome travels in the signvalue
        // extra.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        String signValue = shadowOf(activity).getResultIntent().getStringExtra("signvalue");
        // signValue is the failure message, so a failed check prints the whole string. It must
        // contain startFastPay's order id and amount and end with result=0.
        assertTrue(signValue, signValue.contains("cporderid=order-42&amount=600") && signValue.endsWith("result=0"));
        // Each page must be requested exactly once. The loop checks counts only, not the order of
        // the requests.
        for (String page : new String[] { "signkey", "update", "paramlist", "sign" }) {
            assertEquals(page, 1, server.requests("fastpay/" + page).size());
        }
        // startServer cleared KeyStore, so a key sequence of 1 or more shows this pay stored a new
        // one.
        assertTrue(KeyStore.getInstance().getKeySeq() >= 1);
        // The pay also leaves verifyphone=true in PrefsStore.
        assertEquals("true", new com.lanmevia.sdk.activity.utils.PrefsStore(activity).getString("verifyphone", ""));
    }

    /** Opens the card page of a new bind (no bind id). */
    private static Activity cardPage() throws Exception {
        final Activity activity = startFastPay("", "order-5").get();
        // The card form exists only after the start-up replies are handled, so the looper runs
        // until cardno can be found.
        waitFor(() -> activity.findViewById(Id_List.cardno) != null);
        return activity;
    }

    private static void pick(Activity activity, int pickerId, int item) {
        // The picker's click must open an AlertDialog list; clickOnItem takes a zero-based index
        // into that list.
        activity.findViewById(pickerId).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Types the card number and the phone, and asks for the SMS code. */
    private void typeCard(Activity activity, String cardNo) throws Exception {
        ((EditText) activity.findViewById(Id_List.cardno)).setText(cardNo);
        ((EditText) activity.findViewById(Id_List.phone)).setText("13800138000");
        // completeCardPage reads fastPay.smsCode only after this toast has shown.
        activity.findViewById(Id_List.getcode).performClick();
        waitFor(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the SMS code the server sent, an expiry (03/28) and the CVV2 709 on its keyboard. */
    private void completeCardPage(Activity activity) {
        ((EditText) activity.findViewById(Id_List.code)).setText(fastPay.smsCode);
        // newCardIsBoundThroughTheCardPage finds month item 2 and year item 3 as expire=0328.
        pick(activity, Id_List.month, 2);
        pick(activity, Id_List.year, 3);
        // Clicking cvv2 opens a PopupWindow keyboard, and the digits are entered by clicking its
        // buttons.
        activity.findViewById(Id_List.cvv2).performClick();
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (String digit : new String[] { "7", "0", "9" }) {
            // For each digit, every id from 0x7f080000 to 0x7f08000a is tried and the button
            // labelled with that digit is clicked. The test therefore does not depend on which id
            // holds which digit. Ids without a view are skipped by the null check.
            for (int id = 0x7f080000; id <= 0x7f08000a; id++) {
                Button key = (Button) keyboard.getContentView().findViewById(id);
                if (key != null && key.getText().toString().equals(digit)) {
                    key.performClick();
                }
            }
        }
        // Clicked once, after all three digits; the cvv2 field then reads 709.
        keyboard.getContentView().findViewById(0x7f08000d).performClick();
    }

    @Test
    public void newCardIsBoundThroughTheCardPage() throws Exception {
        final Activity activity = cardPage();
        // The number has 19 digits. The field shows them in groups of four, so 445 is the last
        // group.
        typeCard(activity, "6222020200112233445");
        assertEquals("6222 0202 0011 2233 445", ((EditText) activity.findViewById(Id_List.cardno)).getText().toString());
        // Straight after the code is sent, the button shows the countdown text and stays disabled.
        assertEquals("59秒后重新获取", ((Button) activity.findViewById(Id_List.getcode)).getText().toString());
        assertEquals(false, activity.findViewById(Id_List.getcode).isEnabled());
        completeCardPage(activity);
        assertEquals("709", ((EditText) activity.findViewById(Id_List.cvv2)).getText().toString());

        activity.findViewById(Id_List.sumbit).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        String cardInfo = shadowOf(activity).getResultIntent().getStringExtra("BindCardInfo");
        // BindCardInfo is split on & and read by fixed position. Item 2 is lastno=3445, the last
        // four digits typed. Item 4 is expire=0328, from the two picks.
        String[] parts = cardInfo.split("&");
        assertEquals("lastno=3445", parts[2]);
        assertEquals("expire=0328", parts[4]);
    }

    /** The message of the dialog shown last, "" before one shows. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The null checks let waitFor conditions call this on every pass of the looper without
        // throwing.
        View text = dialog == null ? null : dialog.findViewById(Id_List.dlg_tv);
        return text == null ? "" : ((android.widget.TextView) text).getText().toString();
    }

    @Test
    public void anUnboundCardIdAndAWrongCardNumberAreRefusedWithTheServersMessage() throws Exception {
        // BC-3301 is never added to fastPay.bindIds, so the pay stops at a dialog instead of
        // finishing.
        final Activity activity = startFastPay("BC-3301", "order-6").get();
        waitFor(() -> dialogText().equals("该卡未绑定，请绑定新卡"));
        // Pressing sure on that dialog leads to the card form, which typeCard needs.
        ShadowDialog.getLatestDialog().findViewById(Id_List.dlg_sure).performClick();
        // The short number 6222 is submitted with an otherwise complete page. The test waits for
        // the refusal dialog, and the activity must stay open.
        typeCard(activity, "6222");
        completeCardPage(activity);
        activity.findViewById(Id_List.sumbit).performClick();
        waitFor(() -> dialogText().equals("银行卡号错误"));
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void badPhoneOrWrongSmsCodeKeepsTheCardPage() throws Exception {
        final Activity activity = cardPage();
        EditText phone = (EditText) activity.findViewById(Id_List.phone);
        // A phone starting with 2 is refused by the click itself, with no looper run, and the
        // field is cleared.
        phone.setText("23800138000");
        activity.findViewById(Id_List.getcode).performClick();
        assertEquals("手机号须以1开头", ShadowToast.getTextOfLatestToast());
        assertEquals("", phone.getText().toString());
        phone.setText("13800138000");
        activity.findViewById(Id_List.getcode).performClick();
        waitFor(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(Id_List.code)).setText(fastPay.smsCode.equals("0000") ? "1111" : "0000");
        activity.findViewById(Id_List.sumbit).performClick();
        // idle runs the queued main-looper tasks so the check's toast is posted before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        // No bindcard request was made, so the wrong code stopped the bind before it reached the
        // server.
        assertEquals(0, server.requests("fastpay/bindcard").size());
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void backKeyAsksAndCancelsThePayment() throws Exception {
        final Activity activity = cardPage();
        // The back key opens a confirm dialog, and its sure button ends the activity with result
        // code 99.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(Id_List.dlg_sure).performClick();
        assertEquals(99, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keysAreKeptForTheNextPayAndDroppedWhenTheServerLostThem() throws Exception {
        fastPay.bindIds.add("BC7");
        final Activity first = startFastPay("BC7", "order-1").get();
        // The first pay must finish and clear FastPay.appKey before the second one starts.
        waitFor(() -> first.isFinishing() && FastPay.appKey.isEmpty());
        final Activity second = startFastPay("BC7", "order-2").get();
        waitFor(() -> second.isFinishing());
        // One signkey request but two update requests: the second pay used the key from the first,
        // because KeyStore was cleared only in startServer.
        assertEquals(1, server.requests("fastpay/signkey").size());
        assertEquals(2, server.requests("fastpay/update").size());

        // A new server holds none of the old keys. Assigning the field means stopServer stops this
        // server, not the one just stopped.
        server.stop();
        server = StubServer.start();
        FastPayServer.register(server).bindIds.add("BC7");
        // Only the key sequence matters for this pay, so its controller is not kept. A keySeq of
        // -1 shows the client dropped its stored key.
        startFastPay("BC7", "order-3");
        waitFor(() -> KeyStore.getInstance().getKeySeq() == -1);
        // That pay made neither a key exchange nor a sign request.
        assertEquals(0, server.requests("fastpay/signkey").size());
        assertEquals(0, server.requests("fastpay/sign").size());
        final Activity again = startFastPay("BC7", "order-4").get();
        waitFor(() -> again.isFinishing());
        // The following pay starts over with a key exchange: one signkey request on the new
        // server.
        assertEquals(1, server.requests("fastpay/signkey").size());
    }

    @Test
    public void missingOrderParamsEndWithAnError() throws Exception {
        // With no mparamurl extra, the error dialog is already showing when setup returns, before
        // any looper run.
        Activity activity = Robolectric.buildActivity(FastPay.class, new Intent().putExtra("bindid", "BC7")).setup().get();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("支付参数错误", ((android.widget.TextView) tip.findViewById(Id_List.dlg_tv)).getText().toString());
        tip.findViewById(Id_List.dlg_sure).performClick();
        // Closing that dialog reports RESULT_OK, unlike the pay results above, and no request
        // reaches the server.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(0, server.requests().size());
    }

    @Test
    public void protocolBoxPageAndBankListOfTheCardPage() throws Exception {
        final Activity activity = cardPage();
        // One click unticks the box, so submitting straight away is refused with a toast.
        activity.findViewById(Id_List.protocol_check).performClick();
        activity.findViewById(Id_List.sumbit).performClick();
        assertEquals("请先阅读并同意支付协议", ShadowToast.getTextOfLatestToast());

        activity.findViewById(Id_List.ButtonBankMore).performClick();
        // The bank list opens in a dialog, and item 1 of its adapter is the expected bank name.
        android.widget.ListView banks = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(Id_List.BankListView);
        assertEquals("建设银行", banks.getAdapter().getItem(1));

        activity.findViewById(Id_List.protocol_tv).performClick();
        // The protocol page opens inside the static CardInfoForm.bankFrame and loads
        // fastpay/protocol from this server.
        assertEquals(View.VISIBLE, CardInfoForm.bankFrame.getVisibility());
        assertEquals(server.baseUrl() + "fastpay/protocol", shadowOf(CardInfoForm.webView).getLastLoadedUrl());
        // Back closes the frame first and leaves the activity open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, CardInfoForm.bankFrame.getVisibility());
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void protocolPageThatDoesNotLoadInTimeIsClosed() throws Exception {
        final Activity activity = cardPage();
        View protocol = activity.findViewById(Id_List.protocol_tv);
        ((WebViewLoader) shadowOf(protocol).getOnClickListener()).form.timeoutMillis = 50;
        protocol.performClick();
        // The test fires onPageStarted itself and never a finish callback, so the 50 ms run out.
        shadowOf(CardInfoForm.webView).getWebViewClient().onPageStarted(CardInfoForm.webView, "", null);
        // The timeout's dialog is a TransparentDialog; waiting on that type passes over any dialog
        // shown earlier.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.lanmevia.sdk.activity.dialog.TransparentDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("网络连接失败，请稍后重试", ((android.widget.TextView) tip.findViewById(Id_List.dlg_tv)).getText().toString());
        tip.findViewById(Id_List.dlg_sure).performClick();
        // Pressing sure hides the frame and sets the static webView to null.
        assertEquals(View.GONE, CardInfoForm.bankFrame.getVisibility());
        assertEquals(null, CardInfoForm.webView);
    }
}
