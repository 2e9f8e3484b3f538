package com.lanmevia.sdk.activity.res2jar.payform;

/** Keys accepted in the SMS code: digits, as in the phone number. */
final class CodeKeyListener extends PhoneKeyListener {
}
