/*
 * Hosts the game activity and passes purchase requests from native code to the purchase SDK.
 * onCreate registers the activity with SGGameSdk and builds the main-thread handler, the listener
 * and the Purchase singleton, then sets the app info and starts init. Pay, called statically,
 * records the paycode and posts a message, and the handler then calls Purchase.order on the thread
 * that created it. Results come back through IAPListener into returnPayResult.
 */
package cn.zaltelor.crazyboom.mm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Main extends Cocos2dxActivity {
    private static final String APPID = "YOUR_MM_APP_ID";
    private static final String APPKEY = "YOUR_MM_APP_KEY";
    /**
     * The paycode is appended as decimal digits to this fixed prefix to form the product code sent
     * with the order.
     */
    public static final String GB_CONSUME_CODE = "3000082550160%d";
    /**
     * Shared with IAPListener, which subtracts one to get the index it reports on success. Only
     * the paycode from the latest Pay call is kept.
     */
    static int payCode = 0;
    private static Context context = null;
    public static Handler handle = null;
    private static IAPListener mListener = null;
    public static Purchase purchase = null;

    public static native void returnPayResult(int index, int status);

    static {
        // Loaded in the static initializer so returnPayResult is bound before any instance exists.
        System.loadLibrary("crazyboom");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SGGameSdk.setCurrentActivity(this);
        context = this;
        SGGameSdk.setCurrentCannel(SGGameSdk.G_CANNEL_MM);
        handle = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String sWaresid = String.format(Main.GB_CONSUME_CODE, msg.arg1);
                        // The quantity is fixed at 1, and msg.obj is the payId passed to Pay.
                        Main.purchase.order(Main.context, sWaresid, 1, msg.obj.toString(), false, Main.mListener);
                        return;
                    default:
                        return;
                }
            }
        };
        // The listener must exist before init, because init reports its result through it.
        IAPHandler iapHandler = new IAPHandler(this);
        mListener = new IAPListener(this, iapHandler);
        purchase = Purchase.getInstance();
        try {
            purchase.setAppInfo(APPID, APPKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            purchase.init(context, mListener);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void Pay(String payId, int paycode) {
        // Before onCreate runs, handle is null; the resulting NullPointerException is caught and
        // only printed.
        try {
            Message msg = handle.obtainMessage();
            msg.what = 1;
            msg.obj = payId;
            msg.arg1 = paycode;
            payCode = paycode;
            handle.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPaycode() {
        return payCode;
    }

    private String readPaycode() {
        return getSharedPreferences("data", MODE_PRIVATE).getString("", "");
    }

    public static Handler getHandel() {
        return handle;
    }
}
