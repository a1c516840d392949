/*
 * Static helpers that native game code calls for login checks, opening links, storage paths, a
 * home-screen shortcut and network status. PopUrl, addShortcut, downloadNewVersion and
 * isNetworkConnected act through the Main instance stored by setCurrentActivity, so Main.onCreate
 * must run before them or they throw NullPointerException. G_CANNEL_CODE, set by setCurrentCannel,
 * picks the storage folder. UCSession and QQSession block while they read a reply from the login
 * server. Each then reports a 0 or 1 status to native code through returnUserSession or
 * returnQQUserSession, tagged with its channel constant and the id that was checked.
 */
package cn.zaltelor.crazyboom.mm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SGGameSdk extends Cocos2dxActivity {
    public static final int E_POP_URL = 1;
    public static final int E_QQ_SESSON_URL = 3;
    public static final int E_UC_SESSON_URL = 2;
    public static final int G_CANNEL_360 = 2;
    public static final int G_CANNEL_MM = 4;
    public static final int G_CANNEL_QQ = 3;
    public static final int G_CANNEL_UC = 1;
    /**
     * Stays 0 until setCurrentCannel runs; Main sets it to G_CANNEL_MM, so getGameDir then uses
     * folder 4.
     */
    public static int G_CANNEL_CODE = 0;
    private static final String QQ_SESSION_GET_URL = "/sdk/qq/user.php";
    private static final String SERVER = "203.0.113.10:728";
    private static final String TAG = "JNI_SGGameSdk";
    private static final String UC_SESSION_GET_URL = "/sdk/uc/User.php";
    private static Main _gameActivity = null;

    public static native void returnQQUserSession(int channel, int status, String session);

    public static native void returnUserSession(int channel, int status, String session);

    public static void setCurrentActivity(Main activity) {
        Log.d(TAG, "setCurrentActivity calling...");
        _gameActivity = activity;
    }

    public static Activity getCurrentActivity() {
        return _gameActivity;
    }

    public static void setCurrentCannel(int cannel) {
        G_CANNEL_CODE = cannel;
    }

    public static void Session(String parm, int cannel) {
    }

    /* Checks the UC session id with the login server; status 1 means the reply contained "SUCCESS". */
    public static void UCSession(String sid) {
        int iRet = 0;
        String result = "";
        BufferedReader in = null;
        try {
            // The sdk.server system property can override the host. The sid goes through
            // String.valueOf first, so a null sid is sent as the text "null" rather than throwing.
            URLConnection connection = new URL("https://" + System.getProperty("sdk.server", SERVER) + UC_SESSION_GET_URL + "?sid="
                    + URLEncoder.encode(String.valueOf(sid), "UTF-8")).openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // The response headers are only printed to stdout.
            connection.connect();
            Map<String, List<String>> map = connection.getHeaderFields();
            for (String key : map.keySet()) {
                System.out.println(key + "--->" + map.get(key));
            }
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Lines are joined without separators, so the SUCCESS check sees the whole body as one
            // string.
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                result += line;
            }
            if (result.indexOf("SUCCESS") != -1) {
                iRet = 1;
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL, an I/O error or an error response that makes
            // getInputStream throw, leaves iRet at 0, and the callback below still runs.
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Runs whether or not the request succeeded; the channel is always G_CANNEL_UC here, not
        // the current G_CANNEL_CODE.
        returnUserSession(G_CANNEL_UC, iRet, sid);
    }

    /* Checks the QQ token with the login server; status 1 means the reply contained "SUCCESS". */
    public static void QQSession(String token, String client_id) {
        int iRet = 0;
        String result = "";
        BufferedReader in = null;
        try {
            // Same request flow as UCSession but with two query parameters. Each value is
            // URL-encoded separately, so an & inside either one cannot split the query.
            URLConnection connection = new URL("https://" + System.getProperty("sdk.server", SERVER) + QQ_SESSION_GET_URL + "?token="
                    + URLEncoder.encode(String.valueOf(token), "UTF-8")
                    + "&client_id=" + URLEncoder.encode(String.valueOf(client_id), "UTF-8")).openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            connection.connect();
            Map<String, List<String>> map = connection.getHeaderFields();
            for (String key : map.keySet()) {
                System.out.println(key + "--->" + map.get(key));
            }
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                result += line;
            }
            if (result.indexOf("SUCCESS") != -1) {
                iRet = 1;
            }
        } catch (Exception e) {
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Only the token is returned with the status; client_id is not.
        returnQQUserSession(G_CANNEL_QQ, iRet, token);
    }

    public static void PopUrl(String url) {
        _gameActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String getGameDir() {
        // For example, with G_CANNEL_CODE 4 the path ends in /.sg/.tsos/4/, and the trailing slash
        // lets callers append file names directly.
        String sDir = Environment.getExternalStorageDirectory() + "/.sg/.tsos/" + G_CANNEL_CODE + "/";
        File destDir = new File(sDir);
        if (!destDir.exists()) {
            // The path is returned whether or not mkdirs succeeds.
            destDir.mkdirs();
        }
        return sDir;
    }

    public static void addShortcut() {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, _gameActivity.getString(R.string.app_name));
        // Setting duplicate to false asks the launcher not to add a second icon if one already
        // exists.
        shortcut.putExtra("duplicate", false);
        // A class name starting with a dot is resolved against the package, so the shortcut
        // relaunches the current activity class.
        ComponentName comp = new ComponentName(_gameActivity.getPackageName(), "." + _gameActivity.getLocalClassName());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(_gameActivity, R.drawable.icon));
        _gameActivity.sendBroadcast(shortcut);
    }

    public static void mkDir(String sDir) {
        File destDir = new File(sDir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    public static void downloadNewVersion(String url) {
        _gameActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // Closes the game right after the URL is handed to a viewer.
        _gameActivity.finish();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo mNetworkInfo = ((ConnectivityManager) _gameActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which counts as disconnected.
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }
}
