/*
 * Robolectric tests of Main's start-up and ordering. Each test builds Main and runs the main
 * looper, then checks toasts, SGGameSdk's static fields or the pay result that ShadowMain records
 * from Main's native call. Orders go through the static Main.purchase, which one test swaps for a
 * subclass that reports payment.
 */
package cn.zaltelor.crazyboom.mm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private Main main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        // Runs queued messages so the init toast and any posted work finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // lastPayResult is static and outlives a test, so it is cleared to keep one test's result
        // from satisfying another.
        ShadowMain.lastPayResult = null;
    }

    @Test
    public void startShowsInitResultAndSetsUpSdk() {
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("初始化结果："));
        assertSame(main, SGGameSdk.getCurrentActivity());
        assertEquals(SGGameSdk.G_CANNEL_MM, SGGameSdk.G_CANNEL_CODE);
    }

    @Test
    public void unpaidOrderTellsGameNothingWasBought() {
        Main.Pay("gem", 3);
        shadowOf(Looper.getMainLooper()).idle();
        // An unpaid order reports index -1 and status 0.
        assertArrayEquals(new int[] {-1, 0}, ShadowMain.lastPayResult);
    }

    @Test
    public void paidOrderTellsGameWhichItem() {
        PaidPurchase paid = new PaidPurchase();
        // Main.Pay orders through this static field, so the subclass decides the billing answer.
        Main.purchase = paid;
        Main.Pay("gem", 3);
        shadowOf(Looper.getMainLooper()).idle();
        // The paycode is GB_CONSUME_CODE formatted with the count 3, and the user data is the item
        // name, so the text is that code followed by " gem".
        assertEquals(String.format(Main.GB_CONSUME_CODE, 3) + " gem", paid.ordered);
        assertArrayEquals(new int[] {2, 1}, ShadowMain.lastPayResult);
    }

    /* The billing service answering "paid": only the tests hold it. */
    static class PaidPurchase extends Purchase {
        String ordered;

        public void order(Context context, String paycode, int count, String userData, boolean again, OnPurchaseListener listener) {
            ordered = paycode + " " + userData;
            HashMap<String, String> info = new HashMap<>();
            info.put("Paycode", paycode);
            // Answers with code 102 and the paycode under "Paycode", which Main turns into index
            // 2, status 1 for this order.
            listener.onBillingFinish(102, info);
        }
    }
}
