// Stand-in for dev.shreyaspatil.easyupipayment.model.TransactionDetails (the real library,
// dev.shreyaspatil.EasyUpiPayment:EasyUpiPayment, is not served by the registry).
package dev.shreyaspatil.easyupipayment.model;

/** The outcome of one UPI transaction. */
public class TransactionDetails {

    /**
     * The library's class also carries responseCode.
     */
    private final String transactionId;
    private final String amount;
    private final TransactionStatus transactionStatus;

    public TransactionDetails(String transactionId, String amount, TransactionStatus transactionStatus) {
        this.transactionId = transactionId;
        this.amount = amount;
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }
}
