/*
 * Launches the app, hands two script errors to JSBridge.SendJSErorrInfo, then polls the crash
 * reporter's own SQLite store until the expected report appears. The error that carries a col
 * field must be stored with its message, line and column. The earlier one, which has no col, must
 * not be stored.
 */
package demo;

import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.bugly.crashreport.CrashReport;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Crash reporting starts once in a JVM: this class runs in a JVM of its own (see surefire's reuseForks). */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest extends AppLauncher {

    /** What crash reporting has stored of its reports (it keeps the context it was first started with). */
    private String crashReports() {
        StringBuilder reports = new StringBuilder();
        // Reads the _dt blob of every stored report from the reporter's database, which is opened
        // read-only.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(CrashReport.getContext().getDatabasePath("bugly_db_").getPath(), null,
                SQLiteDatabase.OPEN_READONLY); Cursor rows = db.rawQuery("select _dt from t_cr", null)) {
            // ISO-8859-1 maps each byte to one char, so the text search below works on the raw
            // bytes whatever else the blob holds.
            while (rows.moveToNext())
                reports.append(new String(rows.getBlob(0), StandardCharsets.ISO_8859_1));
        } catch (RuntimeException notYet) {
            // no report stored yet
        }
        // Empty while nothing is stored yet, so idleUntil keeps polling instead of failing.
        return reports.toString();
    }

    @Test
    public void scriptErrorPostedToCrashReporting() {
        launch();
        JSBridge.SendJSErorrInfo("{\"userid\":1,\"username\":\"u\",\"error\":\"lost\",\"stack\":\"s\",\"line\":1}");
        JSBridge.SendJSErorrInfo("{\"userid\":1,\"username\":\"u\",\"error\":\"boom\",\"stack\":\"at main\",\"line\":12,\"col\":3}");
        idleUntil(() -> crashReports().contains("JS Error:boom line:12 col:3"));
        // Checked only once the later report is stored, so this cannot pass merely because nothing
        // had been written yet.
        assertFalse(crashReports().contains("JS Error:lost"));
    }

}
