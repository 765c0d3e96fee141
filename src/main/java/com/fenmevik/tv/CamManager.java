package com.fenmevik.tv;

import android.content.Context;
import android.util.Log;

import com.fenmevik.tv.common.AbstractChannelInfo;
import com.fenmevik.tv.dtv.ICiListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CAMManager is used to keep and provide informtion about CAM and methods to navigate through CAM MMI menus
 * 
 * CAMMenu and CAMEnquiry represent CAM menu and enquiry contents. Methods to
 * navigate through the CAM MMI are provided in the CAMManager class.
 * 
 */
public final class CamManager {
    private static final String TAG = CamManager.class.getSimpleName();

    private Context mContext;

    private CiManager mCiManager;
    private CAMMenu mCamMenu;
    private CAMEnquiry mCamEnquiry;
    private String mLastCiCommand;
    private String mLastCiResponse;
    private boolean mLastCiResult;
    private String mLastCiError;

    private boolean mDelayNotifications;
    
	private List<CamStatusUpdateListener> mCamStatusUpdateListeners = new CopyOnWriteArrayList<CamStatusUpdateListener>();
    private List<MenuEnqUpdateListener> mMenuEnqUpdateListeners = new CopyOnWriteArrayList<MenuEnqUpdateListener>();
    private List<CamHostControlListener> mCamHostControlListeners = new CopyOnWriteArrayList<CamHostControlListener>();
    private ArrayList<Notification> mDelayedNotifications = new ArrayList<Notification>();


    /**
     * Callback interface that is used to notify about MMI menu and MMI enquiry events
     * 
     */
    public interface MenuEnqUpdateListener {
        /**
         * This method is called when we receive and parse MMI menu.
         */
        void menuReceived(CAMMenu menu);
        /**
         * This method is called when we receive and parse MMI enquiry.
         */
        void enqReceived(CAMEnquiry enquiry);
        /**
         * This method is called when CAM menu or enquiry is closed.
         */
        void menuEnqClosed(byte delay);
    }
    
    /**
     * Callback interface that is used to notify about CAM insertion and removal
     * 
     */
    public interface CamStatusUpdateListener {
        /**
         * This method is called when CAM is inserted.
         */
        void camInsertUpdated();
        /**
         * This method is called when CAM is removed.
         */
        void camRemoveUpdated();
        /**
         * This method is called when CAM name is updated
         */
        void camNameUpdated(String camName);
        /**
         * This method is called when CAM system ID is updated.
         */
        void camSystemIDStatusUpdated(byte systemIDStatus);
    }
    
    /**
     * Callback interface that is used to notify about changes in program routing (HUC)
     * 
     */
    public interface CamHostControlListener {
        /**
         * This method is called when a channel tune request is sent to STB.
         */
        void camHostControlTune(AbstractChannelInfo ch);
        /**
         * This method is called when a request to replace current PMT with the one from HUC is sent to STB.
         */
        void camHostControlReplace();
        /**
         * This method is called when a request to clear PMT replacement is sent to STB.
         */
        void camHostControlClearReplace();
    }
    
    /**
     * CAMEnquiry class represents MMI enquiry, received from CAM.
     */
    public static class CAMEnquiry {
        private final CamManager mCamManager;
        private final Notification mN;
        
        CAMEnquiry(CamManager manager, Notification n) {
            mCamManager = manager;
            mN = n;
        }
        
        /**
         * Get CAM enquiry text.
         *
         * @return CAM enquiry text
         */
        public String getText()
        {
            return mN.getNamedStringArg("text", "");
        }
        
        /**
         * Get answer text length.
         *
         * @return answer text length
         *
         * @hide
         */
        public byte getAnsTextLen()
        {
            return (byte)mN.getNamedIntArg("ans_txt_len");
        }
    
        /**
         * Check if answer needs to be blind
         *
         * @return true if answer needs to be blind, false otherwise
         *
         * @hide
         */
        public boolean isBlindAns()
        {
            return mN.getNamedIntArg("blind_ans") != 0;
        }
        
        /**
         * Answer CAM enquiry.
         * 
         * @param cancelled Pass true to cancel this response of false to confirm.
         * @param text Answer text that will be send to CAM.
         */
        public void answerEnquiry(boolean cancelled, String text) {
            // The enquiry id from the notification is echoed back, with 0 if it is absent. The
            // cancel flag is sent as 1 or 0, and the text is escaped inside quotes.
            mCamManager.ciCommand("mmi enquiry answer " + mN.getNamedIntArg("id", 0) + " " + (cancelled?1:0) + " \"" + CamManager.escape(text) + "\"");
            // Clears the current enquiry only if it is still this one. A newer enquiry that
            // arrived meanwhile is left in place.
            if (mCamManager.mCamEnquiry == this)
                mCamManager.mCamEnquiry = null;
        }
    }
    
    /**
     * CAMMenu class represents MMI menu, received from CAM.
     */
    public static class CAMMenu {
        private final CamManager mCamManager;
        private final Notification mN;
        private final String mItemList[];

        CAMMenu(CamManager manager, Notification n) {
            mCamManager = manager;
            mN = n;
            int numChoices = mN.getNamedIntArg("choice_nb", -1);
            // A missing count (-1), zero or a count of 255 or more gives an empty item list. Items
            // are read from menu[0] to menu[n-1], and any missing item becomes "".
            if (numChoices <= 0 || numChoices >= 0xff) {
                mItemList = new String[0];
            } else {
                mItemList = new String[numChoices];
                for (int i = 0; i < numChoices; i++) {
                    mItemList[i] = mN.getNamedStringArg("menu[" + i + "]", "");
                }
            }
        }
        
        /**
         * Get CAM menu title.
         *
         * @return CAM menu title
         */
        public String getTitle()
        {
            return mN.getNamedStringArg("title", "");
        }
        
        /**
         * Get CAM menu subtitle.
         *
         * @return CAM menu subtitle
         */
        public String getSubtitle()
        {
            return mN.getNamedStringArg("subtitle", "");
        }
        
        /**
         * Get CAM menu bottom line.
         *
         * @return CAM menu bottom
         */
        public String getBottom()
        {
            return mN.getNamedStringArg("bottom", "");
        }
        
        /**
         * Get all menu items. To select an item use {@link #selectMenuItem(int)}.
         * 
         * @return Array of menu items.
         *
         * @see #selectMenuItem(int)
         */
        public String[] getItemList()
        {
            return mItemList;
        }
        
        /**
         * Select CAM menu item.
         * 
         * @param choice Choice that should be sent to CAM as an answer to this menu. Value of 0 represents first item in the menu.
         */
        public void selectMenuItem(int choice) {
            // Items are 0-based here but sent 1-based. For example, choice 0 is sent as 1, and -1
            // from cancelCurrMenu is sent as 0.
            mCamManager.ciCommand("mmi menu answer " + mN.getNamedIntArg("id", 0) + " " + (choice+1));
            if (mCamManager.mCamMenu == this)
                mCamManager.mCamMenu = null;
        }
        
        /**
         * Cancel the current MMI menu.
         */
        public void cancelCurrMenu() {
            selectMenuItem(-1);
        }
    }
    
    /**
     * The default c-tor is not supported and always throws an exception.
     */
    CamManager() {
        throw new IllegalStateException("Cannot instantiate using the default c-tor, use the parametrized one instead!");
    }
    
    /**
     * This is a parametrized c-tor that creates the instance that will hold all the method that manage the CAM module.
     * 
     * @param context Context of the calling application.
     */
    CamManager(Context context) {
        mContext = context;
        // Every CI command and notification goes through this CiManager. The listener below
        // forwards each raw line for parsing.
        mCiManager = TvManager.getInstance().getCiManager(context);
        
        mCiManager.addListener(new ICiListener() {
            public void ciNotification(String notification) {
                Log.v(TAG, "CI notification: " + notification);
                // async=true lets the notification be queued while delays are on.
                handleNotification(new Notification(notification), true);
            }
        });
    }
    
    /**
     * Disconnect from Ci Manager service.
     */
    public void disconnect() {
        Log.d(TAG, "Disconnecting from CiManager");
        mCiManager.disconnect();
    }
    
    /**
     * Checks if the Ci Manager is connected and returns the result.
     * 
     * @return true if it is connected, otherwise it returns false.
     */
    public boolean isConnected() {
        Log.d(TAG, "isConnected from CiManager");
        return mCiManager.isConnected();
    }
    
    /**
     * @hide
     * 
     * Adds the CiManager state listener that will be notified about CiManager status changes.
     * 
     * @param listener An instance of CiManager state listener.
     * 
     * @return true on success, false on failure.
     */
    public boolean addManagerStateListener(IManagerStateListener listener) {
        Log.d(TAG, "addManagerStateListener: " + listener);
        return mCiManager.addManagerStateListener(listener);
    }
    
    /**
     * @hide
     * 
     * Removes the CiManager state listener.
     * 
     * @param listener An instance of CiManager state listener.
     * 
     * @return true on success, false on failure.
     */
    public boolean removeManagerStateListener(IManagerStateListener listener) {
        Log.d(TAG, "removeManagerStateListener: " + listener);
        return mCiManager.removeManagerStateListener(listener);
    }
    
    /**
     * Call this function with 'true' to delay processing of CI notifications.
     *         Call this function with 'false' to resume processing notifications.
     * 
     * @param delay true when to delay notifications.
     */
    public void setDelayNotifications(boolean delay) {
        synchronized (mDelayedNotifications)
        {
            mDelayNotifications = delay;
        }
    }
    
    /**
     * Cancel all pending CI notifications.
     */
    public void cancelDelayedNotifications() {
        synchronized (mDelayedNotifications)
        {
            mDelayedNotifications.clear();
        }
    }
    
    /**
     * Parses all the pending notifications.
     */
    public void runDelayedNotifications() {
        ArrayList<Notification> notifications;
        synchronized (mDelayedNotifications)
        {
            // Copies and clears under the lock, then handles outside it. Notifications that arrive
            // during the replay are queued again and not lost.
            notifications = new ArrayList<Notification>(mDelayedNotifications);
            mDelayedNotifications.clear();
        }
        for (Notification n : notifications)
        {
            handleNotification(n, false);
        }
    }
    
    /**
     * Register CAM status update listener to get notifications about CAM insertion, removal, name change and system ID status change.
     * 
     * @param listener Callback interface of type {@link CamStatusUpdateListener}.
     */
    public void registerCamStatusListener(CamStatusUpdateListener listener)
    {
       Log.d(TAG, "registerCamStatusListener: " + listener);
        if (listener == null)
            throw new IllegalArgumentException();
        
        synchronized (this)
        {
            if (!mCamStatusUpdateListeners.contains(listener))
                mCamStatusUpdateListeners.add(listener);
        }
    }
    
    /**
     * Remove CAM status update listener
     * 
     * @param listener Callback interface that needs to be removed.
     */
    public void removeCamStatusListener(CamStatusUpdateListener listener)
    {
        Log.d(TAG, "removeCamStatusListener: " + listener);
        mCamStatusUpdateListeners.remove(listener);
    }
    
    /**
     * Remove all CAM status update listeners.
     */
    public void clearCamStatusListeners()
    {
        Log.d(TAG, "clearCamStatusListeners");
        mCamStatusUpdateListeners.clear();
    }

    /**
     * Register MMI update listener.
     * Listener will receive notifications about new MMI menu or enquiry being opened or removed.
     * 
     * @param listener Callback interface of type {@link MenuEnqUpdateListener}.
     */
    public void registerMenuEnqUpdateListener(MenuEnqUpdateListener listener)
    {
       Log.d(TAG, "registerMenuEnqUpdateListener: " + listener);
        if (listener == null)
            throw new IllegalArgumentException();
        
        synchronized (this)
        {
            if (!mMenuEnqUpdateListeners.contains(listener))
                mMenuEnqUpdateListeners.add(listener);
        }
    }
    
    /**
     * Remove MMI update listener
     * 
     * @param listener Callback interface that needs to be removed.
     */
    public void removeMenuEnqUpdateListener(MenuEnqUpdateListener listener)
    {
        Log.d(TAG, "removeMenuEnqUpdateListener: " + listener);
        mMenuEnqUpdateListeners.remove(listener);
    }
    
    /**
     * Remove all MMI update listeners.
     */
    public void clearMenuEnqUpdateListeners()
    {
        Log.d(TAG, "clearMenuEnqUpdateListeners");
        mMenuEnqUpdateListeners.clear();
    }
    
    /**
     * Register CAM host control listener.
     * Listener will receive notifications about program routing (HUC) requests.
     * 
     * @param listener Callback interface of type {@link CamHostControlListener}.
     */
    public void registerCamHostControlListener(CamHostControlListener listener)
    {
       Log.d(TAG, "registerCamHostControlListener: " + listener);
        if (listener == null)
            throw new IllegalArgumentException();
        
        synchronized (this)
        {
            if (!mCamHostControlListeners.contains(listener))
                mCamHostControlListeners.add(listener);
        }
    }
    
    /**
     * Remove CAM host control listener.
     * 
     * @param listener Callback interface that needs to be removed.
     */
    public void removeCamHostControlListener(CamHostControlListener listener)
    {
        Log.d(TAG, "removeCamHostControlListener: " + listener);
        mCamHostControlListeners.remove(listener);
    }
    
    /**
     * Remove all CAM host control listeners.
     */
    public void clearCamHostControlListeners()
    {
        Log.d(TAG, "clearCamHostControlListeners");
        mCamHostControlListeners.clear();
    }

    /**
     * Returns the number of CAM slots available in the system.
     * 
     * @return Number of available slots or 0 on error.
     */
    public int getCISlotNum() {
        // On failure the response is not parsed and 0 is returned.
        if (!ciCommand("get slot count"))
            return 0;
        return ciIntResponse(0, 0);
    }
    
    /**
     * Returns the name of the CAM in given slot.
     * 
     * @param slot Position of the CAM slot (indexes start at 0).
     * 
     * @return Name of the CAM, or "Unknown" if it could not be retrieved.
     */
    private String getCamName(int slot) {
        if (!ciCommand("get appname " + slot))
            return "Unknown";
        return ciStringResponse(0, "Unknown");
    }
    
    /**
     * Returns the name of the CAM.
     * 
     * @return Name of the CAM, or "Unknown" if it could not be retrieved.
     */
    public String getCamName() {
        return getCamName(0);
    }
    
    /**
     * Closes the currently opened MMI screen.
     */
    public void closeCurrentMMI() {
        ciCommand("mmi close " + 0);
    }
    
    /**
     * Returns the CAM menu that is currently opened.
     * 
     * @return CAM menu object.
     */
    public CAMMenu getCamMenu()
    {
        return mCamMenu;
    }
    
    /**
     * Returns the CAM enquiry that is currently opened.
     * 
     * @return CAM enquiry object.
     */
    public CAMEnquiry getCamEnquiry()
    {
        return mCamEnquiry;
    }

    /**
     * Checks if the specified slot is active/valid.
     * 
     * @param slot Position of the CI slot, starting at 0.
     * 
     * @return true when the slot is active, false when the slot is not active.
     */
    private boolean isSlotActive(int slot) {
        if (ciCommand("get slot info " + slot)) {
            boolean result = ciIntResponse(0, 0) != 0;
            int cam_type = ciIntResponse(1, 0);
            return result;
        }
        else {
            return false;
        }
    }
    
    /**
     * Checks if the slot 0 is active/valid.
     * 
     * @return true when the slot is active, false when the slot is not active.
     */
    public boolean isSlotActive() {
        return isSlotActive(0);
    }
    
    /**
     * Enter the entry point of CAM MMI menu.
     */
    public void enterCAMMainMenu() {
        isSlotActive();
        ciCommand("mmi enter menu " + 0);
    }
    
    /**
     * Select CAM menu item. To enter this menu, call {@link #enterCAMMainMenu()}.
     * 
     * @param selectedItem Choice that should be sent to CAM as an answer to this menu. Value of 0 represents first item in the menu.
     *
     * @see #enterCAMMainMenu()
     */
    public void selectMenuItem(int selectedItem) {
    	if(mCamMenu != null)
    		mCamMenu.selectMenuItem(selectedItem);
    }

    /**
     * Cancel the current MMI menu.
     */
    public void cancelCurrMenu() {
    	if(mCamMenu != null)
    		mCamMenu.cancelCurrMenu();
    }
    
    /**
     * Answer CAM enquiry.
     * 
     * @param cancelled Pass true to cancel this response of false to confirm.
     * @param text Answer text that will be send to CAM.
     */
    public void answerEnquiry(boolean cancelled, String text) {
    	if(mCamEnquiry != null)
    		mCamEnquiry.answerEnquiry(cancelled, text);
    }
    
    /**
     * Sends a command to the CI manager and stores its response.
     * 
     * @param commandType Command text.
     * @return true if the response starts with "OK", false otherwise.
     */
    private boolean ciCommand(String commandType) {
        // Each call replaces the last command, response and error. ciStringResponse and
        // ciIntResponse read from the latest call only.
        boolean res = false;
        mLastCiError = "";
        mLastCiCommand = commandType;
        
        mLastCiResponse = mCiManager.ciCommand(commandType);

        // A null response or one starting with neither OK nor ERR counts as a failure with
        // INVALID_RESPONSE.
        if (mLastCiResponse != null && mLastCiResponse.startsWith("OK")) {
            res = true;
            mLastCiResult = true;
        }
        else if (mLastCiResponse != null && mLastCiResponse.startsWith("ERR")) {
            // Keeps the text after the ERR prefix as the error message.
            mLastCiError = mLastCiResponse.substring(3).trim();
            mLastCiResult = false;
        }
        else {
            mLastCiError = "INVALID_RESPONSE";
            mLastCiResult = false;
        }
        
        if (res) {
            Log.d(TAG, "Command: " + mLastCiCommand + " -> " + mLastCiResponse);
        }
        else {
            Log.e(TAG, "Command: " + mLastCiCommand + " -> " + mLastCiError);
        }
        return res;
    }
    
    private String ciStringResponse(int numToken, String defaultValue) {
        if (!mLastCiResult)
        {
            return defaultValue;
        }
        
        // Only reached after ciCommand stored a response starting with OK, so substring(2) drops
        // that prefix. Tokens are counted from the first word after it.
        String str = mLastCiResponse.substring(2).trim();
        
        // Parse out shell tokens...
        int   token = 0;
        boolean  inQuotes = false;
        StringBuilder buf = new StringBuilder();
        
        // Stops once the wanted token is passed. Tokens split on unquoted spaces, and a closing
        // quote ends a token, so for OK 3 "a b" c, str is 3 "a b" c: token 0 is 3, token 1 is a b
        // and token 2 is c.
        for (int i = 0; i < str.length() && token <= numToken; i++) {
            char ch = str.charAt(i);
            if (ch == ' ')
            {
                if (inQuotes)
                {
                    buf.append(ch);
                }
                else if (buf.length() > 0)
                {
                    if (token == numToken)
                        return buf.toString();
                    buf.setLength(0);
                    token++;
                }
            }
            else if (ch == '\"' && !inQuotes)
            {
                inQuotes = true;
            }
            else if (ch == '\"' && inQuotes)
            {
                if (token == numToken)
                    return buf.toString();
                buf.setLength(0);
                token++;
            }
            else if (ch == '\\' && i < str.length() - 1)
            {
                ++i;
                ch = str.charAt(i);
                
                if (inQuotes && ch == 'u' && i <= str.length() - 5)
                {
                    String hex = str.substring(i + 1, i + 5);
                    try
                    {
                        int n = Integer.parseInt(hex, 16);
                        // Four hex digits give at most 0xffff, so the mask keeps the value a
                        // single char. For example, 00e9 becomes the char with code 233.
                        buf.append((char)(n & 0xffff));
                        i += 4;
                    }
                    catch (NumberFormatException err)
                    {
                        // On bad hex only the 'u' is appended and i is not advanced. The four
                        // characters after it are then read again as ordinary input.
                        buf.append(ch);
                    }
                }
                else
                    buf.append(ch);
            }
            else
            {
                buf.append(ch);
            }
        }
        
        // An empty result, including an empty quoted token or a missing token, falls back to
        // defaultValue. Callers therefore can never get "" back.
        if (buf.length() == 0)
            return defaultValue;
        else
            return buf.toString();
        
    }
    
    private int ciIntResponse(int numToken, int defaultValue) {
        try
        {
            // The default is passed as a string, so a failed command or missing token parses back
            // to defaultValue. Text that is not a number also yields defaultValue.
            return Integer.parseInt(ciStringResponse(numToken, "" + defaultValue));
        }
        catch (java.lang.NumberFormatException err)
        {
            return defaultValue;
        }
    }
    
    private static String unescape(String str)
    {
        StringBuilder buf = new StringBuilder(str.length());
        
        for (int i = 0; i < str.length(); i++)
        {
            char ch = str.charAt(i);
            
            // Needs the backslash, a 'u' and four hex digits, six characters in all. A shorter
            // tail is copied through unchanged.
            if (ch == '\\' && str.length() - i >= 6 && str.charAt(i+1) == 'u')
            {
                try
                {
                    ch = (char)(Integer.parseInt(str.substring(i + 2, i + 6), 16) & 0xffff);
                    // Skips the 'u' and the four digits. The loop's own i++ skips the backslash.
                    i += 5;
                }
                catch (NumberFormatException err)
                {
                }
                buf.append(ch);
            }
            else
                buf.append(ch);
        }
        
        return buf.toString();
    }
    
    private static String escape(String str)
    {
        StringBuilder buf = new StringBuilder(str.length() * 6);
        
        for (int i = 0; i < str.length(); i++)
        {
            char ch = str.charAt(i);
            
            if (ch > 127 || ch == '\"' || ch == '\\')
            {
                buf.append("\\u");
                buf.append(String.format("%04x", (int)ch));
            }
            else
                buf.append(ch);
        }
        
        return buf.toString();
    }
    
    public void enableNotifications(boolean enable) {
    }
    
    private class Notification {
        private final String mSourceNotification;
        private final List<String> mArgs = new ArrayList<String>();
        private final HashMap<String,String> mNamedArgs = new HashMap<String,String>();
        
        public Notification(String notification) {
            mSourceNotification = notification;
            
            StringBuilder buf = new StringBuilder();
            boolean inQuotes = false;
            int i = 0;
            // Splits on spaces outside quotes. The quote characters are kept in the token;
            // named-arg parsing strips them later. inQuotes carries over between tokens, so an
            // unbalanced quote swallows the rest of the line into one token.
            while (i < notification.length()) {
                if (notification.charAt(i) == ' ')
                {
                    ++i;
                    continue;
                }
                
                while (i < notification.length()) {
                    char ch = notification.charAt(i++);
                    if (!inQuotes && ch == ' ')
                    {
                        mArgs.add(buf.toString());
                        buf.setLength(0);
                        break;
                    }
                    if (ch == '\"')
                        inQuotes = !inQuotes;
                    buf.append(ch);
                }
            }
            // The last token has no trailing space to flush it, so it is added here.
            if (buf.length() > 0)
                mArgs.add(buf.toString());
            
            // process named args...
            for (ListIterator<String> it = mArgs.listIterator(); it.hasNext(); ) {
                String arg = it.next();

                int index1, index2;
                index1 = arg.indexOf('=');
                if (index1 < 0)
                    continue;
                // An '=' that appears only after a quote belongs to a quoted value, not a name, so
                // that argument is skipped.
                index2 = arg.indexOf('\"');
                if (index2 >= 0 && index2 < index1) 
                    continue;

                String name = arg.substring(0, index1);
                String val = arg.substring(index1 + 1);
                
                /* If quoted string, then unescape and strip the quotes */
                if (val.length() >= 2 && val.charAt(0) == '\"' && val.charAt(val.length() - 1) == '\"')
                {
                    val = unescape(val.substring(1, val.length() - 1));
                }
                
                mNamedArgs.put(name, val);
            }
        }
        
        public int getNumArgs() { 
            return mArgs.size(); 
        }
        
        public String getArg(int i) { 
            if (i >= 0 && i < mArgs.size())
                return mArgs.get(i); 
            else
                return null;
        }
        
        public String getNamedStringArg(String name) {
            return getNamedStringArg(name, null); 
        }
        
        public String getNamedStringArg(String name, String defaultValue) {
            String val = mNamedArgs.get(name);
            return (val == null ? defaultValue : val); 
        }
        
        public int getNamedIntArg(String name) {
            return getNamedIntArg(name, 0);
        }
        
        public int getNamedIntArg(String name, int defaultValue) {
            String val = mNamedArgs.get(name);
            try {
                return (val == null ? defaultValue : Integer.parseInt(val));
            }
            catch (NumberFormatException err)
            {
                return defaultValue;
            }
        }

        public String toString() {
            return mSourceNotification;
        }
    }

    public static final int CA_SYSTEM_ID_WAIT = 1;
    public static final int CA_SYSTEM_ID_READY = 2;
    public static final int CA_SYSTEM_ID_MATCH = 3;
    public static final int CA_SYSTEM_ID_NOT_MATCH = 4;

    private void handleNotification(Notification n, boolean async) {
        try
        {
            // Delay applies only to notifications that arrive from the listener (async). Replays
            // from runDelayedNotifications pass false, so they are handled and are never queued
            // again.
            boolean delay = async & mDelayNotifications;
            String arg1 = n.getArg(0);
            if ("mmi".equals(arg1)) {
                if (!delay)
                    handleMmiNotification(n);
            }
            else if ("card".equals(arg1)) {
                if (!delay)
                    handleCardNotification(n);
            }
            else if ("systemid".equals(arg1)) {
                // System ID status is handled at once even while other kinds are held back. It is
                // never queued.
                handleSystemidNotification(n);
                // system ID notifications are never delayed
                delay = false;
            }
            else if ("host".equals(arg1)) {
                if (!delay)
                    handleHostNotification(n);
            }
            else
            {
                // Thrown and caught just below so an unknown or malformed notification is logged
                // and dropped. It is never queued.
                throw new IllegalArgumentException("Unknown notification type: " + arg1);
            }
            if (delay)
            {
                Log.d(TAG, "Delaying notification: " + n);
                // Holds a notification only when its handler did not run. It is queued in arrival
                // order for runDelayedNotifications.
                synchronized (mDelayedNotifications)
                {
                    mDelayedNotifications.add(n);
                }
            }
        }
        catch (IllegalArgumentException err)
        {
            Log.e(TAG, "Invalid notification: '" + n + "'", err);
        }
    }
    
    private void handleMmiNotification(Notification n) {
        Log.d(TAG, "handleMmiNotification: " + n);
        
        String arg2 = n.getArg(1);
        if ("close".equals(arg2)) {
            n.getNamedIntArg("slot", 0);
            // The close delay is narrowed to a byte, so values above 127 wrap to negative.
            byte delay = (byte)n.getNamedIntArg("close_delay", 0);
            
            Log.d(TAG, "Notifying 'close' to (" + mMenuEnqUpdateListeners.size() + ") MenuEnqUpdateListeners");
            for (MenuEnqUpdateListener listener : mMenuEnqUpdateListeners)
                listener.menuEnqClosed(delay);
        }
        else if ("enquiry".equals(arg2)) {
            // The new enquiry replaces any earlier one before the listeners are told.
            mCamEnquiry = new CAMEnquiry(this, n);
            
            Log.d(TAG, "Notifying 'enquiry' to (" + mMenuEnqUpdateListeners.size() + ") MenuEnqUpdateListeners");
            for (MenuEnqUpdateListener listener : mMenuEnqUpdateListeners)
                listener.enqReceived(mCamEnquiry);
        }
        else if ("menu".equals(arg2) || "list".equals(arg2)) {
            // Both "menu" and "list" build a CAMMenu, and it replaces the current one.
            mCamMenu = new CAMMenu(this, n);
            
            Log.d(TAG, "Notifying '" + arg2 + "' to (" + mMenuEnqUpdateListeners.size() + ") MenuEnqUpdateListeners");
            for (MenuEnqUpdateListener listener : mMenuEnqUpdateListeners)
                listener.menuReceived(mCamMenu);
        }
        else {
            throw new IllegalArgumentException("Invalid 'mmi' notification");
        }
    }
    
    private void handleCardNotification(Notification n) {
        Log.d(TAG, "handleCardNotification: " + n);
        String arg2 = n.getArg(1);
        n.getNamedIntArg("slot", 0);
        if ("inserted".equals(arg2)) {
            for (CamStatusUpdateListener listener : mCamStatusUpdateListeners)
                listener.camInsertUpdated();
        }
        else if ("named".equals(arg2)) {
            // The name is fetched with a new command rather than taken from the notification. A
            // failed fetch gives "Unknown".
            String name = getCamName();
            for (CamStatusUpdateListener listener : mCamStatusUpdateListeners)
                listener.camNameUpdated(name);
        }
        else if ("removed".equals(arg2)) {
            for (CamStatusUpdateListener listener : mCamStatusUpdateListeners)
                listener.camRemoveUpdated();
        }
        else {
            throw new IllegalArgumentException("Invalid 'card' notification");
        }
    }
    
    private void handleSystemidNotification(Notification n) {
        Log.d(TAG, "handleSystemidNotification: " + n);
        byte status;
        String arg2 = n.getArg(1);
        n.getNamedIntArg("slot", 0);
        
        if ("wait".equals(arg2)) {
            status = CA_SYSTEM_ID_WAIT;
        }
        else if ("ready".equals(arg2)) {
            status = CA_SYSTEM_ID_READY;
        }
        else if ("matched".equals(arg2)) {
            status = CA_SYSTEM_ID_MATCH;
        }
        else if ("unmatched".equals(arg2)) {
            status = CA_SYSTEM_ID_NOT_MATCH;
        }
        else {
            throw new IllegalArgumentException("Invalid 'card' notification");
        }

        for (CamStatusUpdateListener listener : mCamStatusUpdateListeners)
            listener.camSystemIDStatusUpdated(status);
    }
    
    private void handleHostNotification(Notification n) {
        Log.d(TAG, "handleHostNotification: " + n);
        String arg2 = n.getArg(1);
        n.getNamedIntArg("slot", 0);
        
        if ("tune".equals(arg2)) {
            // Tune requests are only logged; camHostControlTune listeners are never called.
            Log.e(TAG, "host tune notification UNIMPLEMENTED");
        }
        else if ("replace".equals(arg2)) {
            for (CamHostControlListener listener : mCamHostControlListeners)
                listener.camHostControlReplace();
        }
        else if ("clear-replace".equals(arg2)) {
            for (CamHostControlListener listener : mCamHostControlListeners)
                listener.camHostControlClearReplace();
        }
        else {
            throw new IllegalArgumentException("Invalid 'host' notification");
        }
    }
}
