// Stand-in for AMap's search SDK (com.amap.api.services): keyword POI search over the stand-in's
// place table (PlaceTable) instead of AMap's servers. A place matches when it lies in the asked
// city (any city when none is asked) and every word of the keyword, less a leading city name,
// occurs in its province, city, district, street address or name; places whose name holds the
// keyword come first. The page is posted to the main looper, as the real asynchronous search
// delivers it, with 1000 (success).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * The category is ignored here, so places of every kind can match; AMap's query limits the
         * results to the POI types it names.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1; 0 is taken as the first page too. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(query, search(query));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 1000);
                }
            }
        });
    }

    private static ArrayList<PoiItem> search(Query query) {
        String cityName = strip(query.city);
        String rest = query.keyword.trim();
        if (!TextUtils.isEmpty(query.city)) {
            if (rest.startsWith(query.city)) {
                rest = rest.substring(query.city.length());
            } else if (rest.startsWith(cityName)) {
                rest = rest.substring(cityName.length());
            }
        }
        String[] words = rest.trim().isEmpty() ? new String[0] : rest.trim().split("\\s+");
        List<PlaceTable.Place> byName = new ArrayList<>();
        List<PlaceTable.Place> byAddress = new ArrayList<>();
        for (PlaceTable.Place place : PlaceTable.all()) {
            if (!cityName.isEmpty() && !place.city.startsWith(cityName) && !place.province.startsWith(cityName)
                    && !query.city.equals(place.cityCode) && !query.city.equals(place.adCode)) {
                continue;
            }
            String text = place.fullAddress() + place.name;
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                (words.length > 0 && place.name.contains(words[0]) ? byName : byAddress).add(place);
            }
        }
        byName.addAll(byAddress);
        int from = Math.max(query.pageNum - 1, 0) * query.pageSize;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < byName.size() && i < from + query.pageSize; i++) {
            page.add(byName.get(i).toPoiItem());
        }
        return page;
    }

    /** "成都市" -> "成都": the name without its 市/省 suffix. */
    private static String strip(String name) {
        return name.endsWith("市") || name.endsWith("省") ? name.substring(0, name.length() - 1) : name;
    }
}
