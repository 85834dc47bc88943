// Stand-in for dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener (the real library,
// dev.shreyaspatil.EasyUpiPayment:EasyUpiPayment, is not served by the registry).
package dev.shreyaspatil.easyupipayment.listener;

import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

/** Told how a payment started with EasyUpiPayment.startPayment() ended. */
public interface PaymentStatusListener {

    void onTransactionCompleted(TransactionDetails transactionDetails);

    void onTransactionCancelled();
}
