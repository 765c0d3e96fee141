/*
 * Stores thumbnail files under one base directory at base/domain/d2/d1/id.thm, where d1 is the
 * id's last digit and d2 the digit before it, and ties each domain to a registered
 * ThumbnailExtractor that is told when one of its files is deleted. Deleting through a
 * ThumbnailFile, which getFile and the iterator's remove both use, also follows a clone-to-real
 * link map, so removing a clone removes its linked real thumbnails. The extractor and link maps
 * are plain HashMaps shared by all these paths; only getDefaultStore is synchronized.
 */
package com.fenmevik.data;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Class for managing thumbnails
 */
public class ThumbnailStore {
    private static final String TAG = "ThumbnailStore";

    public static final String DEFAULT_DIR = "thumbnails";

    private static final boolean DEBUG = false;

    private final String mBaseDir;

    private final Map<String, ThumbnailExtractor> mExtractors =
            new HashMap<String, ThumbnailExtractor>();
    private final Map<String, Set<String>> mExternalLinks =
            new HashMap<String, Set<String>>();

    private static final Map<File, ThumbnailStore> sDefaultThumbnailStore = new HashMap<File, ThumbnailStore>();

    /**
     * Caches one store per absolute directory, so callers whose contexts resolve to the same
     * private directory share extractors and links. Synchronization keeps two threads from
     * building two stores for one directory.
     */
    public static synchronized ThumbnailStore getDefaultStore(Context context) {
        final File dir = context.getDir(DEFAULT_DIR, Context.MODE_PRIVATE);
        if (!sDefaultThumbnailStore.containsKey(dir)) {
            ThumbnailStore store = new ThumbnailStore(dir.getAbsolutePath());
            sDefaultThumbnailStore.put(dir, store);
            return store;
        }

        return sDefaultThumbnailStore.get(dir);
    }

    private ThumbnailStore(String baseDir) {
        mBaseDir = baseDir;
    }

    public void registerExtractor(ThumbnailExtractor extractor) {
        // Keyed by the extractor's own domain, so a second extractor with the same domain replaces
        // the first.
        mExtractors.put(extractor.getDomain(), extractor);
    }

    public ThumbnailExtractor getExtractor(String domain) {
        return mExtractors.get(domain);
    }

    /** Every extractor constructed on this store, which registers itself here. */
    public Collection<ThumbnailExtractor> getExtractors() {
        return mExtractors.values();
    }

    /**
     * Get an iterator for this store. Remove() "removes" the thumbnail.
     */
    public ThumbnailStoreIterator getIterator(String domain) {
        return new ThumbnailStoreIterator(domain);
    }

    /**
     * Creates the two digit directories if absent but not the file itself, and returns null only
     * when mkdirs fails. Calling delete on the returned ThumbnailFile notifies the extractor and
     * cascades links.
     */
    public File getFile(String domain, long id) {
        final String dirPath = makeThumbnailDirectoryPath(domain, id);
        File d = new File(dirPath);
        if (!d.exists()) {
            if (!d.mkdirs()) {
                return null;
            }
        }

        return new ThumbnailFile(domain, id);
    }

    public long getTotalSpace() {
        try {
            StatFs stat = new StatFs(mBaseDir);
            // Both factors are widened to long before multiplying because the product overflows
            // int on ordinary disks, e.g. 1,000,000 blocks of 4096 bytes is 4,096,000,000. An
            // IllegalArgumentException from StatFs yields 0.
            return (long) stat.getBlockCount() * (long) stat.getBlockSize();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException in getTotalSpace", e);
        }
        return 0;
    }

    public long getFreeSpace() {
        try {
            StatFs stat = new StatFs(mBaseDir);
            // Counts only blocks available to the app, with the same widening and the same 0
            // result.
            return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException in getTotalSpace", e);
        }
        return 0;
    }

    private String makeThumbnailDirectoryPath(String domain, long id) {
        // Id 1234 gives last1 "4" and last2 "3", so the directory is base/domain/3/4. A one-digit
        // id such as 7 falls back to last2 "0" and lands in base/domain/0/7. One domain's files
        // are spread over at most 100 leaf directories.
        String idStr = Long.toString(id);
        int length = idStr.length();
        String last1 = idStr.substring(length - 1);
        String last2 = "0";
        if (length > 1) {
            last2 = idStr.substring(length - 2, length - 1);
        }
        return mBaseDir + File.separator + domain + File.separator + last2 + File.separator + last1;
    }

    private String makeThumbnailPath(String domain, long id) {
        String idStr = Long.toString(id);
        return makeThumbnailDirectoryPath(domain, id) + File.separator + idStr + ".thm";
    }

    @Override
    public String toString() {
        return TAG + " at " + mBaseDir;
    }

    public static long getIdFromFile(String file) {
        // Parses the last path segment up to its last dot, so ".../3/4/1234.thm" gives 1234. Empty
        // input, a name without a dot, or a leading dot gives 0, and a non-numeric stem makes
        // Long.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(file)) return 0;
        File f = new File(file);
        String name = f.getName();
        final int sep = name.lastIndexOf('.');
        if (sep > 0) {
            return Long.valueOf(name.substring(0, sep));
        }
        return 0;
    }

    public static String getDomainFromFile(String file) {
        if (TextUtils.isEmpty(file)) return null;
        // Relies on the layout domain/d2/d1/file. "/base/video/3/4/1234.thm" splits into six
        // parts, and the fourth from the end is "video". Four or fewer parts yield null.
        String[] paths = file.split(Pattern.quote(File.separator));
        if (paths.length > 4) {
            return paths[paths.length - 4];
        }
        return null;
    }

    /**
     * Links a real thumbnail to a clone thumbnail, so that deleting the clone
     * also deletes the linked real thumbnails.
     */
    public void addExternalLink(String realDomain, long realId, String cloneDomain, long cloneId) {
        // Both domains need registered extractors and both ids must be positive, or the call is
        // silently ignored. The clone's "domain:id" key maps to a set of real "domain:id" strings,
        // so a repeated link is stored once.
        if (!mExtractors.containsKey(realDomain) || !mExtractors.containsKey(cloneDomain) ||
                realId <= 0 || cloneId <= 0) return;

        final String key = cloneDomain + ":" + cloneId;
        Set<String> links = mExternalLinks.get(key);
        if (links == null) {
            links = new HashSet<String>();
        }
        links.add(realDomain + ":" + realId);
        mExternalLinks.put(key, links);
    }

    public void removeFromExternalLinks(String realDomain, long realId, String cloneDomain, long cloneId) {
        if (!mExtractors.containsKey(realDomain) || !mExtractors.containsKey(cloneDomain) ||
                realId <= 0 || cloneId <= 0) return;

        final String key = cloneDomain + ":" + cloneId;
        Set<String> links = mExternalLinks.get(key);
        if (links != null) {
            links.remove(realDomain + ":" + realId);
            // An emptied set is dropped so the map only holds clones that still have links.
            if (links.isEmpty()) {
                mExternalLinks.remove(key);
            }
        }
    }

    public void stop() {
    }

    private void removeExternalLink(String cloneDomain, long cloneId) {
        final String key = cloneDomain + ":" + cloneId;
        // Delete all the thumbnails linked to the one being deleted
        Set<String> l = mExternalLinks.remove(key);
        if (l != null) {
            for (String i : l) {
                String[] s = i.split(":");
                File f = getFile(s[0], Long.valueOf(s[1]));
                f.delete();
            }
        }
    }

    public class ThumbnailStoreIterator implements Iterator<Long> {

        final String mDomain;

        LinkedList<String> mDirs;
        LinkedList<Long> mIds;
        Long mLastId;
        int mFilesFound = 0;

        ThumbnailStoreIterator(String domain) {
            mDomain = domain;
            mIds = new LinkedList<Long>();
            mDirs = new LinkedList<String>();
            mDirs.add(mBaseDir + File.separator + domain);
        }

        @Override
        public boolean hasNext() {
            readMore();
            return !mIds.isEmpty();
        }

        @Override
        public Long next() {
            readMore();
            // Returns null rather than throwing NoSuchElementException once the walk is exhausted.
            mLastId = mIds.isEmpty() ? null : mIds.removeFirst();
            return mLastId;
        }

        @Override
        public void remove() {
            // Deletes through ThumbnailFile, so the extractor is notified and links cascade.
            // mLastId is not cleared, so a repeat call finds the file gone and File.delete returns
            // false.
            if (mLastId != null) {
                ThumbnailFile f = new ThumbnailFile(mDomain, mLastId);
                f.delete();
            }
        }

        private void readMore() {
            // Refills only when the buffered ids are used up. It reads queued directories until
            // one yields at least one positive id, so the tree is listed lazily and breadth-first.
            if (!mIds.isEmpty()) return;

            boolean found = false;
            while (!mDirs.isEmpty() && !found) {
                String directory = mDirs.removeFirst();
                String[] children = new File(directory).list();
                // An unreadable or vanished directory is logged and skipped instead of ending the
                // walk.
                if (children == null) {
                    Log.e(TAG, "Unable to read " + directory);
                    continue;
                }
                for (String child : children) {
                    File f = new File(directory, child);
                    if (f.isDirectory()) {
                        // add to the end instead of adding to the front
                        mDirs.add(f.getPath());
                    } else {
                        long id = getIdFromFile(child);
                        if (id > 0) {
                            mIds.add(id);
                            found = true;
                        }
                    }
                }
            }
        }
    }

    private class ThumbnailFile extends File {
        private final String mDomain;
        private final long mId;

        public ThumbnailFile(String domain, long id) {
            super(makeThumbnailPath(domain, id));
            mDomain = domain;
            mId = id;
        }

        @Override
        public boolean delete() {
            // Notification and link cleanup run only after a real deletion, and only while the
            // domain has an extractor; otherwise its links stay in the map.
            boolean deleted = super.delete();
            if (deleted) {
                ThumbnailExtractor extractor = mExtractors.get(mDomain);
                if (extractor != null) {
                    extractor.onDeleteThumbnail(mId);
                    // Delete the link in mExternalLinks
                    removeExternalLink(mDomain, mId);
                }
            }

            return deleted;
        }
    }
}
