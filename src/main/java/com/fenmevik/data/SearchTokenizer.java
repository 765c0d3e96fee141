/*
 * Splits search text into words handed out one at a time: Open tokenizes with a Tokenizer created
 * on first use from the context given to setAppContext, falling back to whitespace splitting; Next
 * returns each word and then null; Close discards them. The iterator is static, so all instances
 * share one cursor and a later Open replaces the words of an earlier one.
 */
package com.fenmevik.data;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public class SearchTokenizer {
    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;
    static final String TAG = "SearchTokenizer";

    private static Context sAppContext;
    private static Tokenizer sTokenizer;
    private static ListIterator<String> mIterator;

    private synchronized static Tokenizer getTokenizer() {
    	if (sTokenizer == null && sAppContext != null) {
    		sTokenizer = new Tokenizer(sAppContext);
    	}
    	return sTokenizer;
    }

    public int Open(String sText) {
        mIterator = null;
        if (sText != null && sText.length() != 0) {
            List<String> words = null;
            Tokenizer tokenizer = getTokenizer();
            if (tokenizer != null) {
                words = tokenizer.tokenize(sText);
            }
            if (words == null || words.isEmpty()) {
                // Used when no context is set or tokenizing yields nothing; a leading space gives
                // an empty first word, e.g. " a b" yields "", "a", "b".
                words = Arrays.asList(sText.split("\\s+"));
            }
            if (words != null && !words.isEmpty()) {
            	mIterator = words.listIterator();
            }
        }
    	return 0;
    }

    public int Close() {
        mIterator = null;
    	return 0;
    }

    public String Next() {
        if (mIterator != null && mIterator.hasNext()) {
            return mIterator.next();
        }
        else {
            return null;
        }
    }

    public static void setAppContext(Context ctx)
    {
        sAppContext = ctx;
    }
}
