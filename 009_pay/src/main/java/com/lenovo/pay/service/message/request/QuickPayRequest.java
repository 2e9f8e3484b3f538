package com.lenovo.pay.service.message.request;

/**
 * A PressureTightRequest sent by PaymentStarter.startQuickPayment.
 */
public class QuickPayRequest extends PressureTightRequest {
}
