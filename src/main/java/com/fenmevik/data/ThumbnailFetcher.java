/*
 * Loads thumbnails off the calling thread for image, video and audio sources and hands each result
 * to a listener. A request to the shared instance is checked first, and a thumbnail-engine URI
 * whose status marks a failed thumbnail is rejected at once. Otherwise a ThumbnailFetcherContent
 * task goes to a fixed-size pool whose queue is a stack, so the newest request runs first. The
 * task resolves media-browser item URIs, decodes by scheme and content type, then posts itself to
 * a Handler that calls the listener. Worker activity recorded by the queue lets keepPoolAlive
 * replace a pool that stopped taking work.
 */
package com.fenmevik.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenmevik.tv.ResourceManager;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The aim of this class is to allow the user interface to
 * fetch thumbnails from the media provider and the thumbnail
 * engine using a content provider, taking into account the
 * source content type (image, audio, video).
 *
 */
public class ThumbnailFetcher {

    private final static String TAG = "ThumbnailFetcher";

    private final static boolean DEBUG = true;

    /**
     * Computed once, when the class loads, by getMaxThreadsNumber. It is used as both the core and
     * the maximum pool size, so the pool has a fixed number of threads.
     */
    private final static int SIMULTANEOUS_DECODING_THREADS_MAX_NUMBER = getMaxThreadsNumber();

    /**
     * Twenty seconds, in milliseconds. keepPoolAlive restarts the pool when no worker has entered
     * or left take() for longer than this while some workers are still busy.
     */
    private static final long MAX_DECODING_TIME = 20 * 1000;

    private static final String HTTP_SCHEME = "http";

    private static final String HTTPS_SCHEME = "https";

    /**
     * One queue outlives every pool that start() creates, so tasks waiting in it are carried over
     * when the pool is replaced.
     */
    private final BlockingLifoQueue<Runnable> mDecodingQueue = new BlockingLifoQueue<Runnable>();

    /**
     * Replaced on each start(). Before the constructor's first start() it is null, which is why
     * stop() checks for null.
     */
    private ThreadPoolExecutor mThumbnailDecodingThreadPool;

    /**
     * The no-argument Handler binds to the looper of the thread that first builds the singleton,
     * so pooled results reach listeners on that thread. getThumbnailFetcherListener already
     * returns null for a dropped or invalid listener; the extra isValid() check repeats that test
     * on this thread. A null bitmap with a non-zero code goes to onThumbnailFetchingError, and
     * every other case goes to onThumbnailFetched.
     */
    private final Handler mThumbnailsHandler = new Handler(){
        public void handleMessage(Message msg){
            if(msg != null && msg.obj instanceof ThumbnailFetcherContent) {
            	Log.i(TAG, "mThumbnailsHandler: message");
                try {
                    ThumbnailFetcherContent thumbnailFetcherContent = (ThumbnailFetcherContent) msg.obj;
                    Bitmap imgSource = thumbnailFetcherContent.getDecodedBitmap();
                    final int errorCode = thumbnailFetcherContent.getErrorCode();
                    final ThumbnailFetcherListener thumbnailFetcherListener = thumbnailFetcherContent.getThumbnailFetcherListener();
                    if(imgSource == null && errorCode != THUMBNAIL_FETCHER_SUCCESS){
                    	// if there is an error, notify the user
                    	if (thumbnailFetcherListener != null && thumbnailFetcherListener.isValid()) {
                    		thumbnailFetcherListener.onThumbnailFetchingError(errorCode);
                    	}
                    } else {
                    	// everything is fine, display bitmap to the user
                        if (thumbnailFetcherListener != null && thumbnailFetcherListener.isValid()) {
                            thumbnailFetcherListener.onThumbnailFetched(imgSource);
                        }
                    }
                } catch ( Exception e ) {
                    Log.e( TAG, "handleMessage(): "+e.getClass()+" thrown "+e.getMessage());
                    Log.e( TAG, e.toString());
                }
            }
        }
    };

    /**
     * Enum type containing flags used for defining how the content should be displayed to the user.
     */
    public enum Scale {
        /**
         * Only CENTER_CROP is tested by the fetch code. FIT_CONTENT, or a null scale, passes false
         * as the crop argument to the builder.
         */
        FIT_CONTENT,
        CENTER_CROP,
    };

    /**
     * Thumbnail fetching status
     */
    // General error at fetching happen
    public final static int THUMBNAIL_FETCHER_FAILED = 1;
    // IO error at fetching happen
    public final static int THUMBNAIL_FETCHER_IO_ERROR = 3;
    // Fetching success
    public final static int THUMBNAIL_FETCHER_SUCCESS = 0;
    // Error with passing parameter
    public final static int THUMBNAIL_FETCHER_WRONG_INPUT_PARAMETERS = 2;

    /**
     * Picks the extraction routine only for file, http and https URIs. For media-browser items it
     * is overwritten from the item's type column: 1 is audio, 2 is image, 3 is video.
     */
    public enum SourceContentType {
        IMAGE,
        VIDEO,
        AUDIO,
    }

    /**
     * Bit values combined with OR. For example, 3 turns on both aspect-ratio options. DECODE_ONLY
     * is read only for content URIs, and the two aspect-ratio bits only on the resource path and
     * the non-cached content path.
     */
    public static class ThumbnailFetchingFlags {

        public static final int DEFAULT = 0;

        public static final int ALLOW_ASPECT_RATIO_ROTATION = 1;

        public static final int FORCE_THUMBNAIL_INTO_ASPECT_RATIO = 2;

        public static final int DECODE_ONLY = 4;

    }

    /**
     * Pooled results arrive through the handler, and input errors are reported directly from
     * getThumbnail. A ThumbnailFetcherContent holds the listener weakly, so the caller must keep
     * its own reference for the callback to arrive.
     */
    public static interface ThumbnailFetcherListener {

        /**
         * This can be non UI thread. Avoid UI action directly.
         * @param errorCode - error code (THUMBNAIL_FETCHER_FAILED, THUMBNAIL_FETCHER_IO_ERROR, THUMBNAIL_FETCHER_WRONG_INPUT_PARAMETERS)
         */
        public void onThumbnailFetchingError(int errorCode);

        /**
         * Called with the fetched bitmap.
         * @param bmp - bitmap that was fetched
         */
        public void onThumbnailFetched(Bitmap bmp);

        /**
         * This can be non UI thread. Avoid UI action directly.
         * @return - returns true if listener is alive and bitmap is handle-able.
         */
        public boolean isValid();
    }

    /**
     * The JVM runs this initializer only when the holder class is first used, which is the first
     * call to getThumbnailFetcher. That call creates the decoding pool.
     */
    private static class SingletonHolder {
        private static ThumbnailFetcher INSTANCE = new ThumbnailFetcher();
    }

    // Thread safe instanciation.
    public synchronized static ThumbnailFetcher getThumbnailFetcher() {
        if(SingletonHolder.INSTANCE == null) {
           SingletonHolder.INSTANCE = new ThumbnailFetcher();
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * start() runs while the pool field is still null, so its stop() step does nothing and only
     * the first pool is built.
     */
    private ThumbnailFetcher() {
        Log.i(TAG, "Creating ThreadPoolExecutor with threads max num = " + SIMULTANEOUS_DECODING_THREADS_MAX_NUMBER);
        start();
    }

    /**
     * Convenience form that treats the source as an image, with aspect ratio 0 and DEFAULT flags.
     */
    public void getThumbnail(Context context, Uri uri, int requiredWidth, int requiredHeight,
                             Scale scaleType, ThumbnailFetcherListener thumbnailFetcherListener) {
        getThumbnail(context, uri, requiredWidth, requiredHeight, scaleType, thumbnailFetcherListener,
                SourceContentType.IMAGE, 0, ThumbnailFetchingFlags.DEFAULT);
    }

    /**
     * Same as the full form, but with no HTTP headers.
     */
    public void getThumbnail(Context context, Uri uri,
                             int requiredWidth, int requiredHeight, Scale scaleType,
                             ThumbnailFetcherListener thumbnailFetcherListener,
                             SourceContentType contentType, float requiredAspectRatio,
                             int flags) {
        getThumbnail(context, uri, null, requiredWidth, requiredHeight, scaleType,
                thumbnailFetcherListener, contentType, requiredAspectRatio, flags);
    }

    /**
     * Validates the input, checks the engine status, then queues the task. Errors found here are
     * reported synchronously on the caller's thread. A successful result always arrives later
     * through mThumbnailsHandler.
     */
    public void getThumbnail(Context context, Uri uri, Map<String, String> headers,
                             int requiredWidth, int requiredHeight, Scale scaleType,
                             ThumbnailFetcherListener thumbnailFetcherListener,
                             SourceContentType contentType, float requiredAspectRatio,
                             int flags) {
        try {
            if (uri == null) {
                throw new IllegalArgumentException("Uri must not be null");
            } else if (requiredWidth <= 0 || requiredHeight <= 0) {
                throw  new IllegalArgumentException("Width and height must be > 0");
            } else {
                Log.d(TAG, "Requested Bitmap Uri : " + uri);
                // Engine URIs are queried synchronously on the caller's thread, before any task is
                // queued. If the status row is missing or the cursor is null, the request simply
                // proceeds to the pool.
                if (uri.getAuthority() != null && uri.getAuthority().startsWith("com.fenmevik.data.thumbnailengine")) {
                    Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int thumbnailStatus = cursor.getInt(cursor.getColumnIndex("thumbnail_status"));
                                // status 1: the engine failed to create this thumbnail
                                if (thumbnailStatus == 1) {
                                    // The error is reported on the caller's thread, and no task is
                                    // queued for this request.
                                    thumbnailFetcherListener.onThumbnailFetchingError(THUMBNAIL_FETCHER_FAILED);
                                    return;
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                }

                // Runs before execute so that the new task goes to a pool that is still taking
                // work.
                keepPoolAlive();

                // While the pool has fewer than its fixed number of threads, execute starts a new
                // worker with this task. After that it offers the task to the LIFO queue, where it
                // waits behind nothing newer.
                mThumbnailDecodingThreadPool.execute(
                        new ThumbnailFetcherContent(context, uri, headers, mThumbnailsHandler,
                                requiredWidth, requiredHeight, scaleType, thumbnailFetcherListener,
                                contentType, requiredAspectRatio, flags));
            }
        } catch (IllegalArgumentException e){
            // Both validation failures above land here as
            // THUMBNAIL_FETCHER_WRONG_INPUT_PARAMETERS. Any other exception, including the
            // executor refusing a task after stop(), becomes THUMBNAIL_FETCHER_FAILED.
            if(thumbnailFetcherListener != null && thumbnailFetcherListener.isValid()) {
                thumbnailFetcherListener.onThumbnailFetchingError(THUMBNAIL_FETCHER_WRONG_INPUT_PARAMETERS);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            if(thumbnailFetcherListener != null && thumbnailFetcherListener.isValid()){
                thumbnailFetcherListener.onThumbnailFetchingError(THUMBNAIL_FETCHER_FAILED);
            }
        }

        Log.d(TAG, "Requested Bitmap of res id : " + uri);
    }

    /**
     * For engine URIs, returns the thumbnail_path column of the first row. In every other case,
     * including a null cursor or an empty result, it falls back to the URI's string form. A null
     * uri gives null.
     */
    public static String getThumbnailPath(Context context, Uri uri) {
        if (uri != null && uri.getAuthority() != null && uri.getAuthority().startsWith("com.fenmevik.data.thumbnailengine")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndex("thumbnail_path"));
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return uri != null ? uri.toString() : null;
    }

    private static Uri getBitmapIdentificationUri(Uri uri, int width, int height) {
        return Uri.withAppendedPath(Uri.withAppendedPath(uri, "//width=" + width), "//height=" + height);
    }

    /**
     * shutdownNow interrupts the workers and leaves the pool unusable. Later getThumbnail calls
     * are refused by the executor and reported as failed until start() builds a new pool.
     */
    public void stop() {
        // Shut down the running pool, if any
        if(mThumbnailDecodingThreadPool != null) {
            mThumbnailDecodingThreadPool.shutdownNow();
        }
    }

    /**
     * Call the function to start worker thread.
     */
    public void start() {
        // Any previous pool is interrupted with shutdownNow() before a new one replaces it. Tasks
        // still waiting in the shared mDecodingQueue are taken out first and handed to the new pool.
        final List<Runnable> pendingTasks = new ArrayList<Runnable>();
        // Drained before stop(). shutdownNow on the old pool would otherwise drain the shared
        // queue itself, and those tasks would never run.
        mDecodingQueue.drainTo(pendingTasks);
        stop();
        // Equal core and maximum sizes make the pool fixed. Because the queue accepts every offer,
        // execute never needs a thread beyond that size.
        mThumbnailDecodingThreadPool = new ThreadPoolExecutor(SIMULTANEOUS_DECODING_THREADS_MAX_NUMBER,
                SIMULTANEOUS_DECODING_THREADS_MAX_NUMBER, Long.MAX_VALUE, TimeUnit.NANOSECONDS, mDecodingQueue);
        // drainTo returns the tasks oldest first. Re-executing them starts new workers with the
        // oldest few, then queues the rest with the newest back on top.
        for (Runnable task : pendingTasks) {
            mThumbnailDecodingThreadPool.execute(task);
        }
    }

    /**
     * Takes the gap since a worker last entered or left take(). Example: last stamp 25 s ago and 2
     * threads busy gives 25000 > 20000, so the pool restarts. With no busy threads, idle workers
     * waiting in take() never trigger a restart. The stamp is reset before start() so the next
     * request does not restart again.
     */
    private void keepPoolAlive() {
        final long now = System.currentTimeMillis();
        long lastActiveTime = now - mDecodingQueue.getLastActiveTime();
        int activeCount = mThumbnailDecodingThreadPool.getActiveCount();

        if (lastActiveTime > MAX_DECODING_TIME && activeCount > 0) {
            Log.w(TAG, "Restart decoding thread pool to keep it alive");
            mDecodingQueue.setLastActiveTime(now);
            start();
        }
    }

    private static int getMaxThreadsNumber() {
        // Twice the processor count, so 4 processors give 8 threads. The fallback to 1 guards
        // against a result that is not positive.
        final int value = Runtime.getRuntime().availableProcessors() << 1;
        return value > 0 ? value : 1;
    }

    @Deprecated
    private int calculateCacheSize() {
        return 0;
    }

    /**
     * Special Queue implementation which uses algorithm of Last in First out (LIFO)
     * used as a Queue for Thread pool.
     * The oldest tasks are dropped when the queue grows over its maximum size.
     *
     */
    public final class  BlockingLifoQueue<T> implements BlockingQueue<T> {

        /**
         * 22 entries. limitSize trims before each append, so after offer(T) the queue can hold 23.
         * Example: at 23, one oldest task is dropped before the new one is added, leaving 23
         * again. A dropped task never runs, and its listener gets no callback.
         */
        private final static int MAX_QUEUE_SIZE = 8 * 2 + 6;

        /**
         * The head holds the oldest task and the tail the newest. All removals through the queue
         * methods below take from the tail.
         */
        private final BlockingDeque<T> mDequeue;

        /**
         * Written by worker threads in take() and by keepPoolAlive through setLastActiveTime, and
         * read by keepPoolAlive.
         */
        private long mLastActiveTime = System.currentTimeMillis();

        public long getLastActiveTime() {
            return mLastActiveTime;
        }

        public void setLastActiveTime(long lastActiveTime) {
            this.mLastActiveTime = lastActiveTime;
        }

        public BlockingLifoQueue() {
            mDequeue = new LinkedBlockingDeque<T>();
        }

        @Override
        public boolean add(T t) {
            // Appends without trimming. Only offer(T) enforces MAX_QUEUE_SIZE; add, put, addAll
            // and the timed offer do not.
            mDequeue.addLast(t);
            return true;
        }

        @Override
        public boolean contains(Object o) {
            return mDequeue.contains(o);
        }

        @Override
        public int drainTo(Collection<? super T> c) {
            // Removes from the head, so the collection receives the oldest tasks first. start()
            // relies on this order.
            return mDequeue.drainTo(c);
        }

        @Override
        public int drainTo(Collection<? super T> c, int maxElements) {
            return mDequeue.drainTo(c, maxElements);
        }

        /**
         * Drops the oldest entries while the queue is over its maximum size.
         */
        private void limitSize() {
            // Polls from the head, so the oldest waiting tasks are the ones discarded.
            while(mDequeue.size() > MAX_QUEUE_SIZE) {
                mDequeue.pollFirst();
            }
        }

        @Override
        public boolean offer(T t) {
            // ThreadPoolExecutor.execute queues through this method. The backing
            // LinkedBlockingDeque is unbounded, so offerLast always succeeds and no task is
            // rejected for lack of space.
            limitSize();
            return mDequeue.offerLast(t);
        }

        @Override
        public boolean offer(T t, long timeout, TimeUnit unit) throws InterruptedException {
            return mDequeue.offerLast(t, timeout, unit);
        }

        @Override
        public T poll(long timeout, TimeUnit unit) throws InterruptedException {
            // Also takes the newest task. With equal core and maximum sizes and no core timeout,
            // this pool's workers wait in take() rather than here.
            return mDequeue.pollLast(timeout, unit);
        }

        @Override
        public void put(T t) throws InterruptedException {
            mDequeue.putLast(t);
        }

        @Override
        public int remainingCapacity() {
            return mDequeue.size();
        }

        @Override
        public boolean remove(Object o) {
            // Used by the executor to withdraw a specific queued task, wherever it sits in the
            // deque.
            return mDequeue.remove(o);
        }

        @Override
        public T take() throws InterruptedException {
            // Every worker waiting for work stamps the time here, and again when it receives a
            // task. keepPoolAlive() relies on this stamp to detect a pool whose threads stopped
            // taking work.
            mLastActiveTime = System.currentTimeMillis();
            // Takes the most recently queued task, which gives the pool its last-in, first-out
            // order.
            final T task = mDequeue.takeLast();
            mLastActiveTime = System.currentTimeMillis();
            return task;
        }

        @Override
        public T element() {
            if(mDequeue.isEmpty()) {
                throw new NoSuchElementException("empty stack");
            } else {
                return mDequeue.pollLast();
            }
        }

        @Override
        public T peek() {
            // Looks at the newest task, the same one poll() and take() would return.
            return mDequeue.peekLast();
        }

        @Override
        public T poll() {
            return mDequeue.pollLast();
        }

        @Override
        public T remove() {
            if(mDequeue.isEmpty()) {
                throw new NoSuchElementException("empty stack");
            } else {
                return mDequeue.pollLast();
            }
        }

        @Override
        public boolean addAll(Collection<? extends T> collection) {
            // Appends each element in iteration order, so the last one added is taken first.
            for(T t : collection) {
                mDequeue.add(t);
            }
            return true;
        }

        @Override
        public void clear() {
            mDequeue.clear();
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            return mDequeue.containsAll(collection);
        }

        @Override
        public boolean isEmpty() {
            return mDequeue.isEmpty();
        }

        @Override
        public Iterator<T> iterator() {
            // Iterates from newest to oldest, matching the order in which tasks would be taken.
            return mDequeue.descendingIterator();
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            return mDequeue.removeAll(collection);
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            return mDequeue.retainAll(collection);
        }

        @Override
        public int size() {
            return mDequeue.size();
        }

        @Override
        public Object[] toArray() {
            return mDequeue.toArray();
        }

        @Override
        public <T> T[] toArray(T[] array) {
            return mDequeue.toArray(array);
        }
    }

    /**
     * Each instance is one request. Its run() on a pool thread fills mDecodeBitmap and mErrorCode,
     * then the instance itself travels as the message payload for the handler to read.
     */
    public static class ThumbnailFetcherContent implements Runnable {

        /**
         * Milliseconds to wait for the video decoder resource before giving up.
         */
        private static final int VIDEO_DECODER_TIMEOUT = 15000;

        private final static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        static {
            // Matches media-browser item URIs with exactly three segments after "item". run()
            // reads those segments by index.
            sUriMatcher.addURI("com.fenmevik.data.mediabrowser", "item/*/*/*", 0);
        }

        private final ThumbnailBuilder mThumbnailBuilder;

        private final Handler mResultHdlr;

        private final Scale mScaleType;

        private final Integer mRequiredWidth;

        private final Integer mRequiredHeight;

        private final Context mContext;

        private Uri mUri;

        private Map<String, String> mHttpHeaders;

        /**
         * Held weakly so that a queued or running task does not keep a discarded listener alive.
         * Once it is cleared, the task skips its work and the handler calls nothing.
         */
        private WeakReference<ThumbnailFetcherListener> mThumbnailFetcherListenerRef;

        private float mRequiredAspectRatio;

        private int mFlags;

        /**
         * Stays null unless a decode succeeds. The handler treats null together with a non-zero
         * code as an error.
         */
        private Bitmap mDecodeBitmap = null;

        private int mErrorCode = THUMBNAIL_FETCHER_SUCCESS;

        private SourceContentType mContentType = SourceContentType.IMAGE;

        public ThumbnailFetcherContent(Context context, Uri src, Map<String, String> headers, Handler resultHdlr,
                                       int requiredWidth, int requiredHeight, Scale scaleType,
                                       ThumbnailFetcherListener thumbnailFetcherListener,
                                       SourceContentType contentType, float requiredAspectRatio,
                                       int flags) {
            mContext = context;
            mUri = src;
            mHttpHeaders = headers;
            mResultHdlr = resultHdlr;
            mRequiredHeight = requiredHeight;
            mRequiredWidth = requiredWidth;
            mScaleType = scaleType;
            mThumbnailBuilder = new ThumbnailBuilder(mContext);
            mContentType = contentType;
            mRequiredAspectRatio = requiredAspectRatio;
            mFlags = flags;

            // With a null listener the reference stays null. run() then does no fetching and
            // reports THUMBNAIL_FETCHER_FAILED to no one.
            if (thumbnailFetcherListener != null) {
                mThumbnailFetcherListenerRef = new WeakReference<ThumbnailFetcherListener>(thumbnailFetcherListener);
            }
        }

        /**
         * The message is built first and sent in finally, so every run posts exactly one result,
         * even after an early return or a caught Throwable. Item URIs are first mapped to an
         * engine URI or a direct media URL. The bitmap is then produced by URI scheme, and
         * exceptions are turned into error codes.
         */
        @Override
        public void run(){
            Message msg = null;
            Cursor cursor = null;
            ResourceManager.Resource videoDecoderResource = null;
            try {
                msg = Message.obtain();
                msg.obj = this;
                msg.setTarget(mResultHdlr);
                // The requested size rides along in arg1 and arg2. The handler shown reads only
                // obj.
                msg.arg1 = mRequiredWidth;
                msg.arg2 = mRequiredHeight;
                // Work is skipped if the listener was collected or reports itself invalid. The
                // null bitmap then yields THUMBNAIL_FETCHER_FAILED.
                if (mUri != null && isThumbnailFetcherListenerValid()) {

                    //fetching thumbnail from media provider
                    Log.d(TAG, "Fetch image with URI: " + mUri);
                    int matchedId = sUriMatcher.match(mUri);
                    if(matchedId != UriMatcher.NO_MATCH) {

                        List<String> pathSegments = mUri.getPathSegments();

                        ContentResolver resolver = mContext.getContentResolver();
                        Uri uri = MediaDataContract.Media.CONTENT_URI_SIMPLE;
                        String[] projection = {
                                "_id"
                        };
                        String selection = "source_type = ? AND source_orig_id = ? AND orig_id = ?";
                        // Segment 0 is "item", so segments 1 to 3 supply the source type, the
                        // source's original id and the item's original id.
                        String[] selectionArgs = {
                                pathSegments.get(1),
                                pathSegments.get(2),
                                pathSegments.get(3)
                        };

                        boolean engineUriFound = false;
                        cursor = resolver.query(uri, projection, selection, selectionArgs, null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    // An engine entry replaces mUri, so the scheme dispatch below
                                    // loads the thumbnail from the engine instead of the item's
                                    // own media.
                                    mUri = Uri.withAppendedPath(ThumbnailEngineContract.Media.CONTENT_URI, cursor.getString(0));
                                    engineUriFound = true;
                                }
                            } finally {
                                cursor.close();
                                cursor = null;
                            }
                        }

                        // Without a thumbnail engine entry, read the media URLs of the item itself
                        if (!engineUriFound) {
                            projection = new String[] {
                                    "type",
                                    "url",
                                    "preview_url",
                                    "thumbnail_url",
                                    "headers"
                            };

                            // Falls back to the item row itself and reads its type, its three URL
                            // variants and its header string.
                            cursor = resolver.query(mUri, projection, null, null, null);
                            if (cursor != null) {
                                // An empty result is reported as a plain failure. The message is
                                // still sent from finally.
                                if (!cursor.moveToFirst()) {
                                    mErrorCode = THUMBNAIL_FETCHER_FAILED;
                                    return;
                                }
                                // The smaller requested side picks the URL variant. For example,
                                // 400x300 gives 300, which selects preview_url. 64x48 gives 48 and
                                // selects thumbnail_url, and 720x480 gives 480 and selects url.
                                // The bounds are 70 for thumbnail, 71 to 350 for preview, and
                                // above 350 for the full URL.
                                int minSize = Math.min(mRequiredWidth, mRequiredHeight);
                                int type = cursor.getInt(cursor.getColumnIndex("type"));
                                String headers = cursor.getString(cursor.getColumnIndex("headers"));
                                String url;
                                if (minSize <= 350 && minSize > 70) {
                                    url = cursor.getString(cursor.getColumnIndex("preview_url"));
                                } else {
                                    if (minSize <= 70) {
                                        url = cursor.getString(cursor.getColumnIndex("thumbnail_url"));
                                    } else {
                                        url = cursor.getString(cursor.getColumnIndex("url"));
                                    }
                                }
                                cursor.close();
                                cursor = null;

                                // Overrides whatever content type the caller passed. An
                                // unrecognized type is treated as bad input rather than guessed.
                                switch (type) {
                                    case 1:
                                        mContentType = SourceContentType.AUDIO;
                                        break;
                                    case 2:
                                        mContentType = SourceContentType.IMAGE;
                                        break;
                                    case 3:
                                        mContentType = SourceContentType.VIDEO;
                                        break;
                                    default:
                                        mErrorCode = THUMBNAIL_FETCHER_WRONG_INPUT_PARAMETERS;
                                        return;
                                }

                                if (url != null) {
                                    // MediaAccessInfo turns the chosen URL and the raw header
                                    // string into the URI and header map that the scheme dispatch
                                    // uses.
                                    MediaAccessInfo accessInfo = new MediaAccessInfo(url, headers);
                                    mUri = accessInfo.getUrl();
                                    mHttpHeaders = accessInfo.getHeaders();
                                } else {
                                    mErrorCode = THUMBNAIL_FETCHER_FAILED;
                                    return;
                                }
                            } else {
                                mErrorCode = THUMBNAIL_FETCHER_FAILED;
                                return;
                            }
                        }
                    }
                    // Any scheme not handled below leaves mDecodeBitmap null, which is reported as
                    // THUMBNAIL_FETCHER_FAILED.
                    String scheme = mUri.getScheme();
                    if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                        try {
                            ContentResolver.OpenResourceIdResult res = mContext.getContentResolver().getResourceId(mUri);
                            // Decodes the resource at full size, then scales or crops it to the
                            // requested box and aspect ratio.
                            mDecodeBitmap = ThumbnailBuilder.scaleCropThumbnail(
                                    BitmapFactory.decodeResource(mContext.getResources(), res.id),
                                    mRequiredWidth, mRequiredHeight, mScaleType == Scale.CENTER_CROP,
                                    mRequiredAspectRatio,
                                    (mFlags & ThumbnailFetchingFlags.ALLOW_ASPECT_RATIO_ROTATION) > 0,
                                    (mFlags & ThumbnailFetchingFlags.FORCE_THUMBNAIL_INTO_ASPECT_RATIO) > 0);
                        } catch (Exception e) {
                            // The failure is only logged. The null bitmap becomes
                            // THUMBNAIL_FETCHER_FAILED further down.
                            Log.w(TAG, "Unable to open content: " + mUri, e);
                        }
                    } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                        if ((mFlags & ThumbnailFetchingFlags.DECODE_ONLY) > 0) {
                            // DECODE_ONLY reads only an existing cached thumbnail. The scale and
                            // aspect options are not applied on this path.
                            mDecodeBitmap = mThumbnailBuilder.getCachedThumbnail(mUri, mRequiredWidth, mRequiredHeight);
                        } else {
                            mDecodeBitmap = mThumbnailBuilder.getThumbnail(mUri, mRequiredWidth, mRequiredHeight,
                                    mScaleType == Scale.CENTER_CROP, mRequiredAspectRatio,
                                    (mFlags & ThumbnailFetchingFlags.ALLOW_ASPECT_RATIO_ROTATION) > 0,
                                    (mFlags & ThumbnailFetchingFlags.FORCE_THUMBNAIL_INTO_ASPECT_RATIO) > 0);
                        }
                    } else if (ContentResolver.SCHEME_FILE.equals(scheme) || HTTP_SCHEME.equals(scheme) ||
                            HTTPS_SCHEME.equals(scheme)) {
                        if (mContentType == SourceContentType.IMAGE) {
                            // Images and audio use the smaller requested side as the target size.
                            mDecodeBitmap = ThumbnailBuilder.extractPictureThumbnail(mUri.toString(), mHttpHeaders, Math.min(mRequiredWidth, mRequiredHeight));
                        } else if (mContentType == SourceContentType.VIDEO) {
                            if (mContext != null && mContext.getApplicationContext() != null) {
                                ResourceManager resourceManager = ResourceManager.getInstance(mContext);
                                if (resourceManager != null) {
                                    // Video does not decode here. It only obtains the shared
                                    // decoder resource, which the block below acquires before
                                    // extracting a frame.
                                    videoDecoderResource = resourceManager.getResource(0, TAG, 10);
                                }
                            }
                        } else if (mContentType == SourceContentType.AUDIO) {
                            mDecodeBitmap = ThumbnailBuilder.extractAudioThumbnail(mUri.toString(), mHttpHeaders, Math.min(mRequiredWidth, mRequiredHeight));
                        }
                    }

                    if (videoDecoderResource != null) {
                        // If the resource is not granted within 15 seconds, no frame is extracted.
                        // The request then ends with a null bitmap and THUMBNAIL_FETCHER_FAILED.
                        if (videoDecoderResource.acquire(VIDEO_DECODER_TIMEOUT)) {
                            mDecodeBitmap = ThumbnailBuilder.extractVideoThumbnail(mUri.toString(), mHttpHeaders, Math.min(mRequiredWidth, mRequiredHeight));
                            videoDecoderResource.release();
                        }
                        // Only released again below when the extraction failed with an exception
                        videoDecoderResource = null;
                    }
                }
                if (DEBUG) {
                    Log.i(TAG, "Fetch image with URI: " + mUri + " DONE");
                }
                // Any path that produced no bitmap without throwing ends here, so a null bitmap
                // always carries a failure code.
                if(mDecodeBitmap == null) {
                    Log.i(TAG, "Fetched null bitmap");
                    mErrorCode = THUMBNAIL_FETCHER_FAILED;
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "run(): "+e.getClass()+" thrown "+e.getMessage());
                mErrorCode = THUMBNAIL_FETCHER_WRONG_INPUT_PARAMETERS;
            } catch (FileNotFoundException e) {
                Log.e(TAG, "run(): "+e.getClass()+" thrown "+e.getMessage());
                // Network failures surface as a FileNotFoundException caused by a SocketException.
                // They are reported as THUMBNAIL_FETCHER_IO_ERROR so the caller can tell them from
                // other missing files.
                Throwable cause = e.getCause();
                if (cause != null && cause instanceof SocketException) {
                    mErrorCode = THUMBNAIL_FETCHER_IO_ERROR;
                } else {
                    mErrorCode = THUMBNAIL_FETCHER_FAILED;
                }
            } catch (Throwable e) {
                Log.e(TAG, "run(): "+e.getClass()+" thrown "+e.getMessage());
                mErrorCode = THUMBNAIL_FETCHER_FAILED;
            } finally {
                // Every result field is written before this call, so the handler reads a finished
                // task.
                msg.sendToTarget();
                if (videoDecoderResource != null) {
                    // Only reached with a reference still set when video extraction threw after
                    // the resource was acquired.
                    videoDecoderResource.release();
                }
                if (DEBUG) {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }
        }

        public Bitmap getDecodedBitmap() {
            return mDecodeBitmap;
        }

        public Uri getUri() {
            return mUri;
        }

        public ThumbnailFetcherListener getThumbnailFetcherListener() {
            // Returns null when the reference is missing, has been cleared, or the listener
            // reports itself invalid.
            return isThumbnailFetcherListenerValid() ? mThumbnailFetcherListenerRef.get() : null;
        }

        /**
         * Reads the field once into a local, so the null check and the get() act on the same
         * reference.
         */
        private boolean isThumbnailFetcherListenerValid() {
            WeakReference<ThumbnailFetcherListener> listenerRef = mThumbnailFetcherListenerRef;
            if (listenerRef == null) {
                return false;
            }
            ThumbnailFetcherListener listener = listenerRef.get();
            return listener != null && listener.isValid();
        }

        /**
         * THUMBNAIL_FETCHER_SUCCESS until run() records a failure. It is meaningful only after the
         * task's message has been sent.
         */
        public int getErrorCode() {
            return mErrorCode;
        }
    }
}
