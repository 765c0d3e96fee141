package com.fenmevik.data;

/**
 * Column name constants shared by providers and clients of thumbnail cursors, so both sides use
 * the same spelling.
 */
public class ThumbnailColumns {
	
    /**
     * Holds the image row id as a long; the name matches the standard Android "_id" key that
     * cursor adapters look up.
     */
    public static final String ImageIdColumn = "_id";//long
    
    /**
     * Column name for the image uri
     * <P>Type: Uri</P>
     */
    public static final String ImageUriColumn = "thumbnail_uri";
    /**
     * The constants in this class are column names only; nothing here defines their types beyond
     * the notes on each.
     */
    public static final String DetailUriColumn = "DetailUri";
	/**
	 * Column name for the progress column<br>
	 * <P>Type: int</P>
	 */
	public static final String ProgressColumn = "Progress";
	
	
	/**
	 * 是否为最新<br>
	 * <P>Type: int</P>
	 */
	public static final String NewColumn = "New";
	
	/**
	 * 显示首映日期<br>
	 */
	public static final String OnlineColumn = "Online";
	
    /**
	 * 显示是否正版
	 */
    public static final String FreshColumn = "Fresh";
    
    /**
	 * 显示直播<br>
	 */
	public static final String LiveColumn = "Live";
	
	/**
	 * 显示评分<br>
	 */
	public static final String RatingColumn = "Rating";
	
	/**
	 * 显示类型<br>
	 * <P>Type: int</P>
	 */
	public static final String ContentTypeColumn = "contentType";
	
	 /**
     * Column name for the label Text of movie or tv show
     * <P>Type: STRING</P>
     */
    public static final String LabelTextColumn = "LabelText";
    
    /**
     * Column name for the label Icon of movie or tv show
     * <P>Type: STRING</P>
     */
    public static final String LabelIconColumn = "LabelIcon";
    
    /**
     * Column name for the typecode of movie or tv show
     * <P>Type: TEXT</P>
     */
    public static final String TypeCodeColumn = "typecode";
    
    /**
	 * Column name for the clip，uri is the path of mp4<br>
	 * <P>Type: STRING</P>
	 */
	public static final String ClipColumn = "clip";
	
	public static final String MediaTypeColumn = "media_type";
	
    public static final String MediaSubTypeColumn = "media_sub_type";
    
    public static final String UpdateMarkColumn = "update_mark";
    
    public static final String VodCollectColumn = "isVodCollect";
    
	public static final String CategoryIdColumn = "category_id";
    
    /**
     * Start and end index form a pair; both are read together when a highlighted range is shown.
     */
    public static final String StartIndexColumn = "hl_start_index";
    
    public static final String EndIndexColumn = "hl_end_index";
    
    /**
     * Column name for Favorite boolean value.
     * <P>Type: Integer (boolean)</P>
     */
    public static final String FavoriteColumn = "favorite";
	/** The watch count of the media*/
    public static final String WatchCountColumn = "watch_count";
    
    /** The media's definition */
    public static final String DefinitionColumn = "definition";
}
