/*
 * Stand-in for the MM billing SDK, which is not rebuilt here. It initialises at once
 * and answers every order unpaid; nothing is charged.
 */
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
    private static final int INIT_OK = 100;
    private static final int NOT_PAID = 401;
    private static Purchase instance;

    protected Purchase() {
    }

    public static synchronized Purchase getInstance() {
        if (instance == null) {
            instance = new Purchase();
        }
        return instance;
    }

    public static String getReason(int code) {
        switch (code) {
            case INIT_OK:
                return "billing stand-in ready";
            case NOT_PAID:
                return "not paid: billing stand-in";
            default:
                return "code " + code;
        }
    }

    public void setAppInfo(String appId, String appKey) {
    }

    public void init(Context context, OnPurchaseListener listener) {
        listener.onInitFinish(INIT_OK);
    }

    public void order(Context context, String paycode, int count, String userData, boolean again, OnPurchaseListener listener) {
        listener.onBillingFinish(NOT_PAID, null);
    }
}
