/*
 * Tests DownloadObserver by feeding it fake DownloadManager query results. An anonymous
 * DownloadManager answers every query with one row whose status comes from the status field. A
 * main-looper Handler records each message it gets as what:arg1. The observer is registered on the
 * downloads content URI with 7 as its third argument, and it gets one change notice for each
 * status passed to observe.
 */
package com.open.hule.library.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadObserverTest {
    /**
     * The overriding query reads this field each time the observer asks, so setting it before
     * notifyChange decides the row that the observer sees.
     */
    private int status;

    // Registers an observer of a download of 200 bytes with 50 done, tells it of each status and returns what it sent.
    private List<String> observe(int... statuses) {
        List<String> sent = new ArrayList<>();
        DownloadManager downloads = new DownloadManager(RuntimeEnvironment.getApplication()) {
            @Override
            public Cursor query(Query query) {
                MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_STATUS, COLUMN_TOTAL_SIZE_BYTES, COLUMN_BYTES_DOWNLOADED_SO_FAR});
                // 50 of 200 bytes is 25 percent, which is the arg1 expected with a running status.
                cursor.addRow(new Object[]{status, 200, 50});
                return cursor;
            }
        };
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                sent.add(message.what + ":" + message.arg1);
            }
        };
        Uri uri = Uri.parse("content://downloads/my_downloads");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.registerContentObserver(uri, true, new DownloadObserver(handler, downloads, 7));
        for (int next : statuses) {
            status = next;
            resolver.notifyChange(uri, null);
            // Idling runs the messages that the observer posted to the handler before the field
            // changes again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return sent;
    }

    @Test
    public void sendsProgressThenTheEndOnce() {
        // what carries the DownloadManager status value (2 running, 8 successful, 16 failed); a
        // second SUCCESSFUL or FAILED adds nothing, so the end is reported only once.
        assertEquals(List.of("2:25", "8:0"), observe(DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_SUCCESSFUL));
        assertEquals(List.of("16:0"), observe(DownloadManager.STATUS_FAILED, DownloadManager.STATUS_FAILED));
    }
}
