package com.fenmevik.tv.atv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.ScanParametersBase;

/**
 * Class for ATV scan parameters.
 */
    public class AtvScanParameters extends ScanParametersBase implements Parcelable {

    /**
     * Scan range bounds in Hz: 48000000 is 48 MHz and 858000000 is 858 MHz.
     */
    public static final int ATV_SCAN_FREQ_RANGE_START = 48000000;
    public static final int ATV_SCAN_FREQ_RANGE_END = 858000000;

    protected int startFreq;
    protected int endFreq;
    protected boolean userInterventionEnabled;
    protected int atvSystem;
    protected int atvAudioSystem;
    protected int atvColorSystem;
    protected int atvBroadcastMedium;
    protected int atvNegativeDirection;
    protected int getStartFreq() {
        return startFreq;
    }
    protected int getEndFreq() {
        return endFreq;
    }
    protected int getTvSystem() {
        return atvSystem;
    }
    protected int getAudioSystem() {
        return atvAudioSystem;
    }
    protected int getColorSystem() {
        return atvColorSystem;
    }
    protected int getBroadcastMediumSystem() {
        return atvBroadcastMedium;
    }
    protected boolean getUserInterventionEnabled() {
        return userInterventionEnabled;
    }
    /**
     * Every constructor runs this first, so the later assignments only override what a particular
     * scan type needs.
     */
    private void initDefaultValues() {
        // automatic scan
        mScanType = 1;
        // Integer.MIN_VALUE matches the AUTO entries of the option tables, so an unset system
        // means automatic detection.
        atvSystem = Integer.MIN_VALUE;
        atvAudioSystem = Integer.MIN_VALUE;
        atvColorSystem = Integer.MIN_VALUE;
        atvBroadcastMedium = 16;
        // A zero start and end leave the range unset for an automatic scan; only the two-frequency
        // constructors give a range.
        startFreq = 0;
        endFreq = 0;
        userInterventionEnabled = false;
    }
    /**
     * AtvScanParameters constructor for automatic ATV scanning.
     */
    public AtvScanParameters() {
        initDefaultValues();
    }
    /**
     * AtvScanParameters constructor for jumboGap scanning.
     *
     * @param startFreq  Start frequency to scan.
     * @param endFreq    End frequency to scan.
     *
     */
    public AtvScanParameters(int startFreq, int endFreq) {
        // Frequencies are taken as given and are not checked against ATV_SCAN_FREQ_RANGE_START or
        // ATV_SCAN_FREQ_RANGE_END.
        initDefaultValues();
        this.startFreq  = startFreq;
        this.endFreq    = endFreq;
        // jumbo gap scan
        mScanType = 2;
    }
    /**
     * AtvScanParameters constructor for jumboGap scanning with user intervention enable/disable switch.
     *
     * @param startFreq  Start frequency to scan.
     * @param endFreq    End frequency to scan.
     * @param userInterventionEnabled  Disable user intervention when unclassified channel, i.e. NTSC/PAL, DTV/ATV
     */
    public AtvScanParameters(int startFreq, int endFreq, boolean userInterventionEnabled) {
        initDefaultValues();
        this.startFreq = startFreq;
        this.endFreq = endFreq;
        this.userInterventionEnabled = userInterventionEnabled;
        // jumbo gap scan
        mScanType = 2;
    }

    /**
     * AtvScanParameters constructor for manual fine tune scan with specified TV system, color system, audio system and broadcast medium.
     *
     * @param tvSystem
     *                   Its value must be the one defined in the (@see bddefs.h), i.e.
     *  BTVD_VSS_MODE_N358, BTVD_VSS_MODE_M, BTVD_VSS_MODE_BG, BTVD_VSS_MODE_I,
     *  BTVD_VSS_MODE_DK, BTVD_VSS_MODE_L, BTVD_VSS_MODE_AUTO
     *
     * @param audioSystem
     *                    Its value must be the one defined in (@see bddefs.h), i.e.
     *  BTVD_VSS_MODE_AUDIO_EIAJ, BTVD_VSS_MODE_AUDIO_A2, BTVD_VSS_MODE_AUDIO_NICAM,
     *  BTVD_VSS_MODE_AUDIO_AUTO
     *
     * @param colorSystem
     *                    Its value must be the one defined in (@see bddefs.h), i.e.
     *  BTVD_COLORSYS_NTSC, BTVD_COLORSYS_PAL, BTVD_COLORSYS_SECAM,
     *  BTVD_COLORSYS_AUTO
     *
     * @param broadcastMedium
     *                        Its value must be the one defined in (@see bddefs.h), i.e.
     *  BTVD_TV_CABLE, BTVD_TV_OTA
     */
    public AtvScanParameters(int tvSystem, int audioSystem, int colorSystem, int broadcastMedium) {
        // Keeps scan type 1 from initDefaultValues and no frequency range; only the system and
        // medium fields are set.
        initDefaultValues();
        atvSystem = tvSystem;
        atvAudioSystem = audioSystem;
        atvColorSystem = colorSystem;
        atvBroadcastMedium = broadcastMedium;
    }
    /**
     * Copies src into dst field by field and ignores this instance; it always returns 0.
     */
    public int clone(AtvScanParameters src, AtvScanParameters dst) {
        dst.mScanType = src.mScanType;
        dst.atvSystem = src.atvSystem;
        dst.atvAudioSystem = src.atvAudioSystem;
        dst.atvColorSystem = src.atvColorSystem;
        dst.startFreq = src.startFreq;
        dst.endFreq = src.endFreq;
        dst.userInterventionEnabled = src.userInterventionEnabled;
        dst.atvBroadcastMedium = src.atvBroadcastMedium;
        dst.atvNegativeDirection = src.atvNegativeDirection;
        return 0;
    }
    @Override
    public String toString() {
        final String str = new StringBuilder().append("AtvScanParameters [startFreq="
                            + startFreq + ", endFreq=" + endFreq + ", userInterventionEnabled="
                            + userInterventionEnabled + ", atvSystem=" + atvSystem
                            + ", atvAudioSystem=" + atvAudioSystem + ", atvColorSystem="
                            + atvColorSystem + ", atvBroadcastMedium=" + atvBroadcastMedium
                            + ", atvNegativeDirection=" + atvNegativeDirection + "] " + super.toString()).toString(); //get the message
        return str;
    }

    public static final Parcelable.Creator<AtvScanParameters> CREATOR = new Parcelable.Creator<AtvScanParameters>() {
        public AtvScanParameters createFromParcel(Parcel in) {
            return new AtvScanParameters(in);
        }

        public AtvScanParameters[] newArray(int size) {
            return new AtvScanParameters[size];
        }
    };

    private AtvScanParameters(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Field order must match readFromParcel after the superclass part, as the parcel holds no
     * field names.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeInt(atvSystem);
        out.writeInt(atvAudioSystem);
        out.writeInt(atvColorSystem);
        out.writeInt(startFreq);
        out.writeInt(endFreq);
        out.writeInt(userInterventionEnabled ? 1 : 0);
        out.writeInt(atvBroadcastMedium);
        out.writeInt(atvNegativeDirection);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        atvSystem = in.readInt();
        atvAudioSystem = in.readInt();
        atvColorSystem = in.readInt();
        startFreq = in.readInt();
        endFreq = in.readInt();
        userInterventionEnabled = (in.readInt() == 1) ? true : false;
        atvBroadcastMedium = in.readInt();
        atvNegativeDirection = in.readInt();
    }
}
