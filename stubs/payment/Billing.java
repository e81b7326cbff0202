package payment;

/**
 * Stands in for the payment SDKs (WeChat Pay, Alipay, UnionPay) that the cashier pays through.
 * Nothing is charged: every payment answers unpaid unless a test itself calls setPaid(true).
 */
public final class Billing {
	private static boolean paid;

	private Billing() {
	}

	/** For tests only: the answer that later payments give. */
	public static void setPaid(boolean answer) {
		paid = answer;
	}

	/** Pays amount for order orderno by way ("wx", "zfb" or "yl"); true when paid. */
	public static boolean pay(String way, String orderno, String amount) {
		return paid;
	}
}
