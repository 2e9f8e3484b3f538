/*
 * Routes one chosen price to a payment channel, picked by its payAccount value, through the static
 * startPayment. The call first stores shared state on the controller: chargeItem, amount,
 * lastPayType and payHelper, plus the static handlingFee. It then logs an event and switches on
 * the pay type. The Alipay, Tenpay and case 15 branches do their work only inside the
 * checkRechargeRate callback. The Alipay and Tenpay branches may first offer a client-or-web
 * ChoiceDialog, then run a handler whose result either goes into the static
 * PayResultPoller.prevOrderNo, opens a cancel dialog that polls or repays, or on an empty result
 * leads to checkLeadRegister or notifyPayResult. prevOrderNo is later read as the requestId of new
 * card and Tenpay orders.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paymentflow;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayInstallChecker;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayParams;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.gamecard.GameCardHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.huajian.HuaJianPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.ControllerMerchantHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.shenzhoufu.CardChargeView;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.tenpay.ControllerTenPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultPoller;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout.PayPageLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout.PayTipPageLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.CardTypePage;
import com.lenovo.pay.mobile.iapppaysecservice.ui.ChoiceDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SmsReceiveChecker;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.pay.mobile.protocol.request.PayOrder;
import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.stats.EventReporter;
import com.tenpay.android.service.TenpayServiceHelper;

/**
 * 支付分发
 *
 */
public final class PaymentDispatcher {
    /**
     * Shared by every payment; each call to startPayment overwrites it with the handling fee of
     * the chosen price (getChargeAmount).
     */
    public static int handlingFee = 0;

    /**
     * Prepares the pay context for the chosen price, records a tracking event, then starts the
     * payment flow for price.payAccount. Modes 3 and 12, and any mode with no case, do nothing past
     * the shared setup.
     */
    public static void startPayment(BasePage context, PayAccountOptions price, String params) {
        // payContext and context are read inside the anonymous callbacks below, so both must stay
        // effectively final. Reassigning either in this method would stop the code from compiling.
        PayController payContext = context.controller;
        // loadFeeTypes is called before getChargeAmount and getFeeAmount read the same controller.
        payContext.loadFeeTypes();
        // The static field holds the value for the latest price only, because each call to
        // startPayment replaces it.
        handlingFee = payContext.getChargeAmount(price);
        // chargeItem and amount must be set before the switch, because every branch reads
        // payContext.amount or context.controller.amount.
        payContext.chargeItem = price;
        // Every channel charges this amount. Alipay turns it into two-decimal text, while the
        // Tenpay and card orders copy it unchanged.
        payContext.amount = payContext.getFeeAmount(price);
        // The case 4 and 5 callback reads this local. Java lets that anonymous class capture it
        // only because it is assigned once.
        int paytype = price.payAccount;
        // lastPayType starts as the account type. The Alipay and Tenpay branches later replace it
        // with a channel value such as 1, 20, 9, 21, sumType1 or sumType9.
        payContext.lastPayType = price.payAccount;
        // A non-null params is sent as the event info under id 1204. Otherwise id 1302 carries
        // lastPayType as text, so a pay type of 9 is sent as "9".
        if (params != null) {
            EventReporter.getInstance(payContext.activity).addEventWithInfo(1204, params);
        } else {
            EventReporter.getInstance(payContext.activity).addEventWithInfo(1302, payContext.lastPayType + "");
        }
        // ext is passed only to the card views of cases 2 and 8. For a payAccountDesc of "X" it
        // reads "X支付".
        String ext = price.payAccountDesc + "支付";
        // payHelper is set once for every pay type, before any branch runs.
        payContext.payHelper = context;
        // paytype is captured before the switch and is never changed by it, even though the Alipay
        // and Tenpay callbacks overwrite lastPayType.
        switch (paytype) {
            case 1://支付宝
                // The Alipay work runs inside the callback given to checkRechargeRate with the same
                // price, not directly here.
                payContext.checkRechargeRate(new ChargeCallback() {
                    @Override
                    public final void onComplete() {
                        // A sumType1 of 21 makes the path depend on whether the Alipay client is
                        // installed. Any other sumType1 skips that check and pays through the
                        // channel given by sumType1 itself.
                        if (payContext.sumType1 == 21) {
                            // Without the client, a ChoiceDialog offers two options: the first
                            // pays with payState 1, the second with payState 20. With the client,
                            // payState 1 is used at once, with no dialog.
                            if (!(new AlipayInstallChecker(payContext.activity).isInstalled())) {//未安装支付宝客户端时让用户选择支付方式
                                // Html.fromHtml turns each label into a styled Spanned with a big
                                // title line and a small hint line, split by a br tag.
                                final Spanned clientText = Html.fromHtml("<font color=\"#cc6600\" ><big>支付宝客户端支付</big></font><br><font color=\"#cc6600\"><small>点击安装支付宝安全支付服务后支付</small></font>");
                                final Spanned webText = Html.fromHtml("<font color=\"#cc6600\" ><big>支付宝网页支付</big></font><br><font color=\"#cc6600\"><small>直接进入网页支付</small></font>");
                                (new ChoiceDialog(payContext.activity)).setTitle("选择支付方式").init().applyStyle().setFirstOption(clientText, new DialogAction() {
                                    @Override
                                    public final void onAction() {
                                        // The first option records lastPayType 1 and fixes
                                        // payState at 1, and the result callback below captures
                                        // that value.
                                        payContext.lastPayType = 1;
                                        final int payState = 1;
                                        // The params are filled when the option is tapped, not
                                        // when startPayment ran, so they read payContext.amount
                                        // and payOrders as they are at that moment.
                                        AlipayParams payParam = new AlipayParams();
                                        payParam.subject = payContext.payOrders.getSubject();
                                        payParam.body = payContext.payOrders.getBody();
                                        // totalFee turns hundredths into two-decimal text. For
                                        // example, 1234 gives 1234 / 100 = 12.34 and so "12.34",
                                        // while 5 gives "0.05".
                                        payParam.totalFee = String.format("%2.2f", (double) payContext.amount / 100);
                                        // extra joins the merchant id and the fee description with
                                        // no separator, so "M1" and "D" give "M1D".
                                        payParam.extra = payContext.payOrders.getMerchantId() + payContext.feeStrategy.getFeeDesc();
                                        Logger.debug("ext " + payParam.extra);
                                        // The amount, merchant id and fee description also go to
                                        // the handler as separate arguments, together with
                                        // payState. pay() starts the handler, and onPayFinished is
                                        // overridden to act on tradeId and message.
                                        new AliPayHandler(payContext, payParam, false, payContext.amount, payContext.payOrders.getMerchantId(), payContext.feeStrategy.getFeeDesc(), payState) {
                                            @Override
                                            public final void onPayFinished(String tradeId, String message) {
                                                // A result counts only when tradeId and message are
                                                // both non-empty. If either is null or empty, a
                                                // positive balance leads to checkLeadRegister, and a
                                                // zero or negative balance leads to notifyPayResult.
                                                if (!TextUtils.isEmpty(tradeId) && !TextUtils.isEmpty(message)) {
                                                    // payState is 1 in this option, so this test fails
                                                    // and a non-empty result takes the outer else.
                                                    if (payState == 20) {
                                                        if (!tradeId.endsWith("99998")) {
                                                            ConfirmDialog payFailedDialog = new ConfirmDialog(payContext.activity);
                                                            payFailedDialog.setMessage("亲，您已取消支付！").init().applyStyle().setPositiveButton("已完成支付", new DialogAction() {
                                                                @Override
                                                                public final void onAction() {
                                                                    PayResultPoller resultPoller = new PayResultPoller(payContext);
                                                                    resultPoller.queryPayResult(20, message, null);
                                                                }
                                                            }).setNegativeButton("重新支付", new DialogAction() {
                                                                @Override
                                                                public final void onAction() {
                                                                    payContext.repay();
                                                                    Logger.debug("alipay pay error, backGround pricing error!!");
                                                                }
                                                            }).show();
                                                        } else {
                                                            // prevOrderNo is static. The message stored here
                                                            // becomes the requestId of the next card or Tenpay
                                                            // order built in this class.
                                                            PayResultPoller.prevOrderNo = message;
                                                        }
                                                    } else {
                                                        PayResultPoller.prevOrderNo = message;
                                                    }
                                                } else {
                                                    // After an empty result, exactly one of
                                                    // checkLeadRegister or notifyPayResult runs, chosen
                                                    // by the balance held in UserInfoManager.
                                                    if (UserInfoManager.getInstance().balance > 0) {
                                                        payContext.checkLeadRegister();
                                                    } else {
                                                        payContext.notifyPayResult();
                                                    }
                                                }
                                            }
                                        }.pay();
                                    }
                                }).setSecondOption(webText, new DialogAction() {
                                    @Override
                                    public final void onAction() {
                                        // The web option records lastPayType 20 and payState 20,
                                        // so a non-empty result can reach the cancel dialog.
                                        payContext.lastPayType = 20;
                                        final int payState = 20;
                                        AlipayParams payParam = new AlipayParams();
                                        payParam.subject = payContext.payOrders.getSubject();
                                        payParam.body = payContext.payOrders.getBody();
                                        payParam.totalFee = String.format("%2.2f", (double) payContext.amount / 100);
                                        payParam.extra = payContext.payOrders.getMerchantId() + payContext.feeStrategy.getFeeDesc();
                                        Logger.debug("ext " + payParam.extra);
                                        new AliPayHandler(payContext, payParam, false, payContext.amount, payContext.payOrders.getMerchantId(), payContext.feeStrategy.getFeeDesc(), payState) {
                                            @Override
                                            public final void onPayFinished(String tradeId, String message) {
                                                if (!TextUtils.isEmpty(tradeId) && !TextUtils.isEmpty(message)) {
                                                    // Here payState is 20, so the tradeId suffix
                                                    // decides. A tradeId ending in "12345" shows the
                                                    // dialog, while one ending in "99998" only stores
                                                    // message in prevOrderNo.
                                                    if (payState == 20) {
                                                        if (!tradeId.endsWith("99998")) {
                                                            // The dialog waits for the user. "已完成支付" polls the
                                                            // result with type 20 and message as the order
                                                            // number, and "重新支付" starts payment again through
                                                            // repay.
                                                            ConfirmDialog payFailedDialog = new ConfirmDialog(payContext.activity);
                                                            payFailedDialog.setMessage("亲，您已取消支付！").init().applyStyle().setPositiveButton("已完成支付", new DialogAction() {
                                                                @Override
                                                                public final void onAction() {
                                                                    // A new PayResultPoller is made for each tap. The
                                                                    // third argument is null, whereas cases 4 and 5 pass
                                                                    // an SmsReceiveChecker there.
                                                                    PayResultPoller resultPoller = new PayResultPoller(payContext);
                                                                    resultPoller.queryPayResult(20, message, null);
                                                                }
                                                            }).setNegativeButton("重新支付", new DialogAction() {
                                                                @Override
                                                                public final void onAction() {
                                                                    // repay runs before the log call, so payment
                                                                    // restarts whether or not logging is enabled.
                                                                    payContext.repay();
                                                                    Logger.debug("alipay pay error, backGround pricing error!!");
                                                                }
                                                            }).show();
                                                        } else {
                                                            // With the "99998" ending no dialog appears, and
                                                            // message is kept only for later orders.
                                                            PayResultPoller.prevOrderNo = message;
                                                        }
                                                    } else {
                                                        PayResultPoller.prevOrderNo = message;
                                                    }
                                                } else {
                                                    // The empty-result rule here is the same as in the
                                                    // first option.
                                                    if (UserInfoManager.getInstance().balance > 0) {
                                                        payContext.checkLeadRegister();
                                                    } else {
                                                        payContext.notifyPayResult();
                                                    }
                                                }
                                            }
                                        }.pay();
                                    }
                                }).show();
                            } else {//已安装支付宝客户端
                                // With the client present no dialog appears, and lastPayType and
                                // payState are both 1, as in the first option.
                                payContext.lastPayType = 1;
                                final int payState = 1;
                                AlipayParams payParam = new AlipayParams();
                                payParam.subject = payContext.payOrders.getSubject();
                                payParam.body = payContext.payOrders.getBody();
                                // amount is read here, inside onComplete, after checkRechargeRate
                                // has called back.
                                payParam.totalFee = String.format("%2.2f", (double) payContext.amount / 100);
                                payParam.extra = payContext.payOrders.getMerchantId() + payContext.feeStrategy.getFeeDesc();
                                Logger.debug("ext " + payParam.extra);
                                new AliPayHandler(payContext, payParam, false, payContext.amount, payContext.payOrders.getMerchantId(), payContext.feeStrategy.getFeeDesc(), payState) {
                                    @Override
                                    public final void onPayFinished(String tradeId, String message) {
                                        // Both strings must be non-empty to count as a result, the
                                        // same rule as in the dialog options.
                                        if (!TextUtils.isEmpty(tradeId) && !TextUtils.isEmpty(message)) {
                                            // With payState fixed at 1 here, results are stored as
                                            // prevOrderNo and the dialog branch is not reached.
                                            if (payState == 20) {
                                                if (!tradeId.endsWith("99998")) {
                                                    ConfirmDialog payFailedDialog = new ConfirmDialog(payContext.activity);
                                                    payFailedDialog.setMessage("亲，您已取消支付！").init().applyStyle().setPositiveButton("已完成支付", new DialogAction() {
                                                        @Override
                                                        public final void onAction() {
                                                            PayResultPoller resultPoller = new PayResultPoller(payContext);
                                                            resultPoller.queryPayResult(20, message, null);
                                                        }
                                                    }).setNegativeButton("重新支付", new DialogAction() {
                                                        @Override
                                                        public final void onAction() {
                                                            payContext.repay();
                                                            Logger.debug("alipay pay error, backGround pricing error!!");
                                                        }
                                                    }).show();
                                                } else {
                                                    PayResultPoller.prevOrderNo = message;
                                                }
                                            } else {
                                                PayResultPoller.prevOrderNo = message;
                                            }
                                        } else {
                                            // An empty tradeId or message ends in
                                            // checkLeadRegister for a positive balance, and in
                                            // notifyPayResult otherwise.
                                            if (UserInfoManager.getInstance().balance > 0) {
                                                payContext.checkLeadRegister();
                                            } else {
                                                payContext.notifyPayResult();
                                            }
                                        }
                                    }
                                }.pay();
                            }
                        } else {
                            // lastPayType and payState both take the channel value. Only a
                            // channel of 20 leads to the cancel dialog below.
                            payContext.lastPayType = payContext.sumType1;
                            // For example, a sumType1 of 20 gives payState 20 and allows the
                            // dialog. A value such as 22 sends every non-empty result straight to
                            // prevOrderNo.
                            final int payState = payContext.sumType1;
                            AlipayParams payParam = new AlipayParams();
                            payParam.subject = payContext.payOrders.getSubject();
                            payParam.body = payContext.payOrders.getBody();
                            // The channel does not change the amount text: an amount of 990 still
                            // gives totalFee "9.90".
                            payParam.totalFee = String.format("%2.2f", (double) payContext.amount / 100);
                            payParam.extra = payContext.payOrders.getMerchantId() + payContext.feeStrategy.getFeeDesc();
                            Logger.debug("ext " + payParam.extra);
                            // Here the handler receives the channel value as payState, unlike the
                            // fixed 1 or 20 in the other branches.
                            new AliPayHandler(payContext, payParam, false, payContext.amount, payContext.payOrders.getMerchantId(), payContext.feeStrategy.getFeeDesc(), payState) {
                                @Override
                                public final void onPayFinished(String tradeId, String message) {
                                    if (!TextUtils.isEmpty(tradeId) && !TextUtils.isEmpty(message)) {
                                        if (payState == 20) {
                                            // This suffix test is reached only when sumType1 was
                                            // 20.
                                            if (!tradeId.endsWith("99998")) {
                                                ConfirmDialog payFailedDialog = new ConfirmDialog(payContext.activity);
                                                payFailedDialog.setMessage("亲，您已取消支付！").init().applyStyle().setPositiveButton("已完成支付", new DialogAction() {
                                                    @Override
                                                    public final void onAction() {
                                                        // The poll type is the constant 20, which equals
                                                        // payState whenever this code runs.
                                                        PayResultPoller resultPoller = new PayResultPoller(payContext);
                                                        resultPoller.queryPayResult(20, message, null);
                                                    }
                                                }).setNegativeButton("重新支付", new DialogAction() {
                                                    @Override
                                                    public final void onAction() {
                                                        payContext.repay();
                                                        Logger.debug("alipay pay error, backGround pricing error!!");
                                                    }
                                                }).show();
                                            } else {
                                                PayResultPoller.prevOrderNo = message;
                                            }
                                        } else {
                                            PayResultPoller.prevOrderNo = message;
                                        }
                                    } else {
                                        // An empty result is handled by the balance check,
                                        // whatever the channel value.
                                        if (UserInfoManager.getInstance().balance > 0) {
                                            payContext.checkLeadRegister();
                                        } else {
                                            payContext.notifyPayResult();
                                        }
                                    }
                                }
                            }.pay();
                        }
                    }
                }, price);
                break;
            // Card charge. The current holder is pushed onto pageStack before holder is replaced
            // by the new view's holder, so the earlier page stays on the stack.
            case 2:
                context.pageStack.push(context.holder);
                PayOrder order = new PayOrder();
                order.type = 2;
                // requestId takes whatever an earlier result left in the static
                // PayResultPoller.prevOrderNo.
                order.requestId = PayResultPoller.prevOrderNo;
                // amount and feeAmount both take the controller amount set by getFeeAmount above.
                // Case 8 sets only amount.
                order.amount = context.controller.amount;
                order.feeAmount = context.controller.amount;
                order.feeDesc = payContext.feeStrategy.getFeeDesc();
                order.merchantId = payContext.payOrders.getMerchantId();
                CardChargeView view = null;
                // PayConfig.useNewLayout picks the page passed to CardChargeView: CardTypePage
                // when true, PayTipPageLayout when false.
                if (PayConfig.useNewLayout) {
                    view = new CardChargeView(context, ext, price, order, CardTypePage.createCardTypePage(context.controller.activity));
                } else {
                    view = new CardChargeView(context, ext, price, order, PayTipPageLayout.createPayTipPage(context.controller.activity));
                }
                // buildLayout runs before the view's holder is copied into context on the next
                // statement.
                view.buildLayout();

                context.holder = view.holder;
                break;
            case 3:
                break;
            // Cases 4 and 5 share one handler. paytype goes to HuaJianPayHandler as an argument
            // and is also captured by onPayResult to choose the fail-info checker.
            case 4:
            case 5:
                HuaJianPayHandler plugin = new HuaJianPayHandler(payContext, context.container, price, context.controller.amount, paytype, payContext.feeStrategy.getFeeDesc()) {
                    @Override
                    public final void onPayResult(String orderNo, String resultCode) {
                        SmsReceiveChecker smsReceiveChecker;
                        // A paytype of 4 takes its checker from getUnicomFailInfo, and 5 takes it
                        // from getTelecomFailInfo.
                        if (paytype == 4) {
                            smsReceiveChecker = PayConfigHelper.getInstance(payContext.activity).getUnicomFailInfo(payContext.activity);
                        } else {
                            smsReceiveChecker = PayConfigHelper.getInstance(payContext.activity).getTelecomFailInfo(payContext.activity);
                        }
                        // A new poller is made for each result.
                        PayResultPoller resultPoller = new PayResultPoller(payContext);
                        // 结果码须为数字，否则抛出异常
                        Integer.parseInt(resultCode);
                        // The poll receives the original paytype, 4 or 5, together with orderNo
                        // and the chosen checker.
                        resultPoller.queryPayResult(paytype, orderNo, smsReceiveChecker);
                    }
                };
                Logger.debug("base " + context);
                // flowController is set to the current page before startPay is called.
                plugin.flowController = context;
                plugin.startPay();
                break;
            case 7:
                payContext.payHelper = context;
                // Case 7 builds no order here and hands off to showBalanceConfirm with true.
                payContext.showBalanceConfirm(true);
                break;

            case 8:
                // Unlike case 2, this order is built before the holder is pushed and carries no
                // feeAmount. requestId again comes from prevOrderNo.
                PayOrder payOrder = new PayOrder();
                payOrder.type = 8;
                payOrder.requestId = PayResultPoller.prevOrderNo;
                payOrder.amount = context.controller.amount;
                payOrder.feeDesc = payContext.feeStrategy.getFeeDesc();
                payOrder.merchantId = payContext.payOrders.getMerchantId();
                // The current holder is saved on pageStack before it is replaced by the game card
                // view's holder.
                context.pageStack.push(context.holder);
                GameCardHandler ppDianKaView = null;
                // useNewLayout chooses CardTypePage when true and PayPageLayout.createPayPage when
                // false.
                if (PayConfig.useNewLayout) {
                    ppDianKaView = new GameCardHandler(context, ext, price, payOrder, CardTypePage.createCardTypePage(payContext.activity));
                } else {
                    ppDianKaView = new GameCardHandler(context, ext, price, payOrder, PayPageLayout.createPayPage(payContext.activity));
                }
                ppDianKaView.buildLayout();
                // holder is copied from the view only after buildLayout has run.
                context.holder = ppDianKaView.holder;
                break;
            case 9: //财付通
                // Tenpay work also runs inside the callback given to checkRechargeRate.
                payContext.checkRechargeRate(new ChargeCallback() {
                    @Override
                    public final void onComplete() {
                        // A sumType9 of 30 leads to the Tenpay service install check. Any other
                        // value pays through that value directly.
                        if (payContext.sumType9 == 30) {
                            TenpayServiceHelper helper = new TenpayServiceHelper(payContext.activity);
                            // Without the service, the ChoiceDialog offers option one with type 9
                            // and option two with type 21. With the service installed, type 9 is
                            // used at once.
                            if (!helper.isTenpayServiceInstalled()) {//未安装财付通服务时让用户选择支付方式
                                final Spanned clientText = Html.fromHtml("<font color=\"#cc6600\" ><big>财付通客户端支付</big></font><br><font color=\"#cc6600\"><small>点击安装财付通安全支付服务后支付</small></font>");
                                final Spanned webText = Html.fromHtml("<font color=\"#cc6600\" ><big>财付通网页支付</big></font><br><font color=\"#cc6600\"><small>直接进入网页支付</small></font>");
                                (new ChoiceDialog(payContext.activity)).setTitle("选择支付方式").init().applyStyle().setFirstOption(clientText, new DialogAction() {
                                    @Override
                                    public final void onAction() {
                                        // The first option records lastPayType 9 and fixes
                                        // payState at 9.
                                        payContext.lastPayType = 9;
                                        final int payState = 9;
                                        // The request is built when the option is tapped, so
                                        // requestId takes prevOrderNo as it is at that moment.
                                        PayRequest order = new PayRequest();
                                        order.amount = payContext.amount;
                                        order.requestId = PayResultPoller.prevOrderNo;
                                        // desc joins descHead and descTail with one space, so "A"
                                        // and "B" give "A B".
                                        order.desc = payContext.payOrders.descHead + " " + payContext.payOrders.descTail;
                                        order.feeDesc = payContext.feeStrategy.getFeeDesc();
                                        order.merchantId = payContext.payOrders.getMerchantId();
                                        order.type = 9;
                                        // startPay begins the handler, and onResult is overridden
                                        // to act on tradeId and message.
                                        new ControllerTenPayHandler(payContext, order) {
                                            @Override
                                            public final void onResult(String tradeId, String message) {
                                                if (!TextUtils.isEmpty(tradeId) && !TextUtils.isEmpty(message)) {
                                                    // payState is 9 here, so a non-empty result is
                                                    // stored in prevOrderNo and logged, and the dialog
                                                    // is not shown.
                                                    if (payState == 21) {
                                                        ConfirmDialog payFailedDialog = new ConfirmDialog(payContext.activity);
                                                        payFailedDialog.setMessage("亲，您已取消支付！").init().applyStyle().setPositiveButton("已完成支付", new DialogAction() {
                                                            @Override
                                                            public final void onAction() {
                                                                PayResultPoller resultPoller = new PayResultPoller(payContext);
                                                                resultPoller.queryPayResult(21, message, null);
                                                            }
                                                        }).setNegativeButton("重新支付", new DialogAction() {
                                                            @Override
                                                            public final void onAction() {
                                                                payContext.repay();
                                                                Logger.debug("tenPay pay fail");
                                                            }
                                                        }).show();
                                                    } else {
                                                        PayResultPoller.prevOrderNo = message;
                                                        Logger.debug("tenPay pay fail");
                                                    }
                                                } else {
                                                    // An empty tradeId or message leads to
                                                    // checkLeadRegister for a positive balance, and to
                                                    // notifyPayResult otherwise.
                                                    if (UserInfoManager.getInstance().balance > 0) {
                                                        payContext.checkLeadRegister();
                                                    } else {
                                                        payContext.notifyPayResult();
                                                    }
                                                }
                                            }
                                        }.startPay();
                                    }
                                }).setSecondOption(webText, new DialogAction() {
                                    @Override
                                    public final void onAction() {
                                        // The web option records lastPayType 21, and payState and
                                        // order.type are both 21.
                                        payContext.lastPayType = 21;
                                        final int payState = 21;
                                        PayRequest order = new PayRequest();
                                        order.amount = payContext.amount;
                                        order.requestId = PayResultPoller.prevOrderNo;
                                        order.desc = payContext.payOrders.descHead + " " + payContext.payOrders.descTail;
                                        order.feeDesc = payContext.feeStrategy.getFeeDesc();
                                        order.merchantId = payContext.payOrders.getMerchantId();
                                        order.type = 21;
                                        new ControllerTenPayHandler(payContext, order) {
                                            @Override
                                            public final void onResult(String tradeId, String message) {
                                                if (!TextUtils.isEmpty(tradeId) && !TextUtils.isEmpty(message)) {
                                                    // With payState 21, every non-empty result shows the
                                                    // cancel dialog. Unlike the Alipay branches, no
                                                    // tradeId suffix is tested.
                                                    if (payState == 21) {
                                                        ConfirmDialog payFailedDialog = new ConfirmDialog(payContext.activity);
                                                        payFailedDialog.setMessage("亲，您已取消支付！").init().applyStyle().setPositiveButton("已完成支付", new DialogAction() {
                                                            @Override
                                                            public final void onAction() {
                                                                PayResultPoller resultPoller = new PayResultPoller(payContext);
                                                                // "已完成支付" polls with type 21 and message as the
                                                                // order number, and "重新支付" calls repay.
                                                                resultPoller.queryPayResult(21, message, null);
                                                            }
                                                        }).setNegativeButton("重新支付", new DialogAction() {
                                                            @Override
                                                            public final void onAction() {
                                                                payContext.repay();
                                                                Logger.debug("tenPay pay fail");
                                                            }
                                                        }).show();
                                                    } else {
                                                        PayResultPoller.prevOrderNo = message;
                                                        Logger.debug("tenPay pay fail");
                                                    }
                                                } else {
                                                    if (UserInfoManager.getInstance().balance > 0) {
                                                        payContext.checkLeadRegister();
                                                    } else {
                                                        payContext.notifyPayResult();
                                                    }
                                                }
                                            }
                                        }.startPay();
                                    }

                                }).show();
                            } else {//已安装财付通服务
                                // With the service installed there is no dialog, and the request
                                // is built with type 9 as in the first option.
                                payContext.lastPayType = 9;
                                final int payState = 9;
                                PayRequest order = new PayRequest();
                                order.amount = payContext.amount;
                                order.requestId = PayResultPoller.prevOrderNo;
                                order.desc = payContext.payOrders.descHead + " " + payContext.payOrders.descTail;
                                order.feeDesc = payContext.feeStrategy.getFeeDesc();
                                order.merchantId = payContext.payOrders.getMerchantId();
                                order.type = 9;
                                new ControllerTenPayHandler(payContext, order) {
                                    @Override
                                    public final void onResult(String tradeId, String message) {
                                        if (!TextUtils.isEmpty(tradeId) && !TextUtils.isEmpty(message)) {
                                            // Fixed at 9, payState never equals 21 here, so
                                            // non-empty results go to prevOrderNo.
                                            if (payState == 21) {
                                                ConfirmDialog payFailedDialog = new ConfirmDialog(payContext.activity);
                                                payFailedDialog.setMessage("亲，您已取消支付！").init().applyStyle().setPositiveButton("已完成支付", new DialogAction() {
                                                    @Override
                                                    public final void onAction() {
                                                        PayResultPoller resultPoller = new PayResultPoller(payContext);
                                                        resultPoller.queryPayResult(21, message, null);
                                                    }
                                                }).setNegativeButton("重新支付", new DialogAction() {
                                                    @Override
                                                    public final void onAction() {
                                                        payContext.repay();
                                                        Logger.debug("tenPay pay fail");
                                                    }
                                                }).show();
                                            } else {
                                                PayResultPoller.prevOrderNo = message;
                                                Logger.debug("tenPay pay fail");
                                            }
                                        } else {
                                            if (UserInfoManager.getInstance().balance > 0) {
                                                payContext.checkLeadRegister();
                                            } else {
                                                payContext.notifyPayResult();
                                            }
                                        }
                                    }
                                }.startPay();
                            }
                        } else {
                            // lastPayType, payState and order.type all take the sumType9 value.
                            payContext.lastPayType = payContext.sumType9;
                            final int payState = payContext.sumType9;
                            PayRequest order = new PayRequest();
                            order.amount = payContext.amount;
                            order.requestId = PayResultPoller.prevOrderNo;
                            order.desc = payContext.payOrders.descHead + " " + payContext.payOrders.descTail;
                            order.feeDesc = payContext.feeStrategy.getFeeDesc();
                            order.merchantId = payContext.payOrders.getMerchantId();
                            // order.type follows the channel value, whereas the other branches set
                            // 9 or 21.
                            order.type = payContext.sumType9;
                            new ControllerTenPayHandler(payContext, order) {
                                @Override
                                public final void onResult(String tradeId, String message) {
                                    if (!TextUtils.isEmpty(tradeId) && !TextUtils.isEmpty(message)) {
                                        // For example, a sumType9 of 21 shows the dialog on a
                                        // non-empty result, while a value such as 22 only stores
                                        // message in prevOrderNo.
                                        if (payState == 21) {
                                            ConfirmDialog payFailedDialog = new ConfirmDialog(payContext.activity);
                                            payFailedDialog.setMessage("亲，您已取消支付！").init().applyStyle().setPositiveButton("已完成支付", new DialogAction() {
                                                @Override
                                                public final void onAction() {
                                                    PayResultPoller resultPoller = new PayResultPoller(payContext);
                                                    resultPoller.queryPayResult(21, message, null);
                                                }
                                            }).setNegativeButton("重新支付", new DialogAction() {
                                                @Override
                                                public final void onAction() {
                                                    payContext.repay();
                                                    Logger.debug("tenPay pay fail");
                                                }
                                            }).show();
                                        } else {
                                            PayResultPoller.prevOrderNo = message;
                                            Logger.debug("tenPay pay fail");
                                        }
                                    } else {
                                        // An empty result falls back to the balance check, the
                                        // same as in the other Tenpay branches.
                                        if (UserInfoManager.getInstance().balance > 0) {
                                            payContext.checkLeadRegister();
                                        } else {
                                            payContext.notifyPayResult();
                                        }
                                    }

                                }
                            }.startPay();
                        }


                    }

                }, price);
                break;
            case 12:
                break;
            case 15:
                // Case 15 also waits for the checkRechargeRate callback, using the same price.
                payContext.checkRechargeRate(new ChargeCallback() {
                    @Override
                    public final void onComplete() {
                        // An inactive user gets a short toast and a call to login, and no payment
                        // is started.
                        if (UserInfoManager.getInstance().ifActive) {
                            // The product name joins subject and body with one space, so "Gold"
                            // and "x10" give "Gold x10".
                            String productName = payContext.payOrders.getSubject() + " " + payContext.payOrders.getBody();
                            // this is the anonymous ChargeCallback, not PaymentDispatcher, because
                            // startPayment is static.
                            ProductPayController wxController = new ProductPayController(this, payContext, productName, payContext.payOrders.getMerchantId(),
                                    payContext.feeStrategy.getFeeDesc(), context.controller.amount);
                            // The controller is built with the amount set before the switch, then
                            // started by execute.
                            wxController.execute();
                        } else {
                            Toast.makeText(payContext.activity, "为了您的账户安全,请先登录", Toast.LENGTH_SHORT).show();
                            payContext.login();
                        }
                    }
                    }, price);
                break;
            case 22:
                // Only the constructor is called, with "descHead descTail" as the description and
                // null as the last argument. No method is invoked on the new object here.
                new ControllerMerchantHandler(payContext, payContext.feeStrategy.getFeeDesc(), payContext.payOrders.getMerchantId(), context.controller.amount, payContext.payOrders.descHead + " " + payContext.payOrders.descTail, null);
                break;
        }
    }
}
