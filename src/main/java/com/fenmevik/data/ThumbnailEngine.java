/*
 * Serves thumbnail files and their status through a content provider whose URIs name an extractor
 * domain in the authority and a numeric id in the last path segment. Each request checks the
 * authority prefix, picks an extractor from mStore, parses the id and delegates: query builds a
 * one-row status/path cursor, openFile opens the thumbnail read-only, and delete removes the file.
 * onCreate must run first, since it sets mStore. Video ids are served one at a time under a lock
 * and can be refused by a static skip flag; video detection works only after setServiceContext.
 * Static helpers expire, prune or clear thumbnails across the default store's extractors.
 */
package com.fenmevik.data;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * The ThumbnailEngine allows applications to access, extract, and alter
 * thumbnail files stored in the Thumbnail Engine.
 * <p> It is recommended that you subclass ThumbnailExtractor as a means for implementing
 *   custom thumbnail extraction rules.
 */
public class ThumbnailEngine extends ContentProvider {
    
    private static final String TAG = ThumbnailEngine.class.getSimpleName();
    
    private static final boolean DEBUG = false;
    
    private ThumbnailStore mStore;
  
    /**
     * registerExtractor keeps at most one extractor per domain here, and the first one registered
     * wins; lookups in this class go through mStore.getExtractor instead.
     */
    private static ArrayList<ThumbnailExtractor> sExtractors = new ArrayList<ThumbnailExtractor>();
    
    
    private ThumbnailExtractor getExtractor(final Uri uri) {
        // The last dot-separated part of the authority selects the extractor domain, e.g.
        // "com.fenmevik.data.thumbnailengine.music" gives "music".
        final String[] authorities = uri.getAuthority().split("[.]");
        // split drops trailing empty parts, so an authority made only of dots yields an empty
        // array and no extractor.
        if (authorities.length > 0) {
            return mStore.getExtractor(authorities[authorities.length-1]);
        }
        return null;
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Any authority beginning with this string passes, so a suffix such as ".music" is
        // allowed, and that suffix then selects the extractor.
        if (!uri.getAuthority().startsWith("com.fenmevik.data.thumbnailengine")) {
            throw new IllegalArgumentException("Unsupported URI " + uri); 
        }
        
        final ThumbnailExtractor extractor = getExtractor(uri);
        if (extractor == null) {
            throw new IllegalArgumentException("Unsupported URI " + uri); 
        }
        // A missing or non-numeric last segment makes parseLong throw NumberFormatException;
        // selection and selectionArgs are ignored, so the count is only ever 0 or 1.
        if (extractor.deleteThumbnail(Long.parseLong(uri.getLastPathSegment()))) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new IllegalArgumentException("Unsupported insert on URI" + uri);
    }

    @Override
    public boolean onCreate() {
        // Every URI method reads mStore, so requests made before this assignment would fail.
        mStore = ThumbnailStore.getDefaultStore(getContext().getApplicationContext());
        // The extractor of the media domain registers itself with the store.
        new MediaThumbnailExtractor(getContext().getApplicationContext(), mStore);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
      if (!uri.getAuthority().startsWith("com.fenmevik.data.thumbnailengine")) {
          throw new IllegalArgumentException("Unsupported URI " + uri); 
      }
      
      final ThumbnailExtractor extractor = getExtractor(uri);
      if (extractor != null) {
          // Columns keep the caller's order, and names other than the two known ones get null
          // cells, so the cursor always has exactly one row.
          if (projection == null) {
              projection = new String[] { "thumbnail_status", "thumbnail_path" };
          }
          final MatrixCursor cursor = new MatrixCursor(projection);
          final long thumbnailId = Long.parseLong(uri.getLastPathSegment());
          final MatrixCursor.RowBuilder row = cursor.newRow();
          for (final String param : projection) {
              if ("thumbnail_status".equals(param)) {
                  // The extractor reports 0 when the thumbnail is available, 1 when it is to be
                  // generated and 2 when it is not available; an unknown id gives 2.
                  row.add(extractor.getThumbnailStatus(thumbnailId));
              } else if ("thumbnail_path".equals(param)) {
                  row.add(extractor.getOriginalThumbnailPath(thumbnailId));
              } else {
                  row.add(null);
              }
          }
          return cursor;
      }
      
      // An unknown domain yields a null cursor here, while delete throws IllegalArgumentException
      // and openFile throws FileNotFoundException.
      return null;       
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new IllegalArgumentException("Unsupported update on URI" + uri);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
   
    private static Context mServiceContext = null;
    public static void setServiceContext(Context serviceContext) {
    	mServiceContext = serviceContext;
    }
    /**
     * Looks for a media item row with this id and media_type 3; with no service context, or a null
     * or empty cursor, the result is false and the id takes the unlocked path.
     */
    private boolean isVideo(long id) {
    	if(mServiceContext == null)
    		return false;
    	ContentResolver resolver = mServiceContext.getContentResolver();
		String sel = "_id = ? AND media_type = ? ";
	    String[] selArgs = {
	    		String.valueOf(id),
	            String.valueOf(3)
	    };
		Cursor c = resolver.query(MediaDataContract.MediaItems.CONTENT_URI, new String[]{"_id"}, sel, selArgs, null);
		boolean rt = false;
    	if(c!= null &&c.moveToFirst())
    		rt=true;
    	if(c!= null)
    		c.close();
		return rt;
    }
    private Object mVideoExtractorLock = new Object();
    /**
     * The flag is static, so it is shared by all instances; openFile checks it again after taking
     * the lock, so callers queued on the lock fail once it is set.
     */
    private static boolean mSkipVideoThumbnail = false;
    public static boolean isSkipVideoThumbnail() {
		return mSkipVideoThumbnail;
	}
    public static void setSkipVideoThumbnail(boolean mSkipVideoThumbnail) {
		ThumbnailEngine.mSkipVideoThumbnail = mSkipVideoThumbnail;
	}
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if(uri.getAuthority().startsWith("com.fenmevik.data.thumbnailengine"))
		{
			ThumbnailExtractor extractor = getExtractor(uri);
			if(extractor == null)
				 throw new FileNotFoundException("Unsupported URI " + uri); 
			long id = Long.parseLong(uri.getLastPathSegment());
			if(isVideo(id))
			{
				if(mSkipVideoThumbnail)
				{
					throw new FileNotFoundException("Thumbnail not found "); 
				}
				synchronized (mVideoExtractorLock) {
					if(mSkipVideoThumbnail )
					{
						throw new FileNotFoundException("Thumbnail not found "); 
					}
					// When the extractor returns null, control falls through to the final
					// FileNotFoundException.
					File file = extractor.getThumbnail(id);
					if(file != null)
						return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				}
			}else{
				File file = extractor.getThumbnail(id);
				if(file != null)
					return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			}
					
		}
		// Reached for a foreign authority or when no thumbnail file came back.
		throw new FileNotFoundException("Thumbnail not found");
	}
    
    public static void registerExtractor(Context context, ThumbnailExtractor extractor) {
        for (ThumbnailExtractor extr : sExtractors) {
            if (extr.getDomain().equals(extractor.getDomain())) {
                return;
            }
        }
        
        sExtractors.add(extractor);
    }
    
    /**
     * Will proportionally expire thumbnails not accessed between <b>startTimeMillis</b> and <b>endTimeMillis</b> epoch time in millis.
     * @param startTimeMillis
     * @param endTimeMillis
     */
    public static void expireThumbnails(Context context, long startTimeMillis, long endTimeMillis) {
        // A reversed range does nothing.
        if (startTimeMillis > endTimeMillis)
            return;
        ArrayList<ThumbnailExtractor> expiredExtractors = new ArrayList<ThumbnailExtractor>();
        for (ThumbnailExtractor extractor : ThumbnailStore.getDefaultStore(context).getExtractors()) {
            if (extractor.canExpireThumbnails()) 
                expiredExtractors.add(extractor);
        }
                
        int numExtractors = expiredExtractors.size();
        if (numExtractors > 0) {
            // Integer division splits the range evenly in getExtractors order, e.g. start 0, end
            // 301 and 3 extractors give period 100 and cutoffs 100, 200 and 300; the remainder is
            // dropped, so the last cutoff can fall short of endTimeMillis.
            long period = (endTimeMillis - startTimeMillis)/numExtractors;
            long beginPeriod = startTimeMillis + period;
            for (ThumbnailExtractor extractor : expiredExtractors) {
                extractor.expireThumbnails(beginPeriod);
                beginPeriod+=period;
            }
        }          
    }
    
    public static void pruneThumbnails(Context context) {
        // Runs every extractor's prune, whatever its domain.
        for (ThumbnailExtractor extractor : ThumbnailStore.getDefaultStore(context).getExtractors()) {
            extractor.pruneThumbnails();
        }
    }
    
    /** Deletes all thumbnails not attached to a db entry */
    public static void pruneThumbnails(Context context,String domain) {
        // Only extractors whose domain equals the argument are pruned; with no match nothing
        // happens.
        for (ThumbnailExtractor extractor : ThumbnailStore.getDefaultStore(context).getExtractors()) {
        	if(extractor.getDomain().equals(domain))
            extractor.pruneThumbnails();
        }
    }
    
    /** Deletes all thumbnails */
    public static void clearThumbnails(Context context,String domain) {
        // Deletes every stored file in the matching domain and resets its in-memory status and
        // link maps.
        for (ThumbnailExtractor extractor : ThumbnailStore.getDefaultStore(context).getExtractors()) {
        	if(extractor.getDomain().equals(domain))
        		extractor.clearThumbnails();
        }
    }
    
}
