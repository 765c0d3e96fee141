/*
 * getFileDescriptor here gives a descriptor opened read-only, so writes through it fail even on a
 * writable ParcelFileDescriptor, where Android hands back its one descriptor in its own mode.
 */
package com.fenmevik.data.standin;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * Stand-in for the platform's descriptor behaviour that Robolectric's ParcelFileDescriptor lacks:
 * on Android seekTo moves the descriptor, and a FileInputStream made over it does not close it
 * (ThumbnailBuilder reads an engine descriptor twice, rewinding in between); here the JVM's
 * FileInputStream closes what it is given. So each getFileDescriptor hands out a descriptor of its
 * own on the same open file (Linux's /proc/self/fd), at the position seekTo set. The rest is
 * Robolectric's shadow. Registered for all tests in src/test/resources/robolectric.properties
 * (a shadow given to one test only mixes with the shadows objects already got in other tests).
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowSeekingParcelFileDescriptor extends ShadowParcelFileDescriptor {

    private long mPosition;

    @Implementation
    protected long seekTo(long pos) {
        mPosition = pos;
        return pos;
    }

    @Implementation
    @Override
    protected FileDescriptor getFileDescriptor() {
        try {
            final RandomAccessFile own = new RandomAccessFile("/proc/self/fd/" + getFd(), "r");
            if (mPosition > 0) {
                own.seek(mPosition);
            }
            return own.getFD();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
