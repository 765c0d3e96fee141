/*
 * Drives SearchTokenizer through the same Open, Next, Close sequence the native tokenizer uses. It
 * does this first with no app context, then through the tokenizer service bound from a worker
 * thread. Finally it checks that FTSTableHelper reports failure where the FTS tokenizer is not
 * registered.
 */
package com.fenmevik.data;

import static com.fenmevik.data.DataTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;

import com.fenmevik.data.standin.DataHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The tokenizer chain and the FTS tables, whose tokenizer is native. */
@RunWith(RobolectricTestRunner.class)
public class FTSTableHelperTest {

    /** Opens the text, as the native tokenizer does, and reads its words until the end. */
    private static List<String> words(SearchTokenizer tokenizer, String text) {
        final List<String> words = new ArrayList<>();
        // Next returns one word per call and null once the text is used up, which ends the loop.
        tokenizer.Open(text);
        for (String w = tokenizer.Next(); w != null; w = tokenizer.Next()) {
            words.add(w);
        }
        tokenizer.Close();
        return words;
    }

    @Test
    public void tokenizerChainSplitsThroughTheServiceAndTheFtsTableNeedsTheNativeTokenizer() throws Exception {
        DataHost.install();
        final SearchTokenizer tokenizer = new SearchTokenizer();
        final String text = "Hello, big world! 你好世界";
        // without the service (no context yet) the text is split at spaces
        assertEquals(Arrays.asList("Hello,", "big", "world!", "你好世界"), words(tokenizer, text));
        // After Close, the tokenizer has no open text, so Next yields nothing.
        assertNull(tokenizer.Next());

        // through the tokenizer service, bound from a worker thread as SQLite's would be
        SearchTokenizer.setAppContext(context());
        final AtomicReference<List<String>> split = new AtomicReference<>();
        // The main thread must not block here: await keeps idling the main looper, where the
        // binding's callbacks are delivered, while the worker waits for the split.
        new Thread(() -> split.set(words(tokenizer, text))).start();
        assertEquals(Arrays.asList("Hello", "big", "world", "你好世界"), await(split));
        // Iterates over a copy, since the list of bound connections may change while each one is
        // disconnected.
        for (ServiceConnection c : new ArrayList<>(shadowOf(context()).getBoundServiceConnections())) {
            c.onServiceDisconnected(DataHost.TOKENIZER); // ends the binding before its timer does
        }
        ShadowLooper.idleMainLooper();

        // the FTS table: its tokenizer (IKanalyzer) is registered only by the native library on
        // the patched platform, which this one is not
        FTSTableHelper.initTokenizer();
        // A null path gives an in-memory database that disappears on close.
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE events (title TEXT, description TEXT)");
        final String[] columns = { "title", "description" };
        assertFalse(new FTSTableHelper(db, "events", columns).createFTSTable());
        assertFalse(new FTSTableHelper(db, null, columns).createFTSTable());
        assertFalse(new FTSTableHelper(db, "events", columns).loadFTSTableFromSource());
        db.close();
        // Called after close, so this exercises the failure path on a closed database.
        assertFalse(new FTSTableHelper(db, "events", columns).createTriggers());
    }
}
