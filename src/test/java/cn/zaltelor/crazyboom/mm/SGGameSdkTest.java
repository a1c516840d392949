/*
 * Robolectric tests of SGGameSdk's static helpers, run against a built Main activity. One
 * LoginServer on loopback serves the whole class, and its TLS context becomes the default for
 * HTTPS connections. Each test points the sdk.server property at that server and clears it
 * afterwards. Session checks read the last native call that ShadowSGGameSdk records; the other
 * tests inspect started activities, broadcasts, files and connectivity through Robolectric
 * shadows.
 */
package cn.zaltelor.crazyboom.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SGGameSdkTest {
    private static LoginServer server;
    private Main main;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only sid uc-1, and token qq-1 paired with client_id app-7, get SUCCESS; any other query
        // gets FAILED.
        server = new LoginServer("sid=uc-1", "token=qq-1&client_id=app-7");
        // Lets HttpsURLConnection trust the loopback server's certificate; the setting is
        // process-wide, so it holds for every test in the class.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        // Set per test because unreachableServerGivesInvalidSession points it elsewhere.
        System.setProperty("sdk.server", server.address());
    }

    @After
    public void clearServer() {
        System.clearProperty("sdk.server");
    }

    @Test
    public void ucSessionIsValidOnlyWhenServerKnowsIt() {
        SGGameSdk.UCSession("uc-1");
        // The list is channel, status, session: channel 1, status 1 because the server knows uc-1,
        // and the session echoed back.
        assertEquals(Arrays.asList(1, 1, "uc-1"), ShadowSGGameSdk.lastUserSession);
        SGGameSdk.UCSession("uc-2");
        // The server does not know uc-2, so the status drops to 0 while the channel and session
        // stay the same.
        assertEquals(Arrays.asList(1, 0, "uc-2"), ShadowSGGameSdk.lastUserSession);
    }

    @Test
    public void qqSessionIsValidWhenServerKnowsTokenAndClient() {
        SGGameSdk.QQSession("qq-1", "app-7");
        // The server compares the whole query, so both the token and the client id must match a
        // registered pair.
        assertEquals(Arrays.asList(3, 1, "qq-1"), ShadowSGGameSdk.lastQQUserSession);
    }

    @Test
    public void unreachableServerGivesInvalidSession() throws Exception {
        // A server with no sessions is stopped at once, so connecting to its port is refused
        // rather than answered FAILED; the result is still status 0.
        LoginServer gone = new LoginServer();
        gone.stop();
        System.setProperty("sdk.server", gone.address());
        SGGameSdk.UCSession("uc-1");
        assertEquals(Arrays.asList(1, 0, "uc-1"), ShadowSGGameSdk.lastUserSession);
    }

    @Test
    public void popUrlOpensPage() {
        SGGameSdk.PopUrl("http://example.com/news");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/news", view.getDataString());
        // Unlike downloadNewVersion, opening a page leaves the activity running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void downloadNewVersionOpensPageAndFinishes() {
        SGGameSdk.downloadNewVersion("http://example.com/game.apk");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/game.apk", view.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void gameDirIsMadeUnderExternalStorage() {
        String dir = SGGameSdk.getGameDir();
        assertEquals(Environment.getExternalStorageDirectory() + "/.sg/.tsos/4/", dir);
        // getGameDir creates the directory as well as returning its path.
        assertTrue(new File(dir).isDirectory());
    }

    @Test
    public void mkDirMakesParentsAndMayRepeat() {
        File dir = new File(Environment.getExternalStorageDirectory(), "a/b/c");
        SGGameSdk.mkDir(dir.getPath());
        // A second call on an existing directory must not fail.
        SGGameSdk.mkDir(dir.getPath());
        assertTrue(dir.isDirectory());
    }

    @Test
    public void addShortcutBroadcastsNameIconAndLaunchIntent() {
        SGGameSdk.addShortcut();
        List<Intent> sent = shadowOf(main.getApplication()).getBroadcastIntents();
        // Takes the most recent broadcast, so any earlier ones in the list do not matter.
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("crazyboom", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The default is true, so this passes only if the extra is set to false.
        assertFalse(shortcut.getBooleanExtra("duplicate", true));
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        // the launcher keeps the intent flattened and reads it back
        assertEquals(new ComponentName(main, Main.class),
                ComponentName.unflattenFromString(launch.getComponent().flattenToString()));
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals("cn.zaltelor.crazyboom.mm:drawable/icon", icon.resourceName);
    }

    @Test
    public void networkCheckNeedsActiveNetwork() {
        assertTrue(SGGameSdk.isNetworkConnected());
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric reports an active network by default; clearing it makes isNetworkConnected
        // return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(SGGameSdk.isNetworkConnected());
    }
}
