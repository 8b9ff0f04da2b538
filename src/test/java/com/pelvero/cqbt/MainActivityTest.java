/*
 * Checks, under Robolectric, what MainActivity does at start and on a few direct calls: the
 * callbacks it sends the game, the splash, the removal of old files, manifest-driven info, the
 * clipboard and the back key. Each test starts its own activity through Game.start. Results are
 * read from the log or from Android services.
 */
package com.pelvero.cqbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startReportsInitAndRunsSplashOnUnityView() {
        MainActivity activity = Game.start();

        // Start must send exactly one SDK callback, the init report with code 0. Any extra
        // callback fails the list comparison.
        assertEquals(List.of("{\"code\":0,\"SDKName\":\"ZkhdSDK\"}"), Game.received("OnSDKCallback"));
        assertTrue(activity.isInitSuccess());
        // The splash's frame animation must already be running when setup returns.
        assertTrue(((AnimationDrawable) Game.unityView(activity).getChildAt(0).getBackground()).isRunning());
    }

    @Test
    public void startReportsSpeechReady() {
        Game.start();

        // SpeechRecognizer.createRecognizer succeeds only after SpeechUtility was created with a
        // non-empty appid, so this passes only if start does that first.
        assertEquals(List.of("{\"code\":5}"), Game.received("OnSpeechCallback"));
    }

    @Test
    public void hideSplashRemovesItAndReadsDeviceId() {
        MainActivity activity = Game.start();
        // Set after start, so the two reads show the id is taken at hideSplash and not at start:
        // empty before, the set value after.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("", activity.getDeviceId_2());

        activity.hideSplash();

        // The splash must have been the view's only child.
        assertEquals(0, Game.unityView(activity).getChildCount());
        assertEquals("a1b2c3", activity.getDeviceId_2());
    }

    @Test
    public void firstStartOfVersionDeletesStaleFilesOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File external = app.getExternalFilesDir(null);
        // Five files in the external files folder and one in internal files. All must be gone
        // after the first start.
        List<File> stale = Arrays.asList(new File(external, "luatotal.unity3d"), new File(external, "luaupdate.unity3d"),
                new File(external, "luaupdate2.unity3d"), new File(external, "luaupdateex.unity3d"),
                new File(external, "server_res_list.data"), new File(app.getFilesDir(), "Assembly-CSharp.dll"));
        // A folder, not a file, at this name must still be there after start.
        File folder = new File(external, "updateLog.txt");
        assertTrue(folder.mkdirs());
        for (File file : stale) {
            assertTrue(file.createNewFile());
        }

        Game.start();
        for (File file : stale) {
            assertFalse(file.getName(), file.exists());
            // Recreated so the second start can show that it leaves them alone.
            assertTrue(file.createNewFile());
        }
        assertTrue(folder.isDirectory());

        Game.start();
        for (File file : stale) {
            // Still present after the second start, so the deletion runs only once.
            assertTrue(file.getName(), file.exists());
        }
    }

    @Test
    public void appAndChannelInfoComeFromManifest() {
        MainActivity activity = Game.start();

        // Values the test manifest is expected to supply.
        assertEquals("Game", activity.getAppName());
        assertEquals("1.0.0", activity.getAppVersionName());
        assertEquals(1, activity.getAppVersionCode());
        assertEquals("2002", activity.getGameId());
        assertEquals("1001", activity.getPackageId());
        assertEquals("1001", activity.getChannel());
        assertEquals("{'name':'cqbtAndroid'}", activity.getSDKInfo());
    }

    @Test
    public void copyTextToClipboard() {
        MainActivity activity = Game.start();

        activity.copyTextToClipboard("player-42");

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads back the first item of the primary clip.
        assertEquals("player-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void backPressSendsOneCallback() {
        MainActivity activity = Game.start();
        // Drops the start-up callbacks, so only the back key's callbacks are counted.
        ShadowLog.clear();

        // Both key events must be consumed, and together they must produce just one callback, with
        // code 201.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));

        assertEquals(List.of("{\"code\":201,\"SDKName\":\"ZkhdSDK\"}"), Game.received("OnSDKCallback"));
    }
}
