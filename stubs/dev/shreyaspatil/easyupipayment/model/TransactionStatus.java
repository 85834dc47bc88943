// Stand-in for dev.shreyaspatil.easyupipayment.model.TransactionStatus (the real library,
// dev.shreyaspatil.EasyUpiPayment:EasyUpiPayment, is not served by the registry).
package dev.shreyaspatil.easyupipayment.model;

/** How a completed UPI transaction ended. */
public enum TransactionStatus {
    SUCCESS,
    FAILURE,
    SUBMITTED
}
