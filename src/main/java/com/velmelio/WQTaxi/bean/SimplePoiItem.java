/*
 * Keeps a short history of places as a JSON array of these slim records, read and written through
 * CacheUtils. addPoiItemToSP reads the list, skips a title that is already stored, drops the
 * oldest entry once three are held and appends the new one. getPoiItemFromSP turns the stored list
 * back into AMap PoiItem objects.
 */
package com.velmelio.WQTaxi.bean;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmelio.WQTaxi.utils.CacheUtils;

import java.util.ArrayList;

/**
 * 精简PoiItem的Bean类
 */

public class SimplePoiItem {
    private String id;
    private String title;
    private String snippet;
    private LatLonPoint latLonPoint;

    public SimplePoiItem() {

    }

    public SimplePoiItem(String id, String title, String snippet, LatLonPoint latLonPoint) {
        this.id = id;
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
    }

    /**
     * Example: stored [A, B, C] plus new item D gives [B, C, D], because index 0 is the oldest; a
     * new item titled like B leaves the list unchanged.
     */
    public void addPoiItemToSP(Context context) {
        Gson gson = new Gson();
        ArrayList<SimplePoiItem> simplePoiItems = new ArrayList<>();
        String jsonStr = CacheUtils.getPoiItemListJson(context);
        boolean hasInSP = false;
        if (!TextUtils.isEmpty(jsonStr)) {
            simplePoiItems = gson.fromJson(jsonStr, new TypeToken<ArrayList<SimplePoiItem>>() {
            }.getType());
            for (SimplePoiItem cachedItem : simplePoiItems) {
                if (cachedItem == null || cachedItem.title.equals(this.title)) {//sp中原本有这条记录（或记录为空）就不再存入
                    hasInSP = true;
                    break;
                }
            }
            if (!hasInSP && simplePoiItems.size() >= 3) {//說明sp中已經存有3條記錄，那么就剔除掉最過時的那一條
                simplePoiItems.remove(0);
            }
        }
        if (!hasInSP) {//只有當SP中不存在該地點時才進行存入
            simplePoiItems.add(this);
            String updatedJson = gson.toJson(simplePoiItems);
            CacheUtils.setPoiItemListJson(context, updatedJson);
        }
    }

    /**
     * Returns null rather than an empty list when nothing is cached, because Gson yields null for
     * a null or empty string; callers must check for it. The order matches storage, oldest first.
     */
    public ArrayList<PoiItem> getPoiItemFromSP(Context context) {
        Gson gson = new Gson();
        String jsonStr = CacheUtils.getPoiItemListJson(context);
        ArrayList<SimplePoiItem> simplePoiItems = gson.fromJson(jsonStr, new TypeToken<ArrayList<SimplePoiItem>>() {
        }.getType());
        if (simplePoiItems == null) {
            return null;
        }
        ArrayList<PoiItem> poiItems = new ArrayList<>();
        SimplePoiItem tempSimplePoiItem;
        for (int i = 0; i < simplePoiItems.size(); i++) {
            tempSimplePoiItem = simplePoiItems.get(i);
            // PoiItem takes id, point, title and snippet in that order, which differs from this
            // class's own constructor order.
            poiItems.add(new PoiItem(tempSimplePoiItem.id, tempSimplePoiItem.latLonPoint, tempSimplePoiItem.title, tempSimplePoiItem.snippet));
        }
        return poiItems;
    }
}
