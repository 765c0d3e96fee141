/*
 * Defines the integer codes used to talk to the TV layer, grouped by topic in nested classes that
 * contain only `static final int` fields and no methods or state. There are several kinds of code.
 * Serial commands pack a group byte and a command byte into the top of the word. Option IDs add a
 * small offset to a group base that `OptionBase` can mask out. Many classes are single-bit sets
 * meant to be combined with `|`, and others are plain enumerations counting from 0 or 1. Error
 * codes are negative. The same number recurs across classes, for example 0 and 1 in most of them,
 * so an int carries no record of which class it came from. Every caller must know which class a
 * given parameter or result uses.
 */
package com.fenmevik.tv.common;

/**
 * The nested classes are inner, not static, but they hold only compile-time constants, so code
 * reads them as `EnumConstants.Group.NAME` with no instance. javac copies such constants into
 * every class that uses them, so after changing a value, recompile all callers or they keep the
 * old number.
 */
public class EnumConstants {
	// Serial white balance commands
	public class SerialWhitebalanceAction {
		/**
		 * Each write command packs bytes as 0xA3, then a channel byte from 0x00 to 0x05, then 0x00
		 * for ADD or 0x01 for SUB, then 0x00. For example, `TIL_WHITEBAL_BLUE_LOW_SUB` is 0xA3,
		 * 0x05, 0x01, 0x00. Bit 31 is set, so the Java int is negative: 0xA3000000 is -1560281088.
		 * Extract the top byte with `>>> 24`, which gives 0xA3 (163). Using `>> 24` sign-extends
		 * and gives -93.
		 */
		public static final int TIL_WHITEBAL_RED_HIGHT_ADD = 0xA3000000;
		/**
		 * A SUB code differs from the ADD code of the same channel only in the third byte:
		 * 0xA3000100 - 0xA3000000 = 0x100 (256).
		 */
		public static final int TIL_WHITEBAL_RED_HIGHT_SUB = 0xA3000100;
		public static final int TIL_WHITEBAL_GREEN_HIGHT_ADD = 0xA3010000;
		public static final int TIL_WHITEBAL_GREEN_HIGHT_SUB = 0xA3010100;
		public static final int TIL_WHITEBAL_BLUE_HIGHT_ADD = 0xA3020000;
		public static final int TIL_WHITEBAL_BLUE_HIGHT_SUB = 0xA3020100;
		/**
		 * The LOW entries continue the second byte at 0x03 to 0x05, after the HIGHT entries at
		 * 0x00 to 0x02. The second byte alone therefore distinguishes all six write channels.
		 */
		public static final int TIL_WHITEBAL_RED_LOW_ADD = 0xA3030000;
		public static final int TIL_WHITEBAL_RED_LOW_SUB = 0xA3030100;
		public static final int TIL_WHITEBAL_GREEN_LOW_ADD = 0xA3040000;
		public static final int TIL_WHITEBAL_GREEN_LOW_SUB = 0xA3040100;
		public static final int TIL_WHITEBAL_BLUE_LOW_ADD = 0xA3050000;
		public static final int TIL_WHITEBAL_BLUE_LOW_SUB = 0xA3050100;

		/**
		 * Read queries use top byte 0xB3 with the second byte running 0x00 to 0x05 in the same
		 * value order as the write group, and both low bytes are zero. `(code >>> 16) & 0xFF`
		 * returns that second byte, for example 0x05 for `TIL_WHITEBAL_READ_BCut`.
		 */
		public static final int TIL_WHITEBAL_READ_RDrv = 0xB3000000;
		public static final int TIL_WHITEBAL_READ_GDrv = 0xB3010000;
		public static final int TIL_WHITEBAL_READ_BDrv = 0xB3020000;
		public static final int TIL_WHITEBAL_READ_RCut = 0xB3030000;
		public static final int TIL_WHITEBAL_READ_GCut = 0xB3040000;
		public static final int TIL_WHITEBAL_READ_BCut = 0xB3050000;
	}

	// Serial multimedia commands
	public class SerialMultimediaAction {
		/**
		 * Write commands in this group share top byte 0xA2, and the second byte counts 0x00 to
		 * 0x05 in declaration order. The low two bytes are zero.
		 */
		public static final int TIL_MULTIMEDIA_DMP = 0xA2000000;
		public static final int TIL_MULTIMEDIA_DMP_PLAY = 0xA2010000;
		public static final int TIL_MULTIMEDIA_WRITE_MAC = 0xA2020000;
		public static final int TIL_MULTIMEDIA_SET_WIREDIP = 0xA2030000;
		public static final int TIL_MULTIMEDIA_SET_WIRLESSIP = 0xA2040000;
		public static final int TIL_MULTIMEDIA_MACHINE_ID = 0xA2050000;

		/**
		 * Read queries use top byte 0xB2, with the second byte counting 0x00 to 0x06, which is
		 * seven entries against six writes. Equal second bytes do not pair a read with a write by
		 * name. `TIL_MULTIMEDIA_READ_USB_NUM` (0xB2000000) shares byte 0x00 with
		 * `TIL_MULTIMEDIA_DMP` (0xA2000000).
		 */
		public static final int TIL_MULTIMEDIA_READ_USB_NUM = 0xB2000000;
		public static final int TIL_MULTIMEDIA_READ_MAC_ADDR = 0xB2010000;
		public static final int TIL_MULTIMEDIA_READ_WIRED_IP = 0xB2020000;
		public static final int TIL_MULTIMEDIA_READ_WIRELESS_IP = 0xB2030000;
		public static final int TIL_MULTIMEDIA_READ_WIRELESS_SSID = 0xB2040000;
		public static final int TIL_MULTIMEDIA_READ_MACHINE_ID = 0xB2050000;
		public static final int TIL_MULTIMEDIA_READ_CI_INFO = 0xB2060000;
	}

	// Serial global commands
	public class SerialGlobalAction {
		/**
		 * This entry alone uses top byte 0xA0. All other global commands below use 0xA1.
		 */
		public static final int TIL_GLOBAL_SERIAL_CONTROL = 0xA0000000;

		/**
		 * The TV group uses top byte 0xA1, with the second byte picking the command. For example,
		 * `TIL_GLOBAL_TV_HDMI` is 0xA1060000, and `(code >>> 16) & 0xFF` yields 6.
		 */
		public static final int TIL_GLOBAL_TV_ON = 0xA1000000;
		public static final int TIL_GLOBAL_TV_OFF = 0xA1010000;
		public static final int TIL_GLOBAL_TV_FAC = 0xA1020000;
		public static final int TIL_GLOBAL_TV_CHANNEL = 0xA1030000;
		public static final int TIL_GLOBAL_TV_AV = 0xA1040000;
		public static final int TIL_GLOBAL_TV_COMPONENT = 0xA1050000;
		public static final int TIL_GLOBAL_TV_HDMI = 0xA1060000;
		public static final int TIL_GLOBAL_TV_VGA = 0xA1070000;
		public static final int TIL_GLOBAL_TV_DTV = 0xA1080000;
		public static final int TIL_GLOBAL_TV_VOL = 0xA1090000;
		public static final int TIL_GLOBAL_TV_BRIGHT = 0xA10A0000;
		public static final int TIL_GLOBAL_TV_CONTRAST = 0xA10B0000;
		public static final int TIL_GLOBAL_TV_IMAGEMODE = 0xA10C0000;
		public static final int TIL_GLOBAL_TV_COLOR = 0xA10D0000;
		public static final int TIL_GLOBAL_TV_CARD = 0xA10E0000;
		public static final int TIL_GLOBAL_TV_SCREEN = 0xA10F0000;
		public static final int TIL_GLOBAL_TV_LOGO = 0xA1100000;
		/**
		 * The second byte jumps from 0x10 to 0x12 here. When adding a command, pick the new byte
		 * by scanning values, not by counting entries.
		 */
		public static final int TIL_GLOBAL_TV_OSD = 0xA1120000;
		public static final int TIL_GLOBAL_TV_CHROMA = 0xA1130000;
		public static final int TIL_GLOBAL_TV_TONE = 0xA1140000;
		public static final int TIL_GLOBAL_TV_CLARITY = 0xA1150000;
		public static final int TIL_GLOBAL_TV_ENERGY = 0xA1160000;
		public static final int TIL_GLOBAL_TV_ASPECT_RATIO = 0xA1170000;
		/**
		 * 0x18 is the highest second byte used in this group.
		 */
		public static final int TIL_GLOBAL_TV_KEY = 0xA1180000;
	}

	// Device Type
	public class DeviceType {
		/**
		 * Plain selector values 0 and 1, compared with `==`, not bit flags.
		 */
		public static final int TIL_FRC = 0;
		public static final int TIL_MHL = 1;
	}

	// Power status
	public class PowerStatus {
		/**
		 * Values rise in the order OFF (0) < STANDBY (1) < ON (2).
		 */
		public static final int TIL_POWER_STATUS_OFF = 0;
		public static final int TIL_POWER_STATUS_STANDBY = 1;
		public static final int TIL_POWER_STATUS_ON = 2;
	}

	// MEMC Mode
	public class MemcMode {
		/**
		 * Levels rise in step with the names, from CLOSE (0) to HIGH (4), with no gaps.
		 */
		public static final int TIL_MEMC_MODE_CLOSE = 0;
		public static final int TIL_MEMC_MODE_VERY_LOW = 1;
		public static final int TIL_MEMC_MODE_LOW = 2;
		public static final int TIL_MEMC_MODE_MIDDLE = 3;
		public static final int TIL_MEMC_MODE_HIGH = 4;
	}

	// Front Panel LED Mode
	public class FrontPanelLedMode {
		/**
		 * Sequential values 0 to 2. BREATHE is 2, not a combination of OFF and ON.
		 */
		public static final int TIL_FRONT_LED_OFF = 0;
		public static final int TIL_FRONT_LED_ON = 1;
		public static final int TIL_FRONT_LED_BREATHE = 2;
	}

	// Power Manager
	public class PowerManager {
		/**
		 * Sequential selector values 0 to 2, compared with `==`.
		 */
		public static final int TIL_POWER_ON = 0;
		public static final int TIL_POWER_LAST = 1; // follow user's last power manager setting
		public static final int TIL_POWER_STANDBY = 2; // always standby
	}

	// Startup Mode
	public class StartupMode {
		/**
		 * Two-way selector: 0 for the TV start and 1 for the launcher start.
		 */
		public static final int TIL_START_TV = 0;
		public static final int TIL_START_LAUNCHER = 1;
	}

	// TOFAC Mode
	public class TofacMode {
		/**
		 * Two-way selector with values 0 and 1. The letters U and M are used as they stand.
		 */
		public static final int TIL_TOFAC_U = 0;
		public static final int TIL_TOFAC_M = 1;
	}

	// System related options 
	public class SystemOptions {
		/**
		 * Each system option ID is base 0x01000000 plus an offset in the low bits, and the group
		 * entry is offset 0. The base literal must stay equal to
		 * `OptionBase.TIL_SYSTEM_OPTION_BASE`, or masking with `TIL_OPTION_BASE_MASK` will no
		 * longer classify these IDs. For example, `TIL_BLUE_MUTE` is 0x01000001, and 0x01000001 &
		 * 0xFF000000 = 0x01000000.
		 */
		public static final int TIL_SYSTEM_GROUP = 0x01000000 + 0x00;

		public static final int TIL_BLUE_MUTE = 0x01000000 + 0x01;
		public static final int TIL_STARTUP_MUSIC = 0x01000000 + 0x02;
		public static final int TIL_STARTUP_MODE = 0x01000000 + 0x03;
		public static final int TIL_STARTUP_LOGO = 0x01000000 + 0x04;
		public static final int TIL_MARKET_MODE = 0x01000000 + 0x05;
		public static final int TIL_PRODUCT_NAME = 0x01000000 + 0x07;
		public static final int TIL_SW_VERSION = 0x01000000 + 0x08;
		public static final int TIL_PLM_NUMBER = 0x01000000 + 0x09;
		public static final int TIL_FACTORY_MODE = 0x01000000 + 0x0A;
		/**
		 * Declaration order is not numeric order here: `TIL_TOFAC_MODE` (offset 0x0C) comes before
		 * `TIL_AGING_MODE` (0x0B).
		 */
		public static final int TIL_TOFAC_MODE = 0x01000000 + 0x0C;
		public static final int TIL_AGING_MODE = 0x01000000 + 0x0B;
		public static final int TIL_POWER_MANAGER = 0x01000000 + 0x0D;
		public static final int TIL_MAC_ADDRESS = 0x01000000 + 0x0E;
		public static final int TIL_SERIAL = 0x01000000 + 0x0F;
		public static final int TIL_ADC_ADJUST = 0x01000000 + 0x10;
		public static final int TIL_DESCRAMBLE_BOX = 0x01000000 + 0x11;
		public static final int TIL_DESCRAMBLE_BOX_PLUS = 0x01000000 + 0x12;
		public static final int TIL_3D_SUPPORTED = 0x01000000 + 0x13;
		public static final int TIL_MEMC = 0x01000000 + 0x14;
		public static final int TIL_MEMC_VERSION = 0x01000000 + 0x15;
		public static final int TIL_CFG_DATA_CHECK_PASS = 0x01000000 + 0x16;
		public static final int TIL_RUN_FIRST_TIME_EXPERIENCE = 0x01000000 + 0x17;
		public static final int TIL_SAVED_MEMC = 0x01000000 + 0x18;
		public static final int TIL_FRONT_PANEL_LED_ACTIVE_MODE = 0x01000000 + 0x19;
		public static final int TIL_FRONT_PANEL_LED_STANDBY_MODE = 0x01000000 + 0x1A;
		public static final int TIL_BLUETOOTH_3D_DELAY = 0x01000000 + 0x1B;
		public static final int TIL_FORCE_UPGRADE_TV = 0x01000000 + 0x1C;
		public static final int TIL_MEMC_MODE = 0x01000000 + 0x1D;
		public static final int TIL_FRC_VERSION = 0x01000000 + 0x1E;
		public static final int TIL_BACKLIGHT_DRIVER_VERSION = 0x01000000 + 0x1F;
		public static final int TIL_LCM_RUNNING_STATUS = 0x01000000 + 0x20;
		public static final int TIL_WIFI_WAKEUP_MODE = 0x01000000 + 0x21;
		public static final int TIL_STR_MODE = 0x01000000 + 0x22;
		public static final int TIL_UART_SWITCH = 0x01000000 + 0x23;
		/**
		 * 0x24 is the highest offset in this group. Pick any new offset by value, because
		 * `TIL_SLEEP_TIMER_TIMEOUT_VALUE` below takes 0x06 even though it is declared last.
		 */
		public static final int TIL_NOSIGNAL_STANDBY_TIME = 0x01000000 + 0x24;
		public static final int TIL_SLEEP_TIMER_TIMEOUT_VALUE = 0x01000000 + 0x06;
	}

	// DVB-C scan info valid flags
	public class ScanValidMask {
		/**
		 * Six independent bits, 0 to 5. Combine them with `|` and test each with `(mask & FLAG) !=
		 * 0`. For example, `NW_ID_VALID | SYM_VALID` = 1 | 8 = 9, and all six together give 0x3F
		 * (63).
		 */
		public static final int TIL_DVBC_SCAN_INFO_NW_ID_VALID = 1 << 0;
		public static final int TIL_DVBC_SCAN_INFO_BW_VALID = 1 << 1;
		public static final int TIL_DVBC_SCAN_INFO_MOD_VALID = 1 << 2;
		public static final int TIL_DVBC_SCAN_INFO_SYM_VALID = 1 << 3;
		public static final int TIL_DVBC_SCAN_INFO_START_FREQ_VALID = 1 << 4;
		public static final int TIL_DVBC_SCAN_INFO_END_FREQ_VALID = 1 << 5;
	}

	// Tuner modulation definitions
	public class TunerModulation {
		/**
		 * Apart from UNKNOWN (0), each value is one distinct bit, so a set of modulations fits in
		 * one int. For example, `QAM_64 | QAM_256` = 0x20 | 0x2000 = 0x2020.
		 */
		public static final int TIL_TUNER_MOD_UNKNOWN = 0x00000000;
		public static final int TIL_TUNER_MOD_PSK_8 = 0x00000001;
		public static final int TIL_TUNER_MOD_VSB_8 = 0x00000002;
		public static final int TIL_TUNER_MOD_VSB_16 = 0x00000004;
		public static final int TIL_TUNER_MOD_QAM_16 = 0x00000008;
		public static final int TIL_TUNER_MOD_QAM_32 = 0x00000010;
		public static final int TIL_TUNER_MOD_QAM_64 = 0x00000020;
		public static final int TIL_TUNER_MOD_QAM_80 = 0x00000040;
		public static final int TIL_TUNER_MOD_QAM_96 = 0x00000080;
		public static final int TIL_TUNER_MOD_QAM_112 = 0x00000100;
		public static final int TIL_TUNER_MOD_QAM_128 = 0x00000200;
		public static final int TIL_TUNER_MOD_QAM_160 = 0x00000400;
		public static final int TIL_TUNER_MOD_QAM_192 = 0x00000800;
		public static final int TIL_TUNER_MOD_QAM_224 = 0x00001000;
		public static final int TIL_TUNER_MOD_QAM_256 = 0x00002000;
		public static final int TIL_TUNER_MOD_QAM_320 = 0x00004000;
		public static final int TIL_TUNER_MOD_QAM_384 = 0x00008000;
		public static final int TIL_TUNER_MOD_QAM_448 = 0x00010000;
		public static final int TIL_TUNER_MOD_QAM_512 = 0x00020000;
		public static final int TIL_TUNER_MOD_QAM_640 = 0x00040000;
		public static final int TIL_TUNER_MOD_QAM_768 = 0x00080000;
		public static final int TIL_TUNER_MOD_QAM_896 = 0x00100000;
		public static final int TIL_TUNER_MOD_QAM_1024 = 0x00200000;
		public static final int TIL_TUNER_MOD_QPSK = 0x00400000;
		public static final int TIL_TUNER_MOD_OQPSK = 0x00800000;
		public static final int TIL_TUNER_MOD_BPSK = 0x01000000;
		/**
		 * This bit is 0x04000000 but is declared before `VSB_AM` at 0x02000000. Read the values,
		 * not the line order, when choosing a free bit.
		 */
		public static final int TIL_TUNER_MOD_QAM_4_NR = 0x04000000; 
		public static final int TIL_TUNER_MOD_VSB_AM = 0x02000000;
		public static final int TIL_TUNER_MOD_FM_RADIO = 0x08000000;
		/**
		 * 0x80000000 is the sign bit, so this constant equals `Integer.MIN_VALUE` (-2147483648).
		 * Any set containing AUTO is negative, so test membership with `!= 0` rather than `> 0`.
		 */
		public static final int TIL_TUNER_MOD_AUTO = 0x80000000;
	};
	
	/// Tuner Bandwidth (MHz)
	public class TunerBandwidth {
		/**
		 * One bit per listed width: 0x1, 0x2 and 0x4. UNKNOWN (0) has no bit, so `(set & UNKNOWN)`
		 * is always 0 and UNKNOWN must be tested with `==`.
		 */
		public static final int TIL_TUNER_BWIDTH_UNKNOWN = 0x00000000;
		public static final int TIL_TUNER_BWIDTH_6_MHz = 0x00000001;
		public static final int TIL_TUNER_BWIDTH_7_MHz = 0x00000002;
		public static final int TIL_TUNER_BWIDTH_8_MHz = 0x00000004;
		/**
		 * AUTO is the sign bit, as in the modulation set, so an int holding it is negative.
		 */
		public static final int TIL_TUNER_BWIDTH_AUTO  = 0x80000000;
	};
	
	
	public class BroadcastMedium {
		/**
		 * Seven single-bit media from 0x01 to 0x40, with UNKNOWN 0. For example, `DIGITAL_CABLE |
		 * ANALOG_CABLE` = 0x02 | 0x10 = 0x12.
		 */
		public static final int TIL_BCAST_MEDIUM_UNKNOWN             = 0x00000000;
		public static final int TIL_BCAST_MEDIUM_DIGITAL_TERRESTRIAL = 0x00000001;
		public static final int TIL_BCAST_MEDIUM_DIGITAL_CABLE       = 0x00000002;
		public static final int TIL_BCAST_MEDIUM_DIGITAL_SATELLITE   = 0x00000004;
		public static final int TIL_BCAST_MEDIUM_ANALOG_TERRESTRIAL  = 0x00000008;
		public static final int TIL_BCAST_MEDIUM_ANALOG_CABLE        = 0x00000010;
		public static final int TIL_BCAST_MEDIUM_ANALOG_SATELLITE    = 0x00000020;
		public static final int TIL_BCAST_MEDIUM_1394                = 0x00000040;
	};

	public class BroadcastType {
		/**
		 * Eight single-bit broadcast types from 0x01 to 0x80, plus UNKNOWN 0. Several can be OR-ed
		 * into one value.
		 */
		public static final int TIL_BCAST_TYPE_UNKNOWN = 0x00000000;
		public static final int TIL_BCAST_TYPE_ANALOG  = 0x00000001;
		public static final int TIL_BCAST_TYPE_DVB     = 0x00000002;
		public static final int TIL_BCAST_TYPE_ATSC    = 0x00000004;
		public static final int TIL_BCAST_TYPE_SCTE    = 0x00000008; ///< Digital cable
		public static final int TIL_BCAST_TYPE_ISDB    = 0x00000010;
		public static final int TIL_BCAST_TYPE_FMRDO   = 0x00000020;
		public static final int TIL_BCAST_TYPE_DTMB    = 0x00000040;
		public static final int TIL_BCAST_TYPE_MHP     = 0x00000080;
	};
	

	public class AudioSystem {
		/**
		 * Single bits from 0x001 to 0x100 for nine systems, plus UNKNOWN 0 and AUTO on the sign
		 * bit 0x80000000, which makes any int containing AUTO negative.
		 */
		public static final int TIL_AUDIO_SYS_UNKNOWN   = 0x00000000;
		public static final int TIL_AUDIO_SYS_AM        = 0x00000001;
		public static final int TIL_AUDIO_SYS_FM_MONO   = 0x00000002;
		public static final int TIL_AUDIO_SYS_FM_EIA_J  = 0x00000004;
		public static final int TIL_AUDIO_SYS_FM_A2     = 0x00000008;
		public static final int TIL_AUDIO_SYS_FM_A2_DK1 = 0x00000010;
		public static final int TIL_AUDIO_SYS_FM_A2_DK2 = 0x00000020;
		public static final int TIL_AUDIO_SYS_FM_RADIO   = 0x00000040;
		public static final int TIL_AUDIO_SYS_NICAM     = 0x00000080;
		public static final int TIL_AUDIO_SYS_BTSC      = 0x00000100;
		public static final int TIL_AUDIO_SYS_AUTO      = 0x80000000;
	};
	
	
	public class TimingType {
		/**
		 * Sequential values rather than bits. `NOT_SUPPORTED` (3) equals `VIDEO | GRAPHIC` (1 |
		 * 2), so compare with `==` and never combine these.
		 */
		public static final int TIL_TIMING_UNKNOWN       = 0x00000000;
		public static final int TIL_TIMING_VIDEO         = 0x00000001;  ///< normal video, typically SDTV.
		public static final int TIL_TIMING_GRAPHIC       = 0x00000002;  ///< graphic
		public static final int TIL_TIMING_NOT_SUPPORTED = 0x00000003;  ///< the timing is out of scope and not supported.
	};

	
	public class ColorSystem {
		/**
		 * Single-bit color systems from 0x01 to 0x40, with AUTO on the sign bit. For example, `PAL
		 * | SECAM` = 0x02 | 0x04 = 0x06.
		 */
		public static final int TIL_COLOR_SYS_UNKNOWN  = 0x00000000;
		public static final int TIL_COLOR_SYS_NTSC     = 0x00000001;
		public static final int TIL_COLOR_SYS_PAL      = 0x00000002;
		public static final int TIL_COLOR_SYS_SECAM    = 0x00000004;
		public static final int TIL_COLOR_SYS_NTSC_443 = 0x00000008;
		public static final int TIL_COLOR_SYS_PAL_M    = 0x00000010;
		public static final int TIL_COLOR_SYS_PAL_N    = 0x00000020;
		public static final int TIL_COLOR_SYS_PAL_60   = 0x00000040;
		public static final int TIL_COLOR_SYS_AUTO     = 0x80000000;
	};
	
	
	public class TxSystem {
		/**
		 * Eighteen single-bit systems occupy bits 0 to 17 (0x1 to 0x20000), with AUTO on bit 31.
		 * For example, `TX_SYS_B | TX_SYS_G` = 0x002 | 0x100 = 0x102.
		 */
		public static final int TIL_TX_SYS_UNKNOWN   = 0x00000000;
		public static final int TIL_TX_SYS_A         = 0x00000001;
		public static final int TIL_TX_SYS_B         = 0x00000002;
		public static final int TIL_TX_SYS_B_PRIME   = 0x00000004;
		public static final int TIL_TX_SYS_C         = 0x00000008;
		public static final int TIL_TX_SYS_D         = 0x00000010;
		public static final int TIL_TX_SYS_D_PRIME   = 0x00000020;
		public static final int TIL_TX_SYS_E         = 0x00000040;
		public static final int TIL_TX_SYS_F         = 0x00000080;
		public static final int TIL_TX_SYS_G         = 0x00000100;
		public static final int TIL_TX_SYS_H         = 0x00000200;
		public static final int TIL_TX_SYS_I         = 0x00000400;
		public static final int TIL_TX_SYS_I_PRIME   = 0x00000800;
		public static final int TIL_TX_SYS_K         = 0x00001000;
		public static final int TIL_TX_SYS_K_PRIME   = 0x00002000;
		public static final int TIL_TX_SYS_L         = 0x00004000;
		public static final int TIL_TX_SYS_L_PRIME   = 0x00008000;
		public static final int TIL_TX_SYS_M         = 0x00010000;
		public static final int TIL_TX_SYS_N         = 0x00020000;
		public static final int TIL_TX_SYS_AUTO      = 0x80000000;
	};
	
	
	public class TvOptions {
		/**
		 * TV option IDs are base 0x04000000 plus an offset. The base must match
		 * `OptionBase.TIL_TV_OPTION_BASE` for masking to work. `TIL_COLOR_SYSTEM` (0x02) is
		 * declared before `TIL_TX_SYSTEM` (0x01), and 0x0A is the highest offset used.
		 */
		public static final int TIL_TV_GROUP = 0x04000000 + 0x00;

		public static final int TIL_COLOR_SYSTEM = 0x04000000 + 0x02;
		public static final int TIL_TX_SYSTEM = 0x04000000 + 0x01;
		public static final int TIL_AUDIO_SYSTEM = 0x04000000 + 0x03;
		public static final int TIL_BROADCAST_TYPE = 0x04000000 + 0x04;
		public static final int TIL_BROADCAST_MEDIUM = 0x04000000 + 0x05;
		public static final int TIL_TUNER_BANDWIDTH = 0x04000000 + 0x06;
		public static final int TIL_TUNER_MODULATION = 0x04000000 + 0x07;

		public static final int TIL_INPUT_SOURCE = 0x04000000 + 0x08;
		public static final int TIL_CHANNEL = 0x04000000 + 0x09;
		public static final int TIL_LAST_TUNER_INPUT_SOURCE = 0x04000000 + 0x0A;
	};
	

	public class ScreenOutputArea {
		/**
		 * Both values are negative, so they differ from every width or height of zero or more that
		 * shares the same parameter.
		 */
		public static final int TIL_SCREEN_OUTPUT_AREA_FILL_WIDTH = -1;
		public static final int TIL_SCREEN_OUTPUT_AREA_FILL_HEIGHT = -2;
	};

	public class InputSourceCallbackIndex {
		/**
		 * Indices 0 to 2. A valid index i satisfies 0 <= i < `TIL_INPUT_SOURCE_CALLBACK_NUM`.
		 */
		public static final int TIL_INPUT_SOURCE_CALLBACK_SOURCE_DETECTED = 0;
		public static final int TIL_INPUT_SOURCE_CALLBACK_SOURCE_STATUS = 1;
		public static final int TIL_INPUT_SOURCE_CALLBACK_SOURCE_PIP_STATUS = 2;
		/**
		 * Equals the number of indices above (three), so it can size an array of callbacks. It is
		 * never itself a valid index.
		 */
		public static final int TIL_INPUT_SOURCE_CALLBACK_NUM = 3;
	};

	public class InputSourceAspectRatio {
		/**
		 * These are codes, not ratios: `4_3` is 2 and `16_9` is 3. Compare against the constants
		 * rather than computing width over height.
		 */
		public static final int TIL_INPUT_SOURCE_ASPECT_RATIO_UNKNOWN = 0;
		public static final int TIL_INPUT_SOURCE_ASPECT_RATIO_4_3 = 2;
		public static final int TIL_INPUT_SOURCE_ASPECT_RATIO_16_9 = 3;
		public static final int TIL_INPUT_SOURCE_ASPECT_RATIO_2_21_1 = 4;
		public static final int TIL_INPUT_SOURCE_ASPECT_RATIO_10_11 = 5;
		public static final int TIL_INPUT_SOURCE_ASPECT_RATIO_40_33 = 6;
		public static final int TIL_INPUT_SOURCE_ASPECT_RATIO_16_11 = 7;
		public static final int TIL_INPUT_SOURCE_ASPECT_RATIO_12_11 = 8;
		public static final int TIL_INPUT_SOURCE_ASPECT_RATIO_3_2 = 9;
		public static final int TIL_INPUT_SOURCE_ASPECT_RATIO_1_1 = 10;
	};

	// input source value combines a type and an index
	public class InputSource {
		/**
		 * NONE has both type bits and index bits at zero, so it matches no TYPE constant below.
		 */
		public static final int TIL_INPUT_SOURCE_NONE = 0;

		// input source type is above the low 8 bits
		public static final int TIL_INPUT_SOURCE_TYPE_ATV = 0x0100;
		/**
		 * Types step by 0x100 so they sit above the low 8 bits. Declaration order is not value
		 * order: `SVIDEO` (0x0700) and `SCART` (0x0600) are listed before `HDMI` (0x0500). A full
		 * value is type plus index, so HDMI index 2 is 0x0500 + 2 = 0x0502.
		 */
		public static final int TIL_INPUT_SOURCE_TYPE_DTV = 0x0200;
		public static final int TIL_INPUT_SOURCE_TYPE_COMPONENT = 0x0300;
		public static final int TIL_INPUT_SOURCE_TYPE_COMPOSITE = 0x0400;
		public static final int TIL_INPUT_SOURCE_TYPE_SVIDEO = 0x0700;
		public static final int TIL_INPUT_SOURCE_TYPE_SCART = 0x0600;
		public static final int TIL_INPUT_SOURCE_TYPE_HDMI = 0x0500;
		public static final int TIL_INPUT_SOURCE_TYPE_VGA = 0x0800;
		public static final int TIL_INPUT_SOURCE_TYPE_ANDROID = 0x0A00;
		public static final int TIL_INPUT_SOURCE_TYPE_CUSTOM = 0x0900;
		public static final int TIL_INPUT_SOURCE_TYPE_UNKNOWN = 0x0B00;

		// input source index is in low 8 bits
		public static final int TIL_INPUT_SOURCE_TYPE_MASK = 0xFFFFFF00;
		/**
		 * Split a value with `v & TIL_INPUT_SOURCE_TYPE_MASK` and `v &
		 * TIL_INPUT_SOURCE_INDEX_MASK`, so 0x0502 gives type 0x0500 and index 2. The index must
		 * stay between 0 and 255. Adding 256 carries into the type byte: 0x0500 + 256 = 0x0600,
		 * which is the SCART type.
		 */
		public static final int TIL_INPUT_SOURCE_INDEX_MASK = 0x00ff;
	};

	public class InputSourceStatus {
		/**
		 * Sequential states from 0 to 6, not bits. A value holds one state and is compared with
		 * `==`.
		 */
		public static final int TIL_INPUT_SOURCE_STATUS_UNKNOWN = 0;
		public static final int TIL_INPUT_SOURCE_STATUS_CONNECTED = 1;
		public static final int TIL_INPUT_SOURCE_STATUS_DISCONNECTED = 2;
		public static final int TIL_INPUT_SOURCE_STATUS_VIDEO_UPDATE = 3;
		public static final int TIL_INPUT_SOURCE_STATUS_SIGNAL_HDMI = 4;
		public static final int TIL_INPUT_SOURCE_STATUS_SIGNAL_DVI = 5;
		public static final int TIL_INPUT_SOURCE_STATUS_NO_SIGNAL = 6;
	};

	public class DemoMode {
		/**
		 * The demo modes from 0x001 to 0x200 are single bits and can be combined. NONE is 0, so it
		 * cannot be found with `&`.
		 */
		public static final int TIL_DEMO_MODE_NONE = 0x00000000;
		public static final int TIL_DEMO_MODE_SUPER_COLOR_GAMUT = 0x00000001;
		public static final int TIL_DEMO_MODE_SUPER_RESPONDENCE = 0x00000002;
		public static final int TIL_DEMO_MODE_ULTRA_DIMMING_1 = 0x00000004;
		public static final int TIL_DEMO_MODE_ULTRA_DIMMING_2 = 0x00000008;
		public static final int TIL_DEMO_MODE_ULTRA_DIMMING_3 = 0x00000010;
		public static final int TIL_DEMO_MODE_ULTRA_DIMMING_4 = 0x00000020;
		public static final int TIL_DEMO_MODE_MEMC = 0x00000040;
		public static final int TIL_DEMO_MODE_FHD_TO_UHD = 0x00000080;
		public static final int TIL_DEMO_MODE_PICTURE_QUALITY_EX = 0x00000100;
		public static final int TIL_DEMO_MODE_CONTRAST_EX = 0x00000200;

		/**
		 * 20 and 21 are not single bits. 20 is 0x14, the same bits as `ULTRA_DIMMING_1 |
		 * ULTRA_DIMMING_3`, and 21 (0x15) adds the `SUPER_COLOR_GAMUT` bit. Compare these two with
		 * `==`, not with bit tests.
		 */
		public static final int TIL_DEMO_MODE_SR_ON = 20;
		public static final int TIL_DEMO_MODE_SR_OFF = 21;
	};


	public class VideoHeight {
		/**
		 * Unlike most classes here, each value equals the number in its name, for example 1080 for
		 * `TIL_VIDEO_HEIGHT_1080`.
		 */
		public static final int TIL_VIDEO_HEIGHT_0 = 0;
		public static final int TIL_VIDEO_HEIGHT_480 = 480;
		public static final int TIL_VIDEO_HEIGHT_576 = 576;
		public static final int TIL_VIDEO_HEIGHT_720 = 720;
		public static final int TIL_VIDEO_HEIGHT_1080 = 1080;
		public static final int TIL_VIDEO_HEIGHT_1088 = 1088;
	}
	
	public class CaptureScreeninfoStatus {
		/**
		 * Sequential event codes 0 to 7, compared with `==`. Done and error results alternate from
		 * OPEN through SAVE.
		 */
		public static final int TIL_CAP_EVENT_TYPE_OPEN_DONE = 0;
		public static final int TIL_CAP_EVENT_TYPE_OPEN_ERROR = 1;
		public static final int TIL_CAP_EVENT_TYPE_CAP_DONE = 2;
		public static final int TIL_CAP_EVENT_TYPE_CAP_ERR = 3;
		public static final int TIL_CAP_EVENT_TYPE_SAVE_DONE = 4;
		public static final int TIL_CAP_EVENT_TYPE_SAVE_ERROR = 5;
		public static final int TIL_CAP_EVENT_TYPE_DO_CAPTURING = 6;
		public static final int TIL_CAP_EVENT_TYPE_DO_SAVING = 7;
	}


	public class VideoLumaMode {
		/**
		 * Two-state switch with values 0 and 1.
		 */
		public static final int TIL_VIDEO_LUMA_MODE_OFF = 0;
		public static final int TIL_VIDEO_LUMA_MODE_ON = 1;
	}


	public class VideoCodec {
		/**
		 * Contiguous codes 0 to 21 with UNKNOWN at 0. A new codec would take 22, after `VP6`.
		 */
		public static final int TIL_VIDEO_ENC_UNKNOWN = 0;
		public static final int TIL_VIDEO_ENC_MPEG_1 = 1;
		public static final int TIL_VIDEO_ENC_MPEG_2 = 2;
		public static final int TIL_VIDEO_ENC_MPEG_4 = 3;
		public static final int TIL_VIDEO_ENC_DIVX_311 = 4;
		public static final int TIL_VIDEO_ENC_DIVX_4 = 5;
		public static final int TIL_VIDEO_ENC_DIVX_5 = 6;
		public static final int TIL_VIDEO_ENC_XVID = 7;
		public static final int TIL_VIDEO_ENC_WMV1 = 8;
		public static final int TIL_VIDEO_ENC_WMV2 = 9;
		public static final int TIL_VIDEO_ENC_WMV3 = 10;
		public static final int TIL_VIDEO_ENC_WVC1 = 11;
		public static final int TIL_VIDEO_ENC_H264 = 12;
		public static final int TIL_VIDEO_ENC_H263 = 13;
		public static final int TIL_VIDEO_ENC_MJPEG = 14;
		public static final int TIL_VIDEO_ENC_RV8 = 15;
		public static final int TIL_VIDEO_ENC_RV9 = 16;
		public static final int TIL_VIDEO_ENC_SORENSON = 17;
		public static final int TIL_VIDEO_ENC_AVS = 18;
		public static final int TIL_VIDEO_ENC_NV12 = 19;
		public static final int TIL_VIDEO_ENC_VP8 = 20;
		public static final int TIL_VIDEO_ENC_VP6 = 21;
	};
	
	public class ModulePanel {
		/**
		 * Panel Bn has value n - 1, so `TIL_MODULE_PANEL_B4` is 3.
		 */
		public static final int TIL_MODULE_PANEL_B1 = 0;
		public static final int TIL_MODULE_PANEL_B2 = 1;	
		public static final int TIL_MODULE_PANEL_B3 = 2;
		public static final int TIL_MODULE_PANEL_B4 = 3;
		public static final int TIL_MODULE_PANEL_B5 = 4;
		public static final int TIL_MODULE_PANEL_B6 = 5;
	};

	public class ThreedDisplay2d {
		/**
		 * Sequential values 0 to 2, not bits, so LEFT and RIGHT cannot be combined into one value.
		 */
		public static final int TIL_3D_DISPLAY_2D_OFF = 0x00000000;
		public static final int TIL_3D_DISPLAY_2D_LEFT = 0x00000001;
		public static final int TIL_3D_DISPLAY_2D_RIGHT = 0x00000002;
	};


	public class ThreedMode {
		/**
		 * OFF is 0 and the ten other modes are single bits from 1 to 512. A mode can be tested
		 * with `&`, except OFF, which needs `==`.
		 */
		public static final int TIL_3D_MODE_OFF = 0;
		public static final int TIL_3D_MODE_AUTO = 1 ;
		public static final int TIL_3D_MODE_2D_TO_3D = 2;
		public static final int TIL_3D_MODE_FRAME_SEQUENTIAL = 4;
		public static final int TIL_3D_MODE_SIDE_BY_SIDE = 8;
		public static final int TIL_3D_MODE_TOP_AND_BOTTOM = 16;
		public static final int TIL_3D_MODE_REALD = 32;
		public static final int TIL_3D_MODE_SENSIO = 64;
		public static final int TIL_3D_MODE_LINE_BY_LINE = 128;
		public static final int TIL_3D_MODE_VERTICAL_STRIPE = 256;
		public static final int TIL_3D_MODE_CHECKERBOARD = 512;
		/**
		 * Equals the count of entries above: OFF plus ten flags is eleven. As bits, 11 = 0b1011 =
		 * `AUTO | 2D_TO_3D | FRAME_SEQUENTIAL`, so it is a count and never a mode value.
		 */
		public static final int TIL_3D_MODE_NUM = 11;
	}


	public class ThreedTag {
		/**
		 * The 2D tag is 0 and the rest are single bits up to 0x800. `SBS` (0x10) is declared
		 * before `TB` (0x08), so check values before adding a new bit.
		 */
		public static final int TIL_3D_TAG_3D_2D = 0x00000000;
		public static final int TIL_3D_TAG_3D_MVC = 0x00000001;
		public static final int TIL_3D_TAG_3D_FP = 0x00000002;
		public static final int TIL_3D_TAG_3D_FS = 0x00000004;
		public static final int TIL_3D_TAG_3D_SBS = 0x00000010;
		public static final int TIL_3D_TAG_3D_TB = 0x00000008;
		public static final int TIL_3D_TAG_3D_REALD = 0x00000020;
		public static final int TIL_3D_TAG_3D_SENSIO = 0x00000040;
		public static final int TIL_3D_TAG_3D_LA = 0x00000080;
		public static final int TIL_3D_TAG_3D_CB = 0x00000100;
		public static final int TIL_3D_TAG_3D_DA = 0x00000200;
		public static final int TIL_3D_TAG_3D_TTDO = 0x00000400;
		public static final int TIL_3D_TAG_3D_NOT_SUPPORT = 0x00000800;
	}


	// Back Light Mode
	public class BacklightMode {
		/**
		 * USER is 0 and the rest are powers of two from 1 to 32. `(mode & USER)` is always 0, so
		 * USER must be tested with `==`.
		 */
		public static final int TIL_BACK_LIGHT_MODE_USER = 0;
		public static final int TIL_BACK_LIGHT_MODE_BRI = 1;
		public static final int TIL_BACK_LIGHT_MODE_SOFT = 2;
		public static final int TIL_BACK_LIGHT_MODE_AUTO1 = 4;
		public static final int TIL_BACK_LIGHT_MODE_AUTO2 = 8;
		public static final int TIL_BACK_LIGHT_MODE_DYNAMIC = 16;
		public static final int TIL_BACK_LIGHT_MODE_CUSTOM = 32;
	}


	// MWE Mode
	public class MweMode {
		/**
		 * OFF is 0, and every entry is either 0 or a power of two. Compare against these constants
		 * rather than assuming declaration order matches value order.
		 */
		public static final int TIL_MWE_MODE_OFF = 0;
		public static final int TIL_MWE_MODE_CENTER_BASED_SCALE = 1;
		public static final int TIL_MWE_MODE_DEFAULT = 2;
		public static final int TIL_MWE_MODE_DYNAMIC_COMPARE = 4;
		public static final int TIL_MWE_MODE_ENHANCE = 8;
		public static final int TIL_MWE_MODE_OPTIMIZE = 32;
		public static final int TIL_MWE_MODE_NUM = 16;
		public static final int TIL_MWE_MODE_SIDE_BY_SIDE = 64;
		public static final int TIL_MWE_MODE_SQUARE_MOVE = 128;
	}


	public class HdmiMode {
		/**
		 * UNKNOWN is 0 and the three modes are bits 0x1, 0x2 and 0x4.
		 */
		public static final int TIL_HDMI_MODE_UNKNOWN = 0;
		public static final int TIL_HDMI_MODE_AUTO = 0x00000001;
		public static final int TIL_HDMI_MODE_GRAPHIC = 0x00000002;  ///< PC mode effectively; 
		public static final int TIL_HDMI_MODE_VIDEO = 0x00000004;	 ///< HDTV/SDTV mode effectively.
	};


	public class HdmiRange {
		/**
		 * These are selector codes: `RANGE_97` is 1, not 97, and `RANGE_100` is 0.
		 */
		public static final int TIL_HDMI_RANGE_100 = 0;
		public static final int TIL_HDMI_RANGE_97 = 1;
	}


	public class ZoomMode {
		/**
		 * `16_9` is 0 and the others are powers of two up to 32. The digits in a name are not its
		 * value: `4_3` is 1.
		 */
		public static final int TIL_ZOOM_MODE_16_9 = 0;
		public static final int TIL_ZOOM_MODE_4_3 = 1;
		public static final int TIL_ZOOM_MODE_14_9 = 2;
		public static final int TIL_ZOOM_MODE_CINEMA = 4;
		public static final int TIL_ZOOM_MODE_PANORAMA = 8;
		public static final int TIL_ZOOM_MODE_DOT_BY_DOT = 16;
		public static final int TIL_ZOOM_MODE_ORIGINAL_PROPORTION = 32;
	}


	public class FleshTone {
		/**
		 * The steps go 0, 1, 2, 4, so stepping up from MEDIUM by adding 1 gives 3, which matches
		 * no constant. Move between levels by constant, not by arithmetic.
		 */
		public static final int TIL_FLESH_TONE_OFF = 0;
		public static final int TIL_FLESH_TONE_LOW = 1;
		public static final int TIL_FLESH_TONE_MEDIUM = 2;
		public static final int TIL_FLESH_TONE_STRONG = 4;
	}

	
	public class NoiseReduction {
		/**
		 * Same 0, 1, 2, 4 pattern as the flesh-tone levels, with AUTO at 8. MED + 1 = 3 is not a
		 * level.
		 */
		public static final int TIL_NOISE_REDUCTION_OFF = 0;
		public static final int TIL_NOISE_REDUCTION_LOW = 1;
		public static final int TIL_NOISE_REDUCTION_MED = 2;
		public static final int TIL_NOISE_REDUCTION_HIGH = 4;
		public static final int TIL_NOISE_REDUCTION_AUTO = 8;
	}

	
	public class ColorTemp {
		/**
		 * USER is 0 and the presets are single bits from 0x01 to 0x10.
		 */
		public static final int TIL_COLOR_TEMP_USER = 0;
		public static final int TIL_COLOR_TEMP_COLD = 0x00000001;
		public static final int TIL_COLOR_TEMP_COOL = 0x00000002;
		public static final int TIL_COLOR_TEMP_STANDARD = 0x00000004;
		public static final int TIL_COLOR_TEMP_WARM = 0x00000008;
		public static final int TIL_COLOR_TEMP_HOT = 0x00000010;
	}


	// Picture Mode
	public class PictureMode {
		/**
		 * STANDARD is 0 and the other modes are powers of two up to 32, so STANDARD must be tested
		 * with `==`.
		 */
		public static final int TIL_PICTURE_MODE_STANDARD = 0;
		public static final int TIL_PICTURE_MODE_STADIUM = 1;
		public static final int TIL_PICTURE_MODE_GAME = 2;
		public static final int TIL_PICTURE_MODE_CINEMA = 4;
		public static final int TIL_PICTURE_MODE_CONCERT = 8;
		public static final int TIL_PICTURE_MODE_STUDIO = 16;
		public static final int TIL_PICTURE_MODE_USER = 32;
	}

	public class PictureOptions {
		/**
		 * Picture option IDs are base 0x03000000 plus an offset, matching
		 * `OptionBase.TIL_PICTURE_OPTION_BASE`. Offsets run up to 0x3B (`TIL_VID_LUMA_MODE`) and
		 * are declared out of numeric order. Check every value before choosing a new one.
		 */
		public static final int TIL_PICTURE_GROUP = 0x03000000 + 0x00;

		public static final int TIL_BRIGHTNESS = 0x03000000 + 0x01;
		public static final int TIL_CONTRAST = 0x03000000 + 0x02;
		public static final int TIL_SATURATION = 0x03000000 + 0x03;
		public static final int TIL_SHARPNESS = 0x03000000 + 0x04;
		public static final int TIL_HUE = 0x03000000 + 0x05;
		public static final int TIL_PICTURE_MODE = 0x03000000 + 0x06;
		public static final int TIL_COLOR_TEMPERATURE = 0x03000000 + 0x07;
		public static final int TIL_NOISE_REDUCTION = 0x03000000 + 0x08;
		public static final int TIL_SKIN_TONE = 0x03000000 + 0x09;
		public static final int TIL_H_POSITION = 0x03000000 + 0x0A;
		public static final int TIL_V_POSITION = 0x03000000 + 0x0B;
		public static final int TIL_H_SIZE = 0x03000000 + 0x0C;
		public static final int TIL_V_SIZE = 0x03000000 + 0x0D;
		public static final int TIL_ZOOM_MODE = 0x03000000 + 0x0F;
		public static final int TIL_PHASE = 0x03000000 + 0x10;
		public static final int TIL_CLOCK = 0x03000000 + 0x11;
		public static final int TIL_FREEZE = 0x03000000 + 0x12;
		public static final int TIL_HDMI_RANGE = 0x03000000 + 0x13;
		public static final int TIL_HDMI_MODE = 0x03000000 + 0x14;
		public static final int TIL_MWE_MODE = 0x03000000 + 0x15;
		/**
		 * This entry jumps to offset 0x38. The range 0x16 to 0x37 is taken by the backlight, VGA,
		 * 3D and FAC entries declared below.
		 */
		public static final int TIL_VIDEO_HEIGHT = 0x03000000 + 0x38;
		public static final int TIL_UHD_IMAGE_VIEW_MODE = 0x03000000 + 0x39;
		public static final int TIL_UHD_MODE = 0x03000000 + 0x3A;
		public static final int TIL_VID_LUMA_MODE = 0x03000000 + 0x3B;


		/**
		 * The offsets resume here at 0x16, directly after `TIL_MWE_MODE` (0x15).
		 */
		public static final int TIL_BACK_LIGHT_MODE = 0x03000000 + 0x16;
		public static final int TIL_BACK_LIGHT_CUSTOM = 0x03000000 + 0x17;
		public static final int TIL_VGA_H_POSITION = 0x03000000 + 0x18;
		public static final int TIL_VGA_V_POSITION = 0x03000000 + 0x19;
		/**
		 * The 3D entries are not in value order. By declaration they are 0x1A, 0x1D, 0x1C, 0x1E,
		 * 0x1F, 0x21, 0x20 and 0x1B, with `TIL_3D_TAG_AUTO_DETECT` at 0x37.
		 */
		public static final int TIL_3D_TAG = 0x03000000 + 0x1A;
		public static final int TIL_3D_DEPTH = 0x03000000 + 0x1D;
		public static final int TIL_3D_MODE = 0x03000000 + 0x1C;
		public static final int TIL_3D_VIEWPOINT = 0x03000000 + 0x1E;
		public static final int TIL_3D_LEFT_RIGHT_SWAP = 0x03000000 + 0x1F;
		public static final int TIL_3D_SUPPORTED_MODES = 0x03000000 + 0x21;
		public static final int TIL_3D_DISPLAY_2D = 0x03000000 + 0x20;
		public static final int TIL_3D_MANUAL_SWITCH = 0x03000000 + 0x1B;
		public static final int TIL_3D_TAG_AUTO_DETECT = 0x03000000 + 0x37;

		// FAC commands to set/get parameters
		public static final int TIL_FAC_PANEL_TYPE = 0x03000000 + 0x23;
		/**
		 * The FAC entries take consecutive offsets 0x23 to 0x2D, followed by 0x2E and 0x2F.
		 */
		public static final int TIL_FAC_WB_GAIN = 0x03000000 + 0x24;
		public static final int TIL_FAC_WB_OFFSET = 0x03000000 + 0x25;
		public static final int TIL_FAC_TEMP_GAIN = 0x03000000 + 0x26;
		public static final int TIL_FAC_TEMP_OFFSET = 0x03000000 + 0x27;
		public static final int TIL_FAC_CURVE_BRIGHTNESS = 0x03000000 + 0x28;
		public static final int TIL_FAC_CURVE_CONTRAST = 0x03000000 + 0x29;
		public static final int TIL_FAC_CURVE_SHARPNESS = 0x03000000 + 0x2A;
		public static final int TIL_FAC_CURVE_SATURATION = 0x03000000 + 0x2B;
		public static final int TIL_FAC_CURVE_HUE = 0x03000000 + 0x2C;
		public static final int TIL_FAC_CURVE_BACKLIGHT = 0x03000000 + 0x2D;

		public static final int TIL_FAC_PICTURE_MODE = 0x03000000 + 0x2E;
		public static final int TIL_FAC_OVERSCAN = 0x03000000 + 0x2F;

		/**
		 * No fixed offset maps a FAC setting to its 3D counterpart. `WB_GAIN` goes from 0x24 to
		 * 0x30, a step of 0x0C, but `CURVE_BRIGHTNESS` goes from 0x28 to 0x32, a step of 0x0A.
		 * Look up each pair by name.
		 */
		public static final int TIL_FAC_WB_GAIN_3D = 0x03000000 + 0x30;
		public static final int TIL_FAC_WB_OFFSET_3D = 0x03000000 + 0x31;
		public static final int TIL_FAC_CURVE_BRIGHTNESS_3D = 0x03000000 + 0x32;
		public static final int TIL_FAC_CURVE_CONTRAST_3D = 0x03000000 + 0x33;
		public static final int TIL_FAC_CURVE_SHARPNESS_3D = 0x03000000 + 0x34;
		public static final int TIL_FAC_CURVE_SATURATION_3D = 0x03000000 + 0x35;
		public static final int TIL_FAC_CURVE_HUE_3D = 0x03000000 + 0x36;
	};


	public class DdrControlType {
		/**
		 * Uses the same values 0 to 2 as the LVDS control types below, so the int alone cannot
		 * tell which kind it names.
		 */
		public static final int TIL_DDR_SWITCH = 0x00000000;
		public static final int TIL_DDR_FREQUECY = 0x00000001;
		public static final int TIL_DDR_RANGE = 0x00000002;
	}

	// LVDS Control Type
	public class LvdsControlType {
		public static final int TIL_LVDS_SWITCH = 0x00000000;
		public static final int TIL_LVDS_FREQUENCY = 0x00000001;
		public static final int TIL_LVDS_RANGE = 0x00000002;
	}

	public class DrcType {
		/**
		 * Each WOOFER variant is its base type plus 3: DRC 0 becomes 3, PAGAIN 1 becomes 4, and
		 * OUTPORT 2 becomes 5. The L, H, S and P variants follow at 6 to 9.
		 */
		public static final int TIL_AUDIO_DRC = 0x00000000;
		public static final int TIL_AUDIO_PAGAIN = 0x00000001;
		public static final int TIL_AUDIO_OUTPORT = 0x00000002;
		public static final int TIL_AUDIO_DRC_WOOFER = 0x00000003;
		public static final int TIL_AUDIO_PAGAIN_WOOFER = 0x00000004;
		public static final int TIL_AUDIO_OUTPORT_WOOFER = 0x00000005;
		public static final int TIL_AUDIO_DRC_L = 0x00000006;
		public static final int TIL_AUDIO_DRC_H = 0x00000007;
		public static final int TIL_AUDIO_DRC_S = 0x00000008;
		public static final int TIL_AUDIO_DRC_P = 0x00000009;
	};
	
	public class ResetType {
		/**
		 * Sequential codes 0 to 3, one reset kind per value.
		 */
		public static final int TIL_RESET_TYPE_FACTORY_OK = 0;
		public static final int TIL_RESET_TYPE_UNPROTECTED_CLEAN = 1;
		public static final int TIL_RESET_TYPE_PROTECTED_CLEAN = 2;
		public static final int TIL_RESET_TYPE_USER_RESET = 3;
	}
	
	public class OutputId {
		/**
		 * Two window IDs: 0 is the main window and 1 is the sub window.
		 */
		public static final int TIL_WIN_ID_MAIN = 0;
		public static final int TIL_WIN_ID_SUB = 1;
	}
	
	public class EepromDataType {
		/**
		 * Sequential type codes 0 to 7, compared with `==`. The array types (5 to 7) come after
		 * all the scalar types.
		 */
		public static final int TIL_EEPROM_DATA_UNSIGNED_CHAR = 0;
		public static final int TIL_EEPROM_DATA_SIGNED_CHAR = 1;
		public static final int TIL_EEPROM_DATA_UNSIGNED_SHORT = 2;
		public static final int TIL_EEPROM_DATA_SIGNED_SHORT = 3;
		public static final int TIL_EEPROM_DATA_SIGNED_INT = 4;
		public static final int TIL_EEPROM_DATA_UNSIGNED_CHAR_ARRAY = 5;
		public static final int TIL_EEPROM_DATA_SIGNED_CHAR_ARRAY = 6;
		public static final int TIL_EEPROM_DATA_SIGNED_INT_ARRAY = 7;
	};
	
	public class ParamType {
		/**
		 * VOID is 0, and the basic kinds are single bits from 0x01 to 0x80 that combine into
		 * composite kinds. Test a kind with `(type & BIT) != 0`.
		 */
		public static final int TPP_VOID = 0;
        public static final int TPP_INT = 0x1;
        public static final int TPP_MIN_BOUND_INT = 0x2;
        public static final int TPP_MAX_BOUND_INT = 0x4;
        public static final int TPP_ARRAY_INT = 0x8;
        public static final int TPP_ARRAY_BYTE = 0x10;
        /**
         * 0x7 = INT | MIN_BOUND_INT | MAX_BOUND_INT = 1 | 2 | 4, so a ranged int carries both
         * bound bits alongside the INT bit.
         */
        public static final int TPP_RANGED_INT = 0x7;
        /**
         * 0xE = MIN_BOUND_INT | MAX_BOUND_INT | ARRAY_INT = 2 | 4 | 8. The INT bit is absent, so
         * `(type & TPP_INT)` is 0 for a ranged array.
         */
        public static final int TPP_RANGED_ARRAY_INT = 0xE;
        /**
         * STRING, BOOL and CUSTOM_DATA take the bits above TPP_ARRAY_BYTE (0x10), namely 0x20,
         * 0x40 and 0x80.
         */
        public static final int TPP_STRING = 0x20;
        public static final int TPP_BOOL = 0x40;
        public static final int TPP_CUSTOM_DATA = 0x80;
	}	
	

	public class OptionBase {
		/**
		 * `id & TIL_OPTION_BASE_MASK` returns the group base of any option ID. For example,
		 * `TIL_VOLUME` 0x0200000E & 0xFF000000 = 0x02000000, which is the audio base.
		 */
		public static final int TIL_OPTION_BASE_MASK = 0xFF000000;

		public static final int TIL_SYSTEM_OPTION_BASE = 0x01000000;
		public static final int TIL_PICTURE_OPTION_BASE = 0x03000000;
		/**
		 * The audio base is 0x02000000 but is declared after the picture base 0x03000000. Every
		 * group has its own top byte.
		 */
		public static final int TIL_AUDIO_OPTION_BASE = 0x02000000;
		public static final int TIL_TV_OPTION_BASE = 0x04000000;
	};


	public class ErrorCode {
		/**
		 * Success is 0 and every failure code is negative, so `result < 0` catches all of them.
		 */
		public static final int TIL_OK = 0;
		public static final int TIL_NOTPERM = -1;
		public static final int TIL_NOTFOUND = -2;
		public static final int TIL_IO = -5;
		public static final int TIL_TOOBIG = -7;
		public static final int TIL_OUTOFMEM = -12;
		public static final int TIL_TRYAGAIN = -11;
		public static final int TIL_BUSY = -16;
		public static final int TIL_NODEVICE = -19;
		public static final int TIL_INVALID = -22;
		/**
		 * FAIL is -10001, one step below `TIL_ERROR_BASE` (-10000), like the other codes of that
		 * series.
		 */
		public static final int TIL_FAIL = -10001;

		public static final int TIL_DEV_CANNOT_CONNECT = -10008;
		public static final int TIL_DEV_CANNOT_DISCONNECT = -10009;

		/**
		 * The codes from -10001 to -10009 all lie below this base, and the small codes from -1 to
		 * -22 all lie above it. `code < TIL_ERROR_BASE` therefore separates the two series.
		 */
		public static final int TIL_ERROR_BASE = -10000;
		public static final int TIL_UNIMPLEMENTED = -10002;
		public static final int TIL_MALFORMED = -10003;
		public static final int TIL_UNSUPPORTED = -10004; 
		public static final int TIL_NO_VIDEO = -10005;
		public static final int TIL_NO_AUDIO = -10006;
		public static final int TIL_WRONG_SOURCE = -10007;
	}


	public class DvbcExchangeDataType {
		/**
		 * Two codes, 1 and 2. Zero matches neither.
		 */
		public static final int TIL_INSTALL_SPECIFIED_NVOD = 1;
		public static final int TIL_EXTRA_SVC_TYPE = 2;
	}

	public class DigitalMts {
		/**
		 * Contiguous values 0 to 27 with UNKNOWN at 0 and `OTHERS` at 27, the highest value.
		 */
		public static final int TIL_DIGITAL_MTS_UNKNOWN		   =	0	;	
		public static final int TIL_DIGITAL_MTS_MONO		   =	1	;
		public static final int TIL_DIGITAL_MTS_MONO_SUB	   =	2	;
		public static final int TIL_DIGITAL_MTS_DUAL_MONO	   =	3	;
		public static final int TIL_DIGITAL_MTS_STEREO		   =	4	;
		public static final int TIL_DIGITAL_MTS_STEREO_SUB	   =	5	;
		public static final int TIL_DIGITAL_MTS_STEREO_DOLBY_SURROUND = 6	;
		public static final int TIL_DIGITAL_MTS_SURROUND_2CH	=	7	;
		public static final int TIL_DIGITAL_MTS_SURROUND	=	8	;
		public static final int TIL_DIGITAL_MTS_3_0			=	9	;
		public static final int TIL_DIGITAL_MTS_4_0			=	10	;
		public static final int TIL_DIGITAL_MTS_5_1			=	11	;
		public static final int TIL_DIGITAL_MTS_7_1			=	12	;
		public static final int TIL_DIGITAL_MTS_FM_MONO_NICAM_MONO =	13	;
		public static final int TIL_DIGITAL_MTS_FM_MONO_NICAM_STEREO =	14	;
		public static final int TIL_DIGITAL_MTS_FM_MONO_NICAM_DUAL=	15	;
		public static final int TIL_DIGITAL_MTS_5_0			=	16	;
		public static final int TIL_DIGITAL_MTS_JOINT_STEREO	=	17	;
		public static final int TIL_DIGITAL_MTS_FMRDO_MONO	=	18	;
		public static final int TIL_DIGITAL_MTS_FMRDO_STEREO=	19	;
		public static final int TIL_DIGITAL_MTS_MONO_LFE	 =	20	;
		public static final int TIL_DIGITAL_MTS_DUAL_MONO_LFE =	21	;
		public static final int TIL_DIGITAL_MTS_STEREO_LFE	 =	22	;
		public static final int TIL_DIGITAL_MTS_SURROUND_2CH_LFE=	23	;
		public static final int TIL_DIGITAL_MTS_SURROUND_LFE	=	24	;
		public static final int TIL_DIGITAL_MTS_3_1			=	25	;
		public static final int TIL_DIGITAL_MTS_4_1			=	26	;
		public static final int TIL_DIGITAL_MTS_OTHERS		=	27	;
	};

	public class AtvFineTune {
	  /**
	   * MIDDLE is the midpoint of the range: (0 + 100) / 2 = 50.
	   */
	  public static final int TIL_ATV_FINE_TUNE_LOWER = 0;
	  public static final int TIL_ATV_FINE_TUNE_MIDDLE = 50;
	  public static final int TIL_ATV_FINE_TUNE_UPPER = 100;
	};

	public class DvbcNitSearchMode {
	  /**
	   * Modes 0 to 2, plus NUM (3), which counts them and is not a mode itself.
	   */
	  public static final int TIL_DVBC_NIT_SEARCH_MODE_OFF = 0x0;
	  public static final int TIL_DVBC_NIT_SEARCH_MODE_QUICK = 0x1;
	  public static final int TIL_DVBC_NIT_SEARCH_MODE_EX_QUICK = 0x2;
	  public static final int TIL_DVBC_NIT_SEARCH_MODE_NUM = 0x3;
	}

	public class ChannelServiceType {
	  /**
	   * UNKNOWN is -1 and the service types are 1 to 3, so 0 matches none of them.
	   */
	  public static final int TIL_SERVICE_TYPE_UNKNOWN = -1;
	  public static final int TIL_SERVICE_TYPE_TV = 0x01;
	  public static final int TIL_SERVICE_TYPE_RADIO = 0x02;
	  public static final int TIL_SERVICE_TYPE_DATA = 0x03;
	}

	public class EpgFilterType {
	    /**
	     * The categories are contiguous from 0 to 10, eleven values that can index an array of
	     * length 11. UNKNOWN (-1) must be checked before any such indexing.
	     */
	    public static final int TIL_UNKNOWN_EPG_FILTER_TYPE = -1;
	    public static final int TIL_MOVIE = 0;
	    public static final int TIL_NEWS = 1;
	    public static final int TIL_SHOW = 2;
	    public static final int TIL_SPORTS = 3;
	    public static final int TIL_CHILDREN = 4;
	    public static final int TIL_MUSIC = 5;
	    public static final int TIL_ARTS = 6;
	    public static final int TIL_SOCIAL = 7;
	    public static final int TIL_EDUCATION = 8;
	    public static final int TIL_LEISURE = 9;
	    public static final int TIL_SPECIAL = 10;
	}

	public class MaxLang {
	  /**
	   * These are counts, not codes. An array sized `MAX_NUM_AUDIO_LANG` holds indices 0 to 31,
	   * and `MAX_NUM_SBT_LANG` allows half as many entries.
	   */
	  public static final int MAX_NUM_AUDIO_LANG = 32;
	  public static final int MAX_NUM_SBT_LANG = 16;
	}
	
	public class ScanType {
	  /**
	   * Two values, 1 and 2. Zero matches neither.
	   */
	  public static final int TIL_SCAN_TYPE_FULL = 1;
	  public static final int TIL_SCAN_TYPE_UPDATE = 2;
	}

	public class SelectChannelNfyMsgData {
	  /**
	   * UNDEFINED is -1, and the defined data values are 0 and 1.
	   */
	  public static final int TIL_SELECT_CHANNEL_NFY_DATA_UNDEFINED = -1;
	  public static final int TIL_SELECT_CHANNEL_NFY_DATA_CHANNEL_BLOCK = 0;
	  public static final int TIL_SELECT_CHANNEL_NFY_DATA_INPUT_BLOCK = 1;
	}
	
	public class SelectChannelNfyMsgType {
	  /**
	   * UNDEFINED is -1 and the notify types run 1 to 0x16, with 0 matching none. The values 0x15
	   * and 0x14 are declared out of order, so read the values when matching a number to its type.
	   */
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_UNDEFINED = -1;
	  // No Signal: signal is not locked
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_NO_SIGNAL = 1;
	  // With Signal: signal is locked
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_WITH_SIGNAL = 2;
	  // Service Unblocked: When service block setting changes from blocked to unblocked.
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_SERVICE_UNBLOCKED = 3;
	  // Service Blocked: When service block setting changes from unblocked to blocked.
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_SERVICE_BLOCKED = 4;
	  // Service Changed: When service block setting stays the same but other information changes.
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_SERVICE_CHANGED = 5;
	  // Service Stream Opened: When service stream is opened
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_STREAM_OPENED = 6;
	  // Service Stream Stopped: When service stream is stopped
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_STREAM_STOPPED = 7;
	  // Service Stream Started: When service stream is started after open 
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_STREAM_STARTED = 8;
	  // No Stream: When there is no service stream after signal locked
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_NO_STREAM = 9;
	  // Video Updated: When video information changes after  service stream is started
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_VIDEO_UPDATED = 0xa;
	  // Audio Updated: When audio information changes after service stream is started
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_AUDIO_UPDATED = 0xb;
	  // No Audio/Video: When there is neither audio nor video in the service stream
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_NO_AUDIO_VIDEO = 0xc;
	  // Audio Only: When there is only audio in the service stream after service stream is started
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_AUDIO_ONLY = 0xd;
	  // Video Only: When there is only video in the service stream after service stream is started
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_VIDEO_ONLY = 0xe;
	  // Service Stopped: When service stream is stopped after service stream is started
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_SVC_STOPPED = 0xf;
	  // Service Scrambled: When scrambled service stream is found of this service after service stream is started
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_SVC_SCRAMBLED = 0x10;
	  // Audio and Video Scrambled: When audio and video component are both scrambled
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_AUDIO_AND_VIDEO_SCRAMBLED = 0x11;  
	  // Audio Clear and Video Scrambled: when audio component is clear and video component is scrambled
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_AUDIO_CLEAR_VIDEO_SCRAMBLED = 0x12;
	  // Audio Scrambled and Video No: when audio component is scrambled but there is no video component
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_AUDIO_NO_VIDEO_SCRAMBLED = 0x13;
	  // Audio No and Video Scrambled: when video component is scrambled but there is no audio component
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_VIDEO_NO_AUDIO_SCRAMBLED = 0x15;
	  // Video Clear and Audio Scrambled: when video component is clear and audio component is scrambled
	  public static final int TIL_SELECT_CHANNEL_NFY_TYPE_VIDEO_CLEAR_AUDIO_SCRAMBLED = 0x14;
	  // Audio and Video Normal: when audio and video components are both clear
	  public static final int TIL_SELECT_CHANNEL_NFY_AUDIO_VIDEO_NORMAL = 0x16;
	}
	
	public class DvbcOperator {
	  /**
	   * Values fall in two ranges: NONE (0) with small codes 1 to 8, and a block starting at
	   * 156000. A new entry must not reuse a value from either range.
	   */
	  public static final int TIL_OPERATOR_NONE = 0x0;
	  public static final int TIL_OPERATOR_UPC = 0x1;
	  public static final int TIL_OPERATOR_COMHEM = 0x2;
	  public static final int TIL_OPERATOR_CANAL_DIGITAL = 0x3;
	  public static final int TIL_OPERATOR_TELE2 = 0x4;
	  public static final int TIL_OPERATOR_STOFA = 0x5;
	  public static final int TIL_OPERATOR_YOUSEE = 0x6;
	  public static final int TIL_OPERATOR_ZIGGO = 0x7;
	  public static final int TIL_OPERATOR_UNITYMEDIA = 0x8;
	  /**
	   * The group value is 156000, which is `TIL_COUNTRY_CHINA` (156) times 1000, and the entries
	   * after it count upward from 156001.
	   */
	  public static final int TIL_OPERATOR_CHINA_GROUP = 156000;
	  public static final int TIL_OPERATOR_CN_GUANGZHOU_SHENGWANG = 156001;
	  public static final int TIL_OPERATOR_CN_GUANGZHOU_SHIWANG = 156002;
	  public static final int TIL_OPERATOR_CN_HUNAN_GUANGDIAN = 156003;
	  public static final int TIL_OPERATOR_CN_CHANGSHA_GUOAN = 156004;
	  public static final int TIL_OPERATOR_CN_WUHAN_SHENGWANG = 156005;
	  public static final int TIL_OPERATOR_CN_WUHAN_SHIWANG = 156006;
	  public static final int TIL_OPERATOR_CN_XIAN_GUANGDIAN = 156007;
	  public static final int TIL_OPERATOR_CN_BEIJING_GEHUAYOUXIAN = 156008;
	  public static final int TIL_OPERATOR_CN_QINGDAO_GUANGDIAN = 156009;
	  public static final int TIL_OPERATOR_CN_HUBEI_HUANGSHI = 156010;
	  public static final int TIL_OPERATOR_CN_DALIAN_GUANGDIAN = 156011;
	  public static final int TIL_OPERATOR_CN_SHAOXING_GUANGDIAN = 156012;
	  public static final int TIL_OPERATOR_CN_NEIMENGGU_YOUXIAN = 156013;
	  public static final int TIL_OPERATOR_CN_SHANGHAI_GUANGDIAN = 156015;
	  public static final int TIL_OPERATOR_CN_HEFEI_GUANGDIAN = 156016;
	}
	
	public class CountryCodes {
	  /**
	   * 0xFFFFFFFF is -1 as a Java int, so INVALID compares equal to -1. NONE is 0.
	   */
	  public static final int TIL_COUNTRY_INVALID = 0xFFFFFFFF;
	  public static final int TIL_COUNTRY_NONE =0x0;
	  public static final int TIL_COUNTRY_CHINA = 156;
	  public static final int TIL_COUNTRY_TAIWAN = 158;
	  public static final int TIL_COUNTRY_USA = 840;
	  public static final int TIL_COUNTRY_CHINA_CHS = 1000; 
	}
	public class ScanStatus {
	  /**
	   * Outcome codes 1 to 3. Zero matches none of them.
	   */
	  public static final int TIL_SCAN_OK=0x01;
	  public static final int TIL_SCAN_FAILED=0x02;
	  public static final int TIL_SCAN_CANCELED=0x03;
	}
	
	public class ChannelSource {
	  /**
	   * The channel sources are spaced 100 apart, from 100 to 600.
	   */
	  public static final int TCS_ANALOG_AIR = 0x64; // 100
	  public static final int TCS_ANALOG_CABLE = 0xC8; // 200
	  public static final int TCS_DVBT = 0x12C; // 300
	  public static final int TCS_DVBC = 0x190; // 400
	  public static final int TCS_DVBS = 0x1F4; // 500
	  public static final int TCS_DTMB = 0x258; // 600
	}

	public class AudioOutputDevice {
	  public static final int TIL_AUDIO_OUTPUT_DEVICE_TV = 0;  // out put device is the tv speakers
	  public static final int TIL_AUDIO_OUTPUT_DEVICE_EXTERNAL = 1; // out put device is the external speakers
	};
	
	public class DolbyCompressionMode {
	  /**
	   * Two compression modes, 0 and 1, compared with `==`.
	   */
	  public static final int TIL_DOLBY_LINE_MODE = 0;
	  public static final int TIL_DOLBY_RF_MODE = 1;
	};
	
	public class AudioCodec {
		/**
		 * Contiguous codes 0 to 21 with UNKNOWN at 0. They share numbers with the video codec
		 * values, so the context decides which class applies.
		 */
		public static final int TIL_AUDIO_ENC_UNKNOWN = 0;
		public static final int TIL_AUDIO_ENC_AC3 = 1;
		public static final int TIL_AUDIO_ENC_MPEG_1 = 2;
		public static final int TIL_AUDIO_ENC_MPEG_2 = 3;
		public static final int TIL_AUDIO_ENC_PCM = 4;
		public static final int TIL_AUDIO_ENC_TV_SYS = 5;
		public static final int TIL_AUDIO_ENC_DTS = 6;
		public static final int TIL_AUDIO_ENC_AAC = 7;
		public static final int TIL_AUDIO_ENC_EU_CANAL_PLUS = 8;
		public static final int TIL_AUDIO_ENC_WMA_V1 = 9;
		public static final int TIL_AUDIO_ENC_WMA_V2 = 10;
		public static final int TIL_AUDIO_ENC_WMA_V3 = 11;
		public static final int TIL_AUDIO_ENC_E_AC3 = 12;
		public static final int TIL_AUDIO_ENC_LPCM = 13;
		public static final int TIL_AUDIO_ENC_FM_RADIO = 14;
		public static final int TIL_AUDIO_ENC_COOK = 15;
		public static final int TIL_AUDIO_ENC_DRA = 16;
		public static final int TIL_AUDIO_ENC_VORBIS = 17;
		public static final int TIL_AUDIO_ENC_WMA_PRO = 18;
		public static final int TIL_AUDIO_ENC_WMA_LOSSLESS = 19;
		public static final int TIL_AUDIO_ENC_AWB = 20;
		public static final int TIL_AUDIO_ENC_AMR = 21;
	};
	
	
	public class AudioPath {
		/**
		 * STEREO is 2, not LEFT | RIGHT, which would be 0 | 1 = 1. Compare with `==`.
		 */
		public static final int TIL_AUDIO_PATH_LEFT = 0;
		public static final int TIL_AUDIO_PATH_RIGHT = 1;
		public static final int TIL_AUDIO_PATH_STEREO = 2;
	};

	public class BassMode {
		/**
		 * Sequential values 0 to 2, with OFF at 0.
		 */
		public static final int TIL_BASS_MODE_OFF = 0;
		public static final int TIL_BASS_MODE_INTERNAL = 1;
		public static final int TIL_BASS_MODE_EXTERNAL = 2;
	}


	public class SpeakerMode {
		/**
		 * Two-way selector: 0 for internal and 1 for external.
		 */
		public static final int TIL_SPEAKER_INTERNAL = 0;
		public static final int TIL_SPEAKER_EXTERNAL = 1;
	}


	public class SpdifMode {
		/**
		 * OFF is 2 here and AUTO is 0, unlike the classes where 0 means off. Do not treat 0 as
		 * disabled for this setting.
		 */
		public static final int TIL_SPDIF_MODE_AUTO = 0;
		public static final int TIL_SPDIF_MODE_PCM = 1;
		public static final int TIL_SPDIF_MODE_OFF = 2;
	}


	public class AudioSoundField {
		/**
		 * Two-way selector with values 0 and 1.
		 */
		public static final int TIL_SOUND_FIELD_STANDING = 0;
		public static final int TIL_SOUND_FIELD_HANGING = 1;
	}
	
	
	public class AudioMode {
		/**
		 * STANDARD is 0 and the other modes are powers of two up to 32. A check for STANDARD needs
		 * `==`, because `&` with 0 is always 0.
		 */
		public static final int TIL_AUDIO_MODE_STANDARD = 0;
		public static final int TIL_AUDIO_MODE_MUSIC = 1;
		public static final int TIL_AUDIO_MODE_LIVE1 = 2;
		public static final int TIL_AUDIO_MODE_LIVE2 = 4;
		public static final int TIL_AUDIO_MODE_THEATER = 8;
		public static final int TIL_AUDIO_MODE_SPEECH  = 16;
		public static final int TIL_AUDIO_MODE_CUSTOM = 32;
	}


	public class AudioOptions {
		/**
		 * Audio option IDs are base 0x02000000 plus an offset, matching
		 * `OptionBase.TIL_AUDIO_OPTION_BASE`. Offsets run up to 0x1D, and `TIL_VOLUME_MUTE` (0x0B)
		 * is declared before `TIL_SPEAKER_MODE` (0x0A).
		 */
		public static final int TIL_AUDIO_GROUP = 0x02000000 + 0x00;

		public static final int TIL_AUDIO_MODE = 0x02000000 + 0x01;
		public static final int TIL_BALANCE = 0x02000000 + 0x02;
		public static final int TIL_AUTO_VOLUME = 0x02000000 + 0x03;
		public static final int TIL_SRS = 0x02000000 + 0x04;
		public static final int TIL_SOUND_FIELD = 0x02000000 + 0x05;
		public static final int TIL_SPDIF_MODE = 0x02000000 + 0x06;
		public static final int TIL_EQ = 0x02000000 + 0x07;
		public static final int TIL_MAGIC = 0x02000000 + 0x08;
		public static final int TIL_SYNC_DELAY = 0x02000000 + 0x09;
		public static final int TIL_VOLUME_MUTE = 0x02000000 + 0x0B;
		public static final int TIL_SPEAKER_MODE = 0x02000000 + 0x0A;
		public static final int TIL_TREBLE = 0x02000000 + 0x0C;
		public static final int TIL_BASS = 0x02000000 + 0x0D;
		public static final int TIL_VOLUME = 0x02000000 + 0x0E;
		public static final int TIL_EAR_VOLUME = 0x02000000 + 0x0F;
		public static final int TIL_BASS_MODE = 0x02000000 + 0x10;
		public static final int TIL_SEPARATE_HEAR = 0x02000000 + 0x12;
		public static final int TIL_DIALOG_CLARITY = 0x02000000 + 0x13;
		public static final int TIL_TRUE_BASS  = 0x02000000 + 0x14;
		public static final int TIL_BASS_VOLUME = 0x02000000 + 0x15;

		/**
		 * The FAC entries take offsets 0x16 to 0x18, directly after `TIL_BASS_VOLUME` (0x15). The
		 * path, codec, output device, ARC and Dolby entries continue at 0x19 to 0x1D.
		 */
		public static final int TIL_FAC_SOUND_CURVE = 0x02000000 + 0x16;
		public static final int TIL_FAC_SOUND_MODE = 0x02000000 + 0x17;
		public static final int TIL_FAC_PRE_SCALE = 0x02000000 + 0x18;
		public static final int TIL_AUDIO_PATH = 0x02000000 + 0x19;
		public static final int TIL_AUDIO_CODEC = 0x02000000 + 0x1A;
		public static final int TIL_AUDIO_OUTPUT_DEVICE = 0x02000000 + 0x1B;
		public static final int TIL_ARC = 0x02000000 + 0x1C;
		public static final int TIL_DOLBY_COMPRESSION = 0x02000000 + 0x1D;
	};
	
	

}
