package com.fenmevik.tv.common;

/**
 * Centralize the set of constants needed for the Silo Interface.
 *
 */
public class SiloConstants {
    /**
    *
    * Constants for Silo InputSource
    * i.e. InputSource Silo needed
    */
    public final static int LIVE_TV_INPUT_SOURCE_OFFSET = 1;
    /**
     * Offsets indexing the silo input sources; third-party sources start at 64 to leave room below
     * for built-in silos.
     */
    public final static int VOD_INPUT_SOURCE_OFFSET = 2;
    public final static int MEDIA_CENTER_INPUT_SOURCE_OFFSET = 3;
    public final static int APP_CENTER_INPUT_SOURCE_OFFSET = 4;
    public final static int SCREEN_SHARE_INPUT_SOURCE_OFFSET = 5;
    public final static int MIX_INPUT_SOURCE_OFFSET = 6;
    public final static int DVBC_OFFSET = 7;
    public final static int GAME_CENTER_INPUT_SOURCE_OFFSET = 8;
    public final static int THIRD_PARTY_INPUT_SOURCE_OFFSET = 64;

    /**
     * <p>Silo type definitions.</p>
     */
    public enum SiloType {
        /**
         * For Live Tv Silos.
         */
        LIVE_TV,
        /**
         * for Streaming Silos.
         */
        VOD,
        /**
         * For Media Center Silos.
         */
        MEDIA_CENTER,
        /**
         * For App Center Silos.
         */
        APP_CENTER,
        /**
         * For HDMI Silos.
         */
        HDMI,
        /**
         * For COMPONENT Silos.
         */
        COMPONENT,
        /**
         * For AV Silos.
         */
        AV,
        /**
         * For VGA Silos.
         */
        VGA,
        /**
         * For TUNER Silos.
         */
        TUNER,
        /**
         * For Screen Share Silos.
         */
        SCREEN_SHARE,
        /**
         * For Mix Silos.
         */
        MIX,
        /**
         * For DVBC Silos.
         */
        DVBC,
        /**
         * For Game Center Silos.
         */
        GAME_CENTER,
        /**
         * For Third party application Silos.
         */
        THIRD_PARTY,
    }

    /**
     * Launch Intent with Pending Intent extras
     */
    public final static String SILO_LAUNCH_INTENT = "com.fenmevik.tv.policy.SILO_LAUNCH_EVENT";
    /**
     * UI Switch Intent with index offset
     */
    public final static String SILO_SWITCH_INTENT = "com.fenmevik.tv.policy.SILO_SWITCH_EVENT";
    /**
     * Intent that is sent for every key pressed
     */
    public final static String SILO_KEY_PRESSED_INTENT = "com.fenmevik.tv.policy.SILO_EVENT";
    /**
     * Intent that indicates animation completion
     */
    public final static String SILO_ANIMATION_COMPLETE_INTENT =
            "com.fenmevik.tv.policy.SILO_ANIMATION_COMPLETE";
    /**
     * Intent used by system ui to notify Silo State (type/name) has changed
     */
    public final static String CURRENT_SILO_INTENT = "com.fenmevik.tv.systemui.CURRENT_SILO";
    /**
     * Intent Extra Value for Silo Type
     */
    public final static String CURRENT_SILO_TYPE_EXTRA = "fenmevik_current_silo_type";
    /**
     * Intent Extra Value for Current Input Source ID offset
     */
    public final static String CURRENT_SILO_INPUT_ID_EXTRA = "fenmevik_current_silo_input_id";
    /**
     * Intent Extra String Value for Current Silo Name String (MediaCenter, LiveTV, VOD, etc.)
     */
    public final static String CURRENT_SILO_EXTRA = "fenmevik_current_silo";
    /**
     * Intent Extra String Value for Current App Package Name.
     */
    public final static String CURRENT_SILO_PACKAGE_NAME = "fenmevik_current_silo_package_name";
    /**
     * Intent Extra Value for Previous Silo Type
     */
    public final static String PREVIOUS_SILO_TYPE_EXTRA = "fenmevik_previous_silo_type";
    /**
     * Intent Extra Value for Previous Input Source ID offset
     */
    public final static String PREVIOUS_SILO_INPUT_ID_EXTRA = "fenmevik_previous_silo_input_id";
    /**
     * Intent Extra String Value for Previous Silo Name String (MediaCenter, LiveTV, VOD, etc.)
     */
    public final static String PREVIOUS_SILO_EXTRA = "fenmevik_previous_silo";
    /**
     * Intent sent by system ui application to notify the Silo 
     * policy that inputsource was changed.
     */
    public static final String SILO_INPUT_SOURCE_COMPLETE_INTENT =
            "com.fenmevik.tv.systemui.SILO_INPUT_SOURCE_COMPLETE";
    /**
     * Screen share silo name string
     */
    public final static String SILO_NAME_SCREEN_SHARE = "ScreenShare";
    /**
     * Notification that the Silo has changed
     */
    public static final String SILO_CHANGED_INTENT = "com.fenmevik.tv.systemui.SILO_CHANGED";
    /**
     * Intent extra key for the Silo input source id
     */
    public final static String SILO_INPUT_SOURCE_ID_EXTRA = "silo_input_src_id";
    /**
     * Intent extra key for the Silo component name
     */
    public final static String SILO_COMPONENT_NAME_EXTRA = "silo_component_name";

    /**
     * Intent extra key for the silo name.
     */
    public final static String SILO_NAME_EXTRA = "silo_name";

    /**
     * Integer value for Silo InputSource offset part of the intent extra
     */
    public final static String SILO_OFFSET_EXTRA = "silo_offset";
    /**
     * String value for Silo ProgKey part of the intent extra
     */
    public final static String SILO_PROG_KEY_EXTRA = "silo_prog_key";
    /**
     * PendingIntent object extra value
     */
    public final static String PENDING_INTENT_EXTRA = SiloConstants.class.getName() +
                                                         ".PendingIntent";
    /**
     * OverlayIntent (overlay fragment - view) object extra value
     */
    public final static String OVERLAY_INTENT_EXTRA = SiloConstants.class.getName() +
                                                      ".OverlayIntent";

    /**
     * Enum for InputSource Id Silo Mapper
     */
    public static enum InputSourceMapper {
        /**
         * Fixed input source ids matched by value against other components; renumbering breaks
         * that match. Built-in silos run 2561 up, third-party from 2625.
         */
        LIVE_TV(2561),
        VOD(2562),
        MEDIA_CENTER(2563),
        APP_CENTER(2564),
        SCREEN_SHARE(2565),
        MIX(2566),
        /**
         * Physical inputs share a base per kind with the port number added, e.g. HDMI3 is 1283 and
         * AV2 is 1026.
         */
        HDMI1(1281),
        HDMI2(1282),
        HDMI3(1283),
        HDMI4(1284),
        COMPONENT(769),
        AV1(1025),
        AV2(1026),
        VGA(2049),
        TUNER(257),
        DVBC(2567),
        GAME_CENTER(2568),
        THIRD_PARTY1(2625),
        THIRD_PARTY2(2626),
        THIRD_PARTY3(2627),
        THIRD_PARTY4(2628);

        private final int mSourceId;
        InputSourceMapper(int id) {
            mSourceId = id;
        }

        public int getSourceId() {
            return mSourceId;
        }
    };
}
