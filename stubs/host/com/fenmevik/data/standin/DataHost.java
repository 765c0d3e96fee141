/*
 * Creates the tokenizer service and runs its onBind inside install, not on the first bindService
 * as on a device, so every bind to TOKENIZER gets that one binder, made before any client asked.
 */
package com.fenmevik.data.standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.fenmevik.data.EpgDataContract;
import com.fenmevik.data.MediaBrowserContract;
import com.fenmevik.data.MediaDataContract;
import com.fenmevik.data.SearchDataContract;
import com.fenmevik.data.VodDataContract;
import com.fenmevik.data.tokenizer.TokenizerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of the data stand-ins: registers the stand-in providers under the authorities
 * of the platform's data providers, and the stand-in tokenizer service under its component, with
 * Robolectric, for the running application.
 */
public final class DataHost {

    public static final ComponentName TOKENIZER = new ComponentName(
            "com.fenmevik.data.tokenizer", "com.fenmevik.data.tokenizer.TokenizerService");

    private DataHost() {
    }

    public static void install() {
        Robolectric.setupContentProvider(MediaDataProvider.class, MediaDataContract.AUTHORITY);
        Robolectric.setupContentProvider(EpgDataProvider.class, EpgDataContract.AUTHORITY);
        Robolectric.setupContentProvider(VodDataProvider.class, VodDataContract.AUTHORITY);
        Robolectric.setupContentProvider(MediaBrowserProvider.class, MediaBrowserContract.AUTHORITY);
        Robolectric.setupContentProvider(SearchDataProvider.class, SearchDataContract.AUTHORITY);
        final Intent intent = new Intent().setComponent(TOKENIZER);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, TOKENIZER, Robolectric.setupService(TokenizerService.class).onBind(intent));
    }
}
