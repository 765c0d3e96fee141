package com.fenmevik.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Determines the size, and location of a thumbnail, and provides a generic interface for saving one.
 * 
 * <p> Extracts a thumbnail path, and related metadata for a particular object by id. 
 * Also provides utility methods for saving and scaling down a thumbnail.
 * @hide
 */
public abstract class ThumbnailExtractor {
    private static final String TAG = ThumbnailExtractor.class.getSimpleName();
    
    private static final boolean DEBUG = false;
    
    private final String mDomain;
    
    /**
     * Subclasses use the store to resolve ids to files.
     */
    protected final ThumbnailStore mStore;
    
    // Status values: 0 = available, 1 = to be generated, 2 = not available
    private final Map<Long,ThumbnailInfo> mThumbnailStats = new LinkedHashMap<Long,ThumbnailInfo>();
    /**
     * Maps a source thumbnail id to the ids in this domain that link to it, so they can be marked
     * unavailable when the source is deleted.
     */
    private final Map<Long,Set<Long>> mLinks = new LinkedHashMap<Long,Set<Long>>();
    /**
     * Determines the size, and location of a thumbnail, and provides a generic interface for saving one
     * @param domain The name of your thumbnail. It should be unique.
     */
    public ThumbnailExtractor(String domain,ThumbnailStore store) {
        mDomain = domain;
        mStore = store;
        mStore.registerExtractor(this);
        // The store is scanned in the background. Until the scan releases the lock, status and
        // path calls block on it.
        Thread thumbnailScanner = new Thread() {
            public void run() {
                synchronized(mThumbnailStats) {
                    ThumbnailStore.ThumbnailStoreIterator i = mStore.getIterator(mDomain);
                    Long tfile = null;
                    while(i.hasNext()) {
                        tfile = i.next();
                        if (tfile == null) break;
                        final File f = mStore.getFile(mDomain, tfile);
                        final ThumbnailInfo info = new ThumbnailInfo();
                        // A link is found when the canonical path differs from the absolute path,
                        // meaning the file is a symlink to another thumbnail.
                        final String lnk = getLinkPath(f);
                        if (lnk != null) {
                            final File sf = new File(lnk);
                            if (sf.exists()) {
                                info.link = lnk;
                                final String domain = ThumbnailStore.getDomainFromFile(lnk);
                                final long id = ThumbnailStore.getIdFromFile(lnk);
                                // Links inside this domain are tracked locally; links to another
                                // domain are recorded with the store.
                                if (mDomain.equals(domain))
                                    addLink(tfile,ThumbnailStore.getIdFromFile(lnk));
                                else {                                    
                                    mStore.addExternalLink(mDomain,tfile,domain, id);
                                }
                                // A linked file counts as available only when its target is
                                // non-empty; a missing or empty target means not available (2).
                                if (sf.length() > 0) {
                                    info.status = 0;
                                } else {
                                    info.status = 2;
                                }
                            } else {
                                info.status = 2;
                            }
                        } else {
                            if (f.length() > 0) { 
                                info.status = 0;
                            } else {
                                // An empty real file is a placeholder, so it is marked as to be
                                // generated (1).
                                info.status = 1;
                            }
                        }
                        mThumbnailStats.put(tfile, info);       
                    }
                }
        }
        };
        thumbnailScanner.start();        
    }
      
    public int getThumbnailStatus(long id) {
        synchronized(mThumbnailStats) {
            final ThumbnailInfo info = mThumbnailStats.get(id);
            // Ids never scanned or saved report 2, not available.
            return info != null ? info.status : 2;
       }
    }
    
    public String getOriginalThumbnailPath(long id) {
        synchronized (mThumbnailStats) {
            final ThumbnailInfo info = mThumbnailStats.get(id);
            // A link gives its target; any other id gives its own store path.
            return info != null && info.link != null ? info.link : mStore.getFile(getDomain(), id).getPath();
        }
    }
    
    protected boolean fileIsValid(File f) {
        if (f != null && f.exists()) {
            if (f.length() == 0)  {
                String canonicalPath = null;
                try {
                    canonicalPath = f.getCanonicalPath();
                } catch (IOException e) {
                    Log.w(TAG,"Unable to extract canonical path from file "+f.getPath(),e);
                }
                // An empty symlink is valid only if its target exists; an empty plain file still
                // counts as valid.
                if (!f.getAbsolutePath().equals(canonicalPath)) {
                    return new File(canonicalPath).exists();
                }
            } 
            return true;
        } else {
            return false;
        }
    }
    
    private String getLinkPath(File src) {
        String canonicalPath = null;
        
        try {
            canonicalPath = src.getCanonicalPath();
        } catch (IOException e) {
            Log.w(TAG,"Unable to extract canonical path from file "+src.getPath(),e);
        }
        return !src.getAbsolutePath().equals(canonicalPath) ? canonicalPath : null; 
    }
    
    /**
     * Deletes all thumbnails that belong to this extractor.
     */
    public void clearThumbnails() {
        synchronized (mThumbnailStats) {
            ThumbnailStore.ThumbnailStoreIterator i = mStore.getIterator(mDomain);
            Long tfile = null;
            while(i.hasNext()) {
                tfile = i.next();
                // A null id is skipped here, while the scanner and prune loops stop at the first
                // null instead.
                if (tfile == null) continue;
                mStore.getFile(mDomain, tfile).delete();
            }
            mThumbnailStats.clear();
            mLinks.clear();
        }
    }
    
    public String getDomain() {
        return mDomain;
    }
    
    /**
     * Will attempt to delete the thumbnail for id, will return true upon success, false otherwise
     * @param id your data's id
     * @return true upon thumbnail deletion, false otherwise
     */
    public boolean deleteThumbnail(long id) {
        final File tfile = mStore.getFile(mDomain, id);
        // Only the file is deleted; the cached status stays until onDeleteThumbnail is called.
        boolean deleted = tfile != null && tfile.exists() ? tfile.delete() : false;
        return deleted;
    }
    
    /**
     * Called when the thumbnail is deleted either explicitly or from a cache clean. Override this
     * to be notified of the event and act on it.
     * Make sure to call super.onDeleteThumbnail(id) to remove the old data represented by id;
     * @param id
     */
    public void onDeleteThumbnail(long id) {
        synchronized (mThumbnailStats) {
            ThumbnailInfo info = mThumbnailStats.remove(id);
            if (info != null && info.link != null) {
                // Undoes this id's own link first: it is removed from its source's set, and an
                // emptied set is dropped.
                final long linked = ThumbnailStore.getIdFromFile(info.link);
                final String domain = ThumbnailStore.getDomainFromFile(info.link);
                Set<Long> links = mLinks.get(linked);
                if (links != null) {
                    links.remove(id);
                    if (links.isEmpty()) {
                        mLinks.remove(linked);
                    }
                }
                if (!mDomain.equals(domain)) {
                    mStore.removeFromExternalLinks(mDomain, id, domain, linked);
                }
            }
            
            // Then every thumbnail that linked to this id is marked not available and unlinked.
            Set<Long> links = mLinks.remove(id);
            if (links != null) {
                ThumbnailInfo linkedInfo = null;
                for (Long linkedId : links) {
                    linkedInfo = mThumbnailStats.get(linkedId);
                    if (linkedInfo != null) {
                        linkedInfo.status = 2;
                        linkedInfo.link = null;
                        mThumbnailStats.put(linkedId, linkedInfo);
                    }
                }
            }
        }
    }
    
    public static final int MAX_PNG_PIXELS = 256*256;
    public static final int JPEG_THUMBNAIL_QUALITY = 50;
    public static final int PNG_THUMBNAIL_QUALITY = 100;
    public static final int THUMBNAIL_SIZE = 350;
    public static final int THUMBNAIL_SIZE_SMALL = 70;
    
    /**
     * Saves a thumbnail to the specified file location. Bitmaps with tranparency are saved as PNG, otherwise JPEG (quality set at 50%).
     * @param thumbnailFile valid location to save the thumbnail to
     * @param thumbnail a non-null Bitmap reference
     * @return true if successful, false otherwise
     */
    public boolean saveThumbnail(File thumbnailFile,Bitmap thumbnail) {
        return saveThumbnail(thumbnailFile, thumbnail, 0);
    }
    
    /**
     * Saves a thumbnail to the specified file location. Small bitmaps (fewer than <b>MAX_PNG_PIXELS</b>) with
     * transparency are saved as PNG, otherwise JPEG.
     * @param thumbnailFile valid location to save the thumbnail
     * @param thumbnail
     * @param flags if set to 1 will force PNG compression, otherwise default behavior based on Bitmap size and transparency
     * @return Returns true upon successful storage. False otherwise.
     */
    public boolean saveThumbnail(File thumbnailFile,Bitmap thumbnail, int flags) {
        if (thumbnail == null)
            return saveEmptyThumbnail(thumbnailFile);
        boolean success = false;        
        // PNG is used only for images under 65536 pixels that have alpha, or when flags is 1;
        // everything else is saved as JPEG.
        boolean png = thumbnail.getHeight()*thumbnail.getWidth() < MAX_PNG_PIXELS && thumbnail.hasAlpha() || flags == 1;
        try {  
            FileOutputStream fos = new FileOutputStream(thumbnailFile);
            if (png){
                success = thumbnail.compress(Bitmap.CompressFormat.PNG, PNG_THUMBNAIL_QUALITY, fos);
            } else {
                success = thumbnail.compress(Bitmap.CompressFormat.JPEG, JPEG_THUMBNAIL_QUALITY, fos);
            }
            fos.close();
        } catch (Exception e) {
            Log.e(TAG,"Unable to write "+thumbnailFile.getPath()+" : "+e.getMessage());
            return false;
        }
        if (success) {
            // The status cache is updated only when the file name yields a positive id.
            final long id = ThumbnailStore.getIdFromFile(thumbnailFile.getName());
            if (id > 0) {
                synchronized (mThumbnailStats) {
                    ThumbnailInfo info = mThumbnailStats.get(id);
                    if (info == null) {
                        info = new ThumbnailInfo();
                    }
                    info.status = 0;
                    mThumbnailStats.put(id, info);
                }
            }
        }
        return success;
    }
    
    /**
     * Saves an empty or "NULL" thumbnail to the specified file location. This is typically done if no thumbnail is
     * available for the object.
     * @param file
     * @return
     */
    public boolean saveEmptyThumbnail(File file) {
        boolean success = false;
        try {            
            // An existing file is left as it is, whatever its content, and its status is still set
            // to 1.
            success = file.exists() ? true : file.createNewFile();
            if (success) {
                final long id = ThumbnailStore.getIdFromFile(file.getName());
                if (id > 0) {
                    synchronized (mThumbnailStats) {
                        ThumbnailInfo info = mThumbnailStats.get(id);
                        if (info == null) {
                            info = new ThumbnailInfo();
                        }
                        info.status = 1;
                        mThumbnailStats.put(id, info);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG,"Unable to write "+file.getPath()+" : "+e.getMessage());
            return false;
        }
        return success;
    }
    
    private static final class ThumbnailInfo {
        int status;
        String link;
    }
    
    private boolean copyThumbnail(File destination, File source) {
        FileChannel input = null;
        FileChannel output = null;
        try {
            input = new FileInputStream(source).getChannel();
            output = new FileOutputStream(destination).getChannel();
            // The bytes are copied, not symlinked, so the destination's status is 0 and its link
            // is cleared.
            output.transferFrom(input, 0, input.size());
            final long id = ThumbnailStore.getIdFromFile(destination.getName());
            if (id > 0) {
                synchronized (mThumbnailStats) {
                    ThumbnailInfo info = mThumbnailStats.get(id);
                    if (info == null) {
                        info = new ThumbnailInfo();
                    }
                    info.status = 0;
                    info.link = null;
                    mThumbnailStats.put(id, info);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG,"Unable to copy to "+destination.getPath(),e);
            return false;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Error while closing file channels", e);
            }
        }
    }
    
    /**
     * Copies the thumbnail from one entry to another. 
     * @param destination
     * @param source
     * @param unsymlinked
     */
    public boolean linkThumbnail(File destination, String source, boolean unsymlinked) {
        boolean linked = false;
        // A null destination or an empty source returns false without touching any file.
        if (destination != null && !TextUtils.isEmpty(source)) {
            final File sourceFile = new File(source);
            linked = copyThumbnail(destination,sourceFile);
        }
        return linked;
    }
    
    /**
     * Returns the thumbnail for <b>id</b>. If, however, no thumbnail is available, null is returned. An exception is thrown if and only if an unsupported URI is given.
     * @param id object id you were supplied
     * @return null or a thumbnail for <b>id</b>
     */
    abstract public File getThumbnail(long id) throws FileNotFoundException;

    /**
     * Removes all thumbnails in the MediaStore that are not attached to a an existing db entry (any application), keyed with the set ID
     * for example, if an id of '100' does not exist (presumably because the db entry represented by the id was deleted, the thumbnail for
     * id '100' for this extractor will be deleted.
     */
    abstract public void pruneThumbnails();
    
    /**
     * Expires thumbnails based on their access time. This is useful at low storage conditions.
     * @param endTimeMillis your time end in unix epoch time
     */
    abstract public void expireThumbnails(long endTimeMillis);

    /**
     * Can be overridden to false to prevent notifications to expire thumbnails on low storage situations.
     * @return
     */
    public boolean canExpireThumbnails() {
        return true;
    }
    
    protected void deleteUnattachedThumbnails(ContentResolver resolver,
            String idProperty, Uri uri) {
        ThumbnailStore.ThumbnailStoreIterator i = mStore.getIterator(mDomain);
        Long id = null;
        Cursor c = null;
        String[] proj = new String[]{idProperty};
        while(i.hasNext()) {
            id = i.next();
            if (id == null) break;
            c = resolver.query(Uri.withAppendedPath(uri, id.toString()), proj, null, null, null);
            // A thumbnail is removed when its id query returns no cursor or no rows.
            if (c == null || c.getCount() <= 0) {
                i.remove();
            }
            if (c != null) c.close();
        }
    }

    private void addLink(long destId,long sourceId) {
        Set<Long> links = mLinks.get(sourceId);
        if (links == null) {
            links = new HashSet<Long>();
        }
        links.add(destId);
        mLinks.put(sourceId,links);
    }

}
