/*
 * Translates between integer language indexes and three-letter audio language labels, using two
 * fixed static maps built once when the class loads.
 */
package com.fenmevik.tv.common;

import java.util.HashMap;

/**
 * @hide
 */
public class AudioLang {
  public static final String UNKNOWN_LANG = "000";

  public static final int UNKNOWN_INDEX = -1;

  private static HashMap<Integer, String> indexToAudioLangMap = 
    new HashMap<Integer, String>();

  private static HashMap<String, Integer> audioLangToIndexMap = 
    new HashMap<String, Integer>();

  static {
    indexToAudioLangMap.put(new Integer(0), "NON");
    indexToAudioLangMap.put(new Integer(156), "zho");
    indexToAudioLangMap.put(new Integer(1000), "chs");
    indexToAudioLangMap.put(new Integer(158), "chi");
    indexToAudioLangMap.put(new Integer(840), "eng");

    // Only the label map has "N/A", mapped to UNKNOWN_INDEX, so there is no reverse entry for it.
    audioLangToIndexMap.put("N/A", new Integer(UNKNOWN_INDEX));
    audioLangToIndexMap.put("NON", new Integer(0));
    audioLangToIndexMap.put("zho", new Integer(156));
    audioLangToIndexMap.put("chs", new Integer(1000));
    audioLangToIndexMap.put("chi", new Integer(158));
    audioLangToIndexMap.put("eng", new Integer(840));
  }

  public static String getAudioLangLabel(int index) {
    // An unmapped index returns null, not UNKNOWN_LANG.
    return indexToAudioLangMap.get(new Integer(index));
  }

  public static int getAudioLangIndex(String str) {
    Integer number = audioLangToIndexMap.get(str);

    // Unmapped labels, including "000" and null, return UNKNOWN_INDEX.
    return number != null ? number.intValue() : UNKNOWN_INDEX;
  }
}
