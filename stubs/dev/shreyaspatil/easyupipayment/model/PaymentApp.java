// Stand-in for dev.shreyaspatil.easyupipayment.model.PaymentApp (the real library,
// dev.shreyaspatil.EasyUpiPayment:EasyUpiPayment, is not served by the registry).
package dev.shreyaspatil.easyupipayment.model;

/** Which UPI app may take the payment. */
public enum PaymentApp {
    /**
     * Unlike the library, only ALL.
     */
    ALL
}
