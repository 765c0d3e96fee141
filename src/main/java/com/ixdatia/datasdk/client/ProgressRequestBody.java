/*
 * Uploads a file as a request body in 2048-byte chunks and reports progress per chunk to a
 * listener. Progress values are posted to the main looper, while the error and finish callbacks
 * run directly on whatever thread OkHttp uses to write the body. The index passed in is echoed
 * back in every callback, so one listener can tell several uploads apart.
 */
package com.ixdatia.datasdk.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    private static final int DEFAULT_BUFFER_SIZE = 2048;
    private static final String TAG = ProgressRequestBody.class.getSimpleName();

    private File mFile;
    private UploadCallbacks mListener;
    private int mIndex;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage, int index);
        void onUploadError();
        void onUploadFinish(int index);
    }

    public ProgressRequestBody(File file, int index, UploadCallbacks listener) {
        Log.i(TAG, "初始化…" + file.getPath());
        mFile = file;
        mIndex = index;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() throws IOException {
        // Must equal the number of bytes writeTo writes, since OkHttp uses it as the body length.
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;
        try {
            Looper mainLooper = Looper.getMainLooper();
            Handler handler = new Handler(mainLooper);
            int read;
            Log.i(TAG, "开始上传…");
            while ((read = in.read(buffer)) != -1) {
                // Progress is posted before each chunk is counted, so it starts at 0 and the last
                // posted value is the share sent before the final chunk; 100 is not posted.
                // Example: a 5000-byte file posts 0, 40 and 81, then writes the last 904 bytes.
                handler.post(new ProgressUpdater(uploaded, fileLength, mIndex));
                Log.i(TAG, "上传中…" + 100 * uploaded / fileLength);
                uploaded += read;
                sink.write(buffer, 0, read);
            }
            // For an empty file the loop does not run, and this division by zero throws an
            // ArithmeticException, which is caught and reported through onUploadError.
            Log.i(TAG, "上传完成…" + 100 * uploaded / fileLength);
        } catch (Exception e) {
            // Any failure, including one from the sink, is reported here and not rethrown, so
            // writeTo returns normally.
            mListener.onUploadError();
        } finally {
            // onUploadFinish runs after success and after an error alike.
            mListener.onUploadFinish(mIndex);
            in.close();
        }
    }

    /**
     * Captures the counts at post time, so each queued update shows the progress for its own chunk
     * even though the loop keeps going.
     */
    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;
        private int mIndex;
        public ProgressUpdater(long uploaded, long total, int index) {
            mUploaded = uploaded;
            mTotal = total;
            mIndex = index;
        }

        @Override
        public void run() {
            mListener.onProgressUpdate((int)(100 * mUploaded / mTotal), mIndex);
        }
    }
}
