/*
 * Names digital modulation types by index constants 0 through 28 and pairs each index with a bit
 * in modulation_tbl. It resolves a name through the inherited getValue, passing this class, the
 * name prefix, the table and the index bounds.
 */
package com.fenmevik.tv.dtv;

import com.fenmevik.tv.common.TvXmlSetValue;

/**
 * Modulation type for digital signal.
 *
 */
public class ModulationOption extends TvXmlSetValue {
	/**
	 * The prefix that every constant name below shares.
	 */
	private static final String BEGIN_TEXT = "MODULATION_";

	public static final int INDEX_BEGIN = 0;
	/**
	 * INDEX_END equals the last constant, MODULATION_FM_RADIO, so modulation_tbl holds INDEX_END +
	 * 1 = 29 entries. Adding a modulation means raising this bound and appending a table entry.
	 */
	public static final int INDEX_END = 28;

	/**
	 * For indexes 1 to 28 the table entry is 1 << (index - 1), so MODULATION_QAM_64 (6) maps to
	 * 0x20 and MODULATION_FM_RADIO (28) maps to 0x08000000. Entry 0 is 0x80000000, which as a Java
	 * int is Integer.MIN_VALUE, a negative number.
	 */
	public static final int MODULATION_AUTO = 0;
	public static final int MODULATION_PSK_8 = 1;
	public static final int MODULATION_VSB_8 = 2;
	public static final int MODULATION_VSB_16 = 3;
	public static final int MODULATION_QAM_16 = 4;
	public static final int MODULATION_QAM_32 = 5;
	public static final int MODULATION_QAM_64 = 6;
	public static final int MODULATION_QAM_80 = 7;
	public static final int MODULATION_QAM_96 = 8;
	public static final int MODULATION_QAM_112 = 9;
	public static final int MODULATION_QAM_128 = 10;
	public static final int MODULATION_QAM_160 = 11;
	public static final int MODULATION_QAM_192 = 12;
	public static final int MODULATION_QAM_224 = 13;
	public static final int MODULATION_QAM_256 = 14;
	public static final int MODULATION_QAM_320 = 15;
	public static final int MODULATION_QAM_384 = 16;
	public static final int MODULATION_QAM_448 = 17;
	public static final int MODULATION_QAM_512 = 18;
	public static final int MODULATION_QAM_640 = 19;
	public static final int MODULATION_QAM_768 = 20;
	public static final int MODULATION_QAM_896 = 21;
	public static final int MODULATION_QAM_1024 = 22;
	public static final int MODULATION_QPSK = 23;
	public static final int MODULATION_OQPSK = 24;
	public static final int MODULATION_BPSK = 25;
	public static final int MODULATION_VSB_AM = 26;
	public static final int MODULATION_QAM_4_NR = 27;
	public static final int MODULATION_FM_RADIO = 28;

	// Bit mask for each modulation index above; index 0 (auto) maps to the top bit.
	public static int modulation_tbl[] = {
	    0x80000000,
	    0x00000001,
	    0x00000002,
	    0x00000004,
	    0x00000008,
	    0x00000010,
	    0x00000020,
	    0x00000040,
	    0x00000080,
	    0x00000100,
	    0x00000200,
	    0x00000400,
	    0x00000800,
	    0x00001000,
	    0x00002000,
	    0x00004000,
	    0x00008000,
	    0x00010000,
	    0x00020000,
	    0x00040000,
	    0x00080000,
	    0x00100000,
	    0x00200000,
	    0x00400000,
	    0x00800000,
	    0x01000000,
	    0x02000000,
	    0x04000000,
	    0x08000000
	};

	/**
	 * The class literal, prefix, table and bounds passed here must stay consistent with the
	 * constants above.
	 */
	public static int getModulation(final String name) {
	    return getValue(ModulationOption.class, BEGIN_TEXT, name, modulation_tbl, INDEX_BEGIN, INDEX_END);
	}
}
