package com.fenmevik.data.tokenizer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenmevik.data.ITokenizer;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tokenizer service (com.fenmevik.data.tokenizer/.TokenizerService), another
 * app's: splits the text it is given into its words at word boundaries, leaving out spaces and
 * punctuation.
 */
public class TokenizerService extends Service {

    private final ITokenizer.Stub mBinder = new ITokenizer.Stub() {
        @Override
        public List<String> tokenize(String text) {
            final List<String> words = new ArrayList<String>();
            final BreakIterator boundaries = BreakIterator.getWordInstance();
            boundaries.setText(text);
            for (int start = boundaries.first(), end = boundaries.next(); end != BreakIterator.DONE;
                    start = end, end = boundaries.next()) {
                final String word = text.substring(start, end);
                if (word.codePoints().anyMatch(Character::isLetterOrDigit)) {
                    words.add(word);
                }
            }
            return words;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
