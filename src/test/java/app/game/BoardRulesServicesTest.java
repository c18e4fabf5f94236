/*
 * BoardRules is built here through several constructors, and each instance acts as a different
 * service. An int of 0 turns analytics events into breadcrumb strings and an int of 2 holds a
 * value. A Context reads boolean flags from Play services preferences, and a LocalDatabase reads
 * key/value rows from a content provider. It also accepts a w1_2 payload sink and a
 * ResponseProcessor that it forwards to. The KeyValues provider, registered under the authority
 * "kv", supplies rows for LocalDatabase, and each path tests one row-set case.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.logging.BreadcrumbHandlerRegistrar;
import com.google.android.gms.internal.ads.w1_2;
import common.Payload;
import flags.LocalDatabase;
import net.ResponseProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BoardRulesServicesTest {
    /** Key/value rows: content://kv/rows holds a repeated key, /empty none, /none gives no cursor, /many 300 rows. */
    public static class KeyValues extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Returning null lets the test cover a query that yields no cursor at all.
            if (uri.getPath().equals("/none")) return null;
            // The cursor uses the caller's projection, so each row gives its values as key then
            // value in that column order.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().equals("/rows")) {
                cursor.addRow(new Object[] {"sound", "off"});
                cursor.addRow(new Object[] {"theme", "dark"});
                // The repeated key comes last, so a reader that keeps the later row maps sound to
                // on.
                cursor.addRow(new Object[] {"sound", "on"});
            }
            // The path test sits in the loop condition, so paths other than /many add no rows
            // here.
            for (int i = 0; uri.getPath().equals("/many") && i < 300; i++) cursor.addRow(new Object[] {"k" + i, "v" + i});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static Object rows(String path) {
        // The provider is set up again on each call, so every query reaches a KeyValues instance
        // under "kv".
        Robolectric.setupContentProvider(KeyValues.class, "kv");
        return new BoardRules(new LocalDatabase(RuntimeEnvironment.getApplication().getContentResolver(), Uri.parse("content://kv" + path))).get();
    }

    @Test
    public void analyticsEventBecomesBreadcrumb() throws Exception {
        BoardRules rules = new BoardRules(0);
        List<String> crumbs = new ArrayList<>();
        Bundle params = new Bundle();
        params.putString("status", "win");
        params.putInt("difficulty", 3);
        // No sink is registered yet, which is why only one breadcrumb appears after the second
        // call.
        rules.onEvent("game_over_1", params); // no sink yet: dropped
        rules.register(crumbs::add);
        rules.onEvent("game_over_1", params);
        assertEquals(1, crumbs.size());
        // Each breadcrumb is the four-character "$A$:" prefix followed by JSON holding the event
        // name and its parameters.
        assertTrue(crumbs.get(0).startsWith("$A$:"));
        JSONObject json = new JSONObject(crumbs.get(0).substring(4));
        assertEquals("game_over_1", json.getString("name"));
        assertEquals("win", json.getJSONObject("parameters").getString("status"));
        assertEquals(3, json.getJSONObject("parameters").getInt("difficulty"));

        // DEBUG is made loggable for this tag, so code that checks Log.isLoggable before logging
        // still writes the message.
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.DEBUG);
        // Registering a null handler fails, and the expected result is the logged message checked
        // below.
        new BreadcrumbHandlerRegistrar().registerHandler(null);
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(l -> l.msg.equals("Could not register handler for breadcrumbs events.")));
    }

    @Test
    public void flagsRowsPayloadsResponsesAndHeldValuesPassThrough() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // With no Play services package installed, the flag falls back to false.
        assertFalse(new BoardRules(context).getFlag("ads")); // no Play services
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        // The data directory goes under the cache dir, so the package context has a real place to
        // keep its shared preferences.
        gms.applicationInfo.dataDir = new File(context.getCacheDir(), "gms").getPath();
        shadowOf(context.getPackageManager()).installPackage(gms);
        // commit writes synchronously, so the BoardRules built next already sees the flag.
        context.createPackageContext(gms.packageName, 0).getSharedPreferences("google_ads_flags", 0).edit().putBoolean("ads", true).commit();
        BoardRules flags = new BoardRules(context);
        assertTrue(flags.getFlag("ads"));
        // A key that is not stored reads as false.
        assertFalse(flags.getFlag("absent"));

        Map<String, String> expected = new HashMap<>();
        expected.put("sound", "on");
        expected.put("theme", "dark");
        // Both sound rows arrive, and the later value, on, wins.
        assertEquals(expected, rows("/rows"));

        List<Object> payloads = new ArrayList<>();
        Payload payload = new Payload() {};
        // The cast gives the method reference a target type and selects the w1_2 constructor among
        // the overloads.
        new BoardRules((w1_2) payloads::add).onPayload(payload);
        assertEquals(Collections.singletonList(payload), payloads);

        List<Object> responses = new ArrayList<>();
        byte[] body = {1, 2};
        // The cast picks the ResponseProcessor constructor for the lambda.
        new BoardRules((ResponseProcessor) (url, status, error, data, headers) -> Collections.addAll(responses, url, status, error, data, headers))
            .onResponse("https://example.test", 200, null, body, Collections.emptyMap());
        // All five arguments reach the processor unchanged and in order.
        assertEquals(Arrays.asList("https://example.test", 200, null, body, Collections.emptyMap()), responses);

        BoardRules held = new BoardRules(2);
        // get returns whatever is held in source.
        held.source = "value";
        assertSame("value", held.get());
    }

    @Test
    public void missingEmptyAndLargeRowSets() {
        // A null cursor gives the same empty map as a cursor with no rows.
        assertEquals(Collections.emptyMap(), rows("/none"));
        assertEquals(Collections.emptyMap(), rows("/empty"));
        Map<?, ?> many = (Map<?, ?>) rows("/many");
        // All 300 rows are kept, none dropped or truncated.
        assertEquals(300, many.size());
        assertEquals("v299", many.get("k299"));
    }
}
