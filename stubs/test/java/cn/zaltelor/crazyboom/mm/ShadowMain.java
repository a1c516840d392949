/*
 * Stand-in for the game's native library (libcrazyboom, the C++ game), which is not rebuilt here:
 * takes Main's native call and keeps the last one for the tests to read.
 */
package cn.zaltelor.crazyboom.mm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Main.class)
public class ShadowMain extends ShadowActivity {
    public static int[] lastPayResult;

    @Implementation
    protected static void returnPayResult(int index, int status) {
        lastPayResult = new int[] {index, status};
    }
}
