package com.fenmevik.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * This class provides methods to tokenize a string.
 *
 * <p>
 * The work is done by the tokenizer service. If the tokenizer service is not available,
 * it will fail silently instead of giving exceptions.
 *
 */
public class Tokenizer {

    private static final String TAG = Tokenizer.class.getSimpleName();
    private final static boolean DEBUG = true;

    /**
     * The binding is dropped one minute after connecting; the next tokenize rebinds.
     */
    private static final long MAX_CONNECTED_TIME = 1 * 60 * 1000;

    private final Context mContext;
    private volatile ITokenizer mTokenizer;
    private ServiceConnection mServiceConnection;

    /**
     * Creates a new tokenizer object
     *
     * @param context the context used to connect with the tokenizer service.
     */
    public Tokenizer(Context context) {
        mContext = context;
    }

    /**
     * Split string to tokens using the tokenizer service.
     *
     * @param origin the string to tokenize.
     *
     * @return a list of tokens. If the string cannot be tokenized, the method fails silently
     * and returns null.
     */
    public synchronized List<String> tokenize(String origin) {
        bind();
        if (mTokenizer == null) {
           return null;
        }
        try {
            return mTokenizer.tokenize(origin);
        } catch (Exception e) {
            Log.e(TAG, "Exception in tokenizer", e);
            return null;
        }
    }

    /**
     * Blocks the calling thread until onServiceConnected delivers the binder, so it must not run
     * on the thread that delivers service callbacks, or it would wait forever.
     */
    private void bind() {
        if (mTokenizer != null) {
            return;
        }
        final BlockingQueue<ITokenizer> queue = new LinkedBlockingQueue<ITokenizer>();
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    if (DEBUG) Log.d(TAG, "Connected to the tokenizer service");
                    queue.put(ITokenizer.Stub.asInterface(service));
                } catch (InterruptedException e) {
                    Log.e(TAG, "Exception in tokenizer", e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (DEBUG) Log.d(TAG, "Disconnected from the tokenizer service");
                unbind();
            }
        };

        Log.d(TAG, "Connecting to the tokenizer service");
        Intent intent = new Intent();
        intent.setClassName("com.fenmevik.data.tokenizer", "com.fenmevik.data.tokenizer.TokenizerService");
        boolean bound = mContext.bindServiceAsUser(intent, mServiceConnection, Context.BIND_AUTO_CREATE,
                android.os.Process.myUserHandle());
        try {
            mTokenizer = bound ? queue.take() : null;
            // Any extra binder queued by a reconnect is discarded.
            queue.clear();
        } catch (InterruptedException e) {
            // On interrupt the connection may still be bound while mTokenizer stays null.
            return;
        }

        if (mTokenizer != null) {
            // Set a timer to unbind from the service
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(MAX_CONNECTED_TIME);
                    } catch (InterruptedException e) {
                    } finally {
                        unbind();
                    }
                }
            }.start();
        }
    }

    /**
     * Only unbinds while a tokenizer is held, so the timer and a disconnect callback do not both
     * unbind.
     */
    private synchronized void unbind() {
        if (mTokenizer != null & mServiceConnection != null) {
            if (DEBUG) Log.d(TAG, "Disconnecting from the tokenizer service");
            mContext.unbindService(mServiceConnection);
            mTokenizer = null;
        }
    }
}
