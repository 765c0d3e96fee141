/*
 * Stand-in for the cloud search service (com.fenmevik.tv.livetv/com.fenmevik.service.data.epg.
 * sourceplugin.hicloud.SearchService), a service of the device's live-TV app backed by the maker's
 * cloud, which is not rebuilt here. It searches the programmes the host puts in its catalogue by
 * name; the hot words are the keywords searched, most searched first.
 */
package com.fenmevik.tv.service;

import com.fenmevik.tv.common.ProgramInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchServiceStandIn extends ISearchRemoteService.Stub {
    private final List<ProgramInfo> mCatalogue = new ArrayList<ProgramInfo>();
    private final Map<String, Integer> mSearches = new LinkedHashMap<String, Integer>();

    public synchronized void putProgram(ProgramInfo program) {
        mCatalogue.add(program);
    }

    @Override
    public synchronized List<ProgramInfo> getSearchProgramList(String name) {
        List<ProgramInfo> found = new ArrayList<ProgramInfo>();
        String keyword = name != null ? name.trim().toLowerCase(Locale.ROOT) : "";
        if (keyword.isEmpty()) {
            return found;
        }
        Integer count = mSearches.get(keyword);
        mSearches.put(keyword, count != null ? count + 1 : 1);
        for (ProgramInfo program : mCatalogue) {
            String programName = program.getProgramName();
            if (programName != null && programName.toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(program);
            }
        }
        return found;
    }

    @Override
    public synchronized List<String> getHotWordsList() {
        List<String> words = new ArrayList<String>(mSearches.keySet());
        Collections.sort(words, new Comparator<String>() {
            public int compare(String a, String b) {
                return mSearches.get(b) - mSearches.get(a);
            }
        });
        return words;
    }
}
