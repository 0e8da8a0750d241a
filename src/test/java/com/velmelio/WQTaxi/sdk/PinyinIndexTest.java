/*
 * Checks that PinyinUtils turns Chinese names into upper-case pinyin, and that sorting city rows
 * and heading them by first letter gives the expected order and index letters. Latin letters and
 * other signs are covered separately.
 */
package com.velmelio.WQTaxi.sdk;

import com.velmelio.WQTaxi.bean.CityListModel;
import com.velmelio.WQTaxi.ui.quickindex.PinyinUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The city list of CusAddressWindow: each city's area_pinyin from PinyinUtils (through the
 * TinyPinyin stand-in), sorted, and indexed by its first letter as QuickAdapter heads the rows.
 */
public class PinyinIndexTest {

    @Test
    public void citiesSortAndIndexByPinyin() {
        CityListModel model = new CityListModel();
        List<CityListModel.ListBean> cities = new ArrayList<>();
        for (String name : new String[]{"上海市", "西安市", "北京市", "杭州市", "广州市", "深圳市", "哈尔滨市"}) {
            // ListBean is an inner class, so each row needs the outer CityListModel instance.
            CityListModel.ListBean city = model.new ListBean();
            city.area_name = name;
            city.area_pinyin = PinyinUtils.getPinyin(name);
            cities.add(city);
        }
        // Uses ListBean's own ordering; the expected list below is in area_pinyin order.
        Collections.sort(cities);

        List<String> names = new ArrayList<>();
        List<String> headers = new ArrayList<>();
        String previous = null;
        for (CityListModel.ListBean city : cities) {
            names.add(city.area_name + "=" + city.area_pinyin);
            String letter = "" + city.area_pinyin.charAt(0);
            // A header is added only when the first letter changes, so this depends on the sort:
            // HAERBINSHI and HANGZHOUSHI share one H.
            if (!letter.equals(previous)) {
                headers.add(letter);
            }
            previous = letter;
        }
        assertEquals(Arrays.asList("北京市=BEIJINGSHI", "广州市=GUANGZHOUSHI", "哈尔滨市=HAERBINSHI",
                "杭州市=HANGZHOUSHI", "上海市=SHANGHAISHI", "深圳市=SHENZHENSHI", "西安市=XIANSHI"), names);
        assertEquals(Arrays.asList("B", "G", "H", "S", "X"), headers);
    }

    @Test
    public void lettersUpperCasedAndOtherSignsIndexedAsHash() {
        assertEquals("KGE", PinyinUtils.getPinyin("k歌"));
        // Latin letters are upper-cased, and the digit 3 becomes #.
        assertEquals("#DCHENG", PinyinUtils.getPinyin("3D城"));
    }
}
