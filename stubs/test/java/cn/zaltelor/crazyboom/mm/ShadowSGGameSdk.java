/*
 * Stand-in for the game's native library (libcrazyboom, the C++ game), which is not rebuilt here:
 * takes SGGameSdk's native calls and keeps the last one for the tests to read.
 */
package cn.zaltelor.crazyboom.mm;

import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(SGGameSdk.class)
public class ShadowSGGameSdk extends ShadowActivity {
    public static List<Object> lastUserSession;
    public static List<Object> lastQQUserSession;

    @Implementation
    protected static void returnUserSession(int channel, int status, String session) {
        lastUserSession = Arrays.asList(channel, status, session);
    }

    @Implementation
    protected static void returnQQUserSession(int channel, int status, String session) {
        lastQQUserSession = Arrays.asList(channel, status, session);
    }
}
