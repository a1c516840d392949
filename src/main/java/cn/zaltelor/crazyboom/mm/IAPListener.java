/*
 * Receives the purchase SDK's callbacks and turns them into results for native code and logged
 * text. Main creates one instance and passes it both to Purchase.init and to each order, so the
 * init, billing, query and unsubscribe outcomes all arrive here. A successful billing reports an
 * index derived from Main's stored paycode through Main.returnPayResult, and a failed one reports
 * index -1 with status 0. Only the init result is posted to the IAPHandler, as a readable message.
 */
package cn.zaltelor.crazyboom.mm;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
    private final String TAG = "IAPListener";
    private Main context;
    private IAPHandler iapHandler;

    public IAPListener(Context context, IAPHandler iapHandler) {
        // The cast means the context passed in must be a Main; any other Context throws
        // ClassCastException here.
        this.context = (Main) context;
        this.iapHandler = iapHandler;
    }

    public void onAfterApply() {
    }

    public void onAfterDownload() {
    }

    public void onBeforeApply() {
    }

    public void onBeforeDownload() {
    }

    public void onBillingFinish(int code, HashMap info) {
        Log.d(TAG, "billing finish, status code = " + code);
        String description = "订购结果：订购成功";
        this.iapHandler.obtainMessage(10001);
        int orderID = 0;
        // Codes 102 and 104 count as success; every other code is a failure described by
        // Purchase.getReason.
        if (code == 102 || code == 104) {
            if (info != null) {
                String leftDay = (String) info.get("LeftDay");
                if (leftDay != null && leftDay.trim().length() != 0) {
                    description += ",剩余时间 ： " + leftDay;
                }
                if (orderID != 0) {
                    description += ",OrderID ： " + orderID;
                }
                String paycode = (String) info.get("Paycode");
                if (paycode != null && paycode.trim().length() != 0) {
                    description += ",Paycode:" + paycode;
                }
                String tradeID = (String) info.get("TradeID");
                if (tradeID != null && tradeID.trim().length() != 0) {
                    description += ",tradeID:" + tradeID;
                }
                String orderType = (String) info.get("OrderType");
                if (orderID != 0) {
                    description += ",ORDERTYPE:" + orderType;
                }
                // Success is reported only when info is non-null. The index is the paycode last
                // given to Main.Pay minus one, so Pay(id, 3) leads to returnPayResult(2, 1).
                Main.returnPayResult(this.context.getPaycode() - 1, 1);
            }
        } else {
            description = "订购结果：" + Purchase.getReason(code);
            // An index of -1 with status 0 tells native code the purchase failed without naming an
            // item.
            Main.returnPayResult(-1, 0);
        }
        System.out.println(description);
    }

    public void onInitFinish(int code) {
        Log.d(TAG, "Init finish, status code = " + code);
        // Code 10000 marks the init result, and obj carries the text for the handler.
        Message message = this.iapHandler.obtainMessage(10000);
        message.obj = "初始化结果：" + Purchase.getReason(code);
        message.sendToTarget();
    }

    public void onQueryFinish(int code, HashMap info) {
        Log.d(TAG, "license finish, status code = " + code);
        this.iapHandler.obtainMessage(10002);
        String content = "查询成功,该商品已购买";
        // Unlike billing, only code 101 counts as owned here, and info must be non-null on this
        // path because it is read directly.
        if (code == 101) {
            if (info.get("LeftDay") != null && ((String) info.get("LeftDay")).trim().length() != 0) {
                content += ",剩余时间 ： " + info.get("LeftDay");
            }
            if (info.get("OrderId") != null && ((String) info.get("OrderId")).trim().length() != 0) {
                content += ",OrderID ： " + info.get("OrderId");
            }
            if (info.get("Paycode") != null && ((String) info.get("Paycode")).trim().length() != 0) {
                content += ",Paycode:" + info.get("Paycode");
            }
        } else {
            content = "查询结果：" + Purchase.getReason(code);
        }
        System.out.println(content);
    }

    public void onUnsubscribeFinish(int code) {
        System.out.println("退订结果：" + Purchase.getReason(code));
    }
}
