/*
 * Checks event delivery and retry. An event sent to a running AdServerStub leaves no row in the
 * failed table and reaches the stub once. An event aimed at a closed port ends as exactly one
 * stored row. A RetryTask that succeeds on its third try never gives up.
 */
package com.evdador.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adserver.AdServerStub;
import android.database.Cursor;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventSendTaskTest {
    /**
     * Built directly with the Robolectric application, so the test owns this client and its
     * executor.
     */
    final ReportClient client = new ReportClient(RuntimeEnvironment.getApplication(), "key", "000");

    Cursor sendAndReadFailed() throws Exception {
        client.infoExecutor.execute(new EventSendTask(client, "show", "7"));
        // Failed sends are queued again on the same executor, so waiting on four empty tasks in
        // turn lets every retry finish before the table is read.
        for (int i = 0; i < 4; i++) {
            client.infoExecutor.submit(() -> { }).get(30, TimeUnit.SECONDS);
        }
        return new AdDatabaseHelper(client.context).getReadableDatabase()
                .query("failed", new String[]{"url", "content"}, null, null, null, null, null);
    }

    @Test
    public void deliveredEventIsNotKept() throws Exception {
        AdServerStub server = new AdServerStub(0, "[]");
        AdConfig.serverBaseUrl = server.baseUrl();
        try {
            assertEquals(0, sendAndReadFailed().getCount());
            assertEquals(1, server.received.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void undeliveredEventIsKeptOnceAfterThreeTries() throws Exception {
        // Opening and closing a server socket yields a port with nothing listening, so each post
        // fails to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        AdConfig.serverBaseUrl = "http://localhost:" + closed.getLocalPort();
        Cursor failed = sendAndReadFailed();
        assertEquals(1, failed.getCount());
        failed.moveToFirst();
        assertEquals(AdConfig.serverBaseUrl + AdConfig.saveRecordPath, failed.getString(0));
        assertTrue(failed.getString(1).contains("\"eventValue\":\"7\""));
    }

    @Test
    public void retrySucceedingOnThirdTryDoesNotGiveUp() {
        // calls[0] counts tries, calls[1] successes and calls[2] give-ups.
        final int[] calls = new int[3];
        RetryTask task = new RetryTask() {
            public boolean trySend() {
                // Fails on the first two tries and succeeds on the third.
                return ++calls[0] == 3;
            }

            public void onSuccess() {
                calls[1]++;
            }

            // Retries by calling run again directly, so every try happens on the test thread
            // without an executor.
            public void onFailure() {
                run();
            }

            public void onGiveUp() {
                calls[2]++;
            }
        };
        task.run();
        assertEquals(3, calls[0]);
        assertEquals(1, calls[1]);
        assertEquals(0, calls[2]);
    }
}
