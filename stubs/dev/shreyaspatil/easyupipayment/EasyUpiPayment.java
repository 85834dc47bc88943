// Stand-in for dev.shreyaspatil.easyupipayment.EasyUpiPayment (the real library,
// dev.shreyaspatil.EasyUpiPayment:EasyUpiPayment, is not served by the registry).
// It plays the UPI payment app: no money moves, and a started payment ends unpaid
// (reported as cancelled) unless a test called succeedNextPaymentForTest() first.
package dev.shreyaspatil.easyupipayment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

public class EasyUpiPayment {

    private static boolean succeedNext;

    private final Activity activity;
    private final String payeeVpa;
    private final String transactionId;
    private final String amount;
    private PaymentStatusListener listener;

    private EasyUpiPayment(Builder builder) {
        activity = builder.activity;
        payeeVpa = builder.payeeVpa;
        transactionId = builder.transactionId;
        amount = builder.amount;
    }

    /** For tests only: the next startPayment() reports SUCCESS instead of cancelled. */
    public static void succeedNextPaymentForTest() {
        succeedNext = true;
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    /** Reports the outcome to the listener on the main thread, as the returning UPI app would. */
    public void startPayment() {
        final boolean paid = succeedNext;
        succeedNext = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || activity.isFinishing()) {
                    return;
                }
                if (paid) {
                    listener.onTransactionCompleted(
                            new TransactionDetails(transactionId, amount, TransactionStatus.SUCCESS));
                } else {
                    listener.onTransactionCancelled();
                }
            }
        });
    }

    public static class Builder {
        private final Activity activity;
        private String payeeVpa;
        /**
         * The merchant code, reference id and description are stored but never read in this stub,
         * while the library puts them into the payment request it hands to the UPI app.
         */
        private String payeeMerchantCode;
        private String payeeName;
        private String transactionId;
        private String transactionRefId;
        private String description;
        private String amount;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The chosen app is ignored in this stub; the library uses it to decide which UPI app may
         * take the payment.
         */
        public Builder with(PaymentApp paymentApp) {
            return this;
        }

        public Builder setPayeeVpa(String payeeVpa) {
            this.payeeVpa = payeeVpa;
            return this;
        }

        public Builder setPayeeMerchantCode(String payeeMerchantCode) {
            this.payeeMerchantCode = payeeMerchantCode;
            return this;
        }

        public Builder setPayeeName(String payeeName) {
            this.payeeName = payeeName;
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setTransactionRefId(String transactionRefId) {
            this.transactionRefId = transactionRefId;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        /** Checks the payment's fields as a UPI app would; throws IllegalStateException if one is bad. */
        public EasyUpiPayment build() {
            if (TextUtils.isEmpty(payeeVpa) || !payeeVpa.matches("[\\w.\\-]+@[\\w.\\-]+")) {
                throw new IllegalStateException("Payee VPA is invalid");
            }
            if (TextUtils.isEmpty(payeeName)) {
                throw new IllegalStateException("Payee name is required");
            }
            if (TextUtils.isEmpty(transactionId)) {
                throw new IllegalStateException("Transaction ID is required");
            }
            if (amount == null || !amount.matches("\\d+\\.\\d{2}")) {
                throw new IllegalStateException("Amount must have two decimal places, e.g. 10.00");
            }
            return new EasyUpiPayment(this);
        }
    }
}
