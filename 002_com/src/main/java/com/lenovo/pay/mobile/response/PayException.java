/*
 * A checked exception that carries only a message; every response parse method declares it.
 */
package com.lenovo.pay.mobile.response;

/** A pay server reply that can't be read (a success without its body, a missing item). */
public class PayException extends Exception {
    public PayException(String message) {
        super(message);
    }
}
