// Stand-in for AMap's search SDK (com.amap.api.services): the small place table that the search
// and location stand-ins work over, in place of AMap's servers. A few dozen named places, mostly
// in Chengdu, with province, city, district, codes, street address and coordinates.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceTable {

    /** Points farther than this from every place lie outside the table's area (metres). */
    public static final double AREA_LIMIT = 50000;
    /** Radius of a place's area (metres): a point this close lies in that place's AOI. */
    public static final double AOI_RADIUS = 500;

    public static final class Place {
        public final String id, name, address, province, city, cityCode, district, adCode;
        public final double lat, lng;

        Place(String id, String province, String city, String cityCode, String district, String adCode,
              String name, String address, double lat, double lng) {
            this.id = id;
            this.province = province;
            this.city = city;
            this.cityCode = cityCode;
            this.district = district;
            this.adCode = adCode;
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
        }

        public PoiItem toPoiItem() {
            return new PoiItem(id, new LatLonPoint(lat, lng), name, address);
        }

        /** The full address, as AMap formats it: province, city, district, street. */
        public String fullAddress() {
            return province + (city.equals(province) ? "" : city) + district + address;
        }
    }

    private static final List<Place> PLACES = new ArrayList<>();

    private static void add(String province, String city, String cityCode, String district, String adCode,
                            String name, String address, double lat, double lng) {
        // IDs run P1, P2 and on in insertion order, unlike AMap's own POI IDs, so a row added
        // above shifts every later ID.
        PLACES.add(new Place("P" + (PLACES.size() + 1), province, city, cityCode, district, adCode, name, address, lat, lng));
    }

    static {
        String sc = "四川省", cd = "成都市", c = "028";
        add(sc, cd, c, "青羊区", "510105", "天府广场", "人民南路一段86号", 30.657420, 104.065837);
        add(sc, cd, c, "青羊区", "510105", "人民公园", "少城路12号", 30.658000, 104.056300);
        add(sc, cd, c, "青羊区", "510105", "宽窄巷子", "长顺上街127号", 30.663750, 104.053280);
        add(sc, cd, c, "青羊区", "510105", "文殊院", "文殊院街66号", 30.674000, 104.072300);
        add(sc, cd, c, "青羊区", "510105", "杜甫草堂", "青华路37号", 30.660100, 104.028900);
        add(sc, cd, c, "青羊区", "510105", "金沙遗址博物馆", "金沙遗址路2号", 30.681700, 104.012500);
        add(sc, cd, c, "青羊区", "510105", "四川省人民医院", "一环路西二段32号", 30.663300, 104.038400);
        add(sc, cd, c, "锦江区", "510104", "春熙路", "春熙路步行街", 30.655840, 104.080790);
        add(sc, cd, c, "锦江区", "510104", "成都远洋太古里", "中纱帽街8号", 30.654220, 104.083330);
        add(sc, cd, c, "锦江区", "510104", "成都国际金融中心(IFS)", "红星路三段1号", 30.655250, 104.081600);
        add(sc, cd, c, "锦江区", "510104", "九眼桥", "滨江东路", 30.642500, 104.089100);
        add(sc, cd, c, "武侯区", "510107", "武侯祠", "武侯祠大街231号", 30.646300, 104.048200);
        add(sc, cd, c, "武侯区", "510107", "锦里古街", "武侯祠大街231号附1号", 30.644800, 104.050000);
        add(sc, cd, c, "武侯区", "510107", "四川大学华西医院", "国学巷37号", 30.641800, 104.062600);
        add(sc, cd, c, "武侯区", "510107", "四川大学(望江校区)", "一环路南一段24号", 30.631600, 104.083800);
        add(sc, cd, c, "武侯区", "510107", "成都南站", "火车南站西路", 30.605300, 104.070500);
        add(sc, cd, c, "武侯区", "510107", "成都金融城", "交子大道", 30.584600, 104.062800);
        add(sc, cd, c, "武侯区", "510107", "新世纪环球中心", "天府大道北段1700号", 30.571400, 104.064900);
        add(sc, cd, c, "武侯区", "510107", "世纪城新国际会展中心", "世纪城路198号", 30.559000, 104.070800);
        add(sc, cd, c, "武侯区", "510107", "天府软件园", "天府大道中段1366号", 30.546300, 104.068900);
        add(sc, cd, c, "成华区", "510108", "成都东站", "邛崃山路333号", 30.629700, 104.141200);
        add(sc, cd, c, "成华区", "510108", "东郊记忆", "建设南支路4号", 30.671100, 104.125300);
        add(sc, cd, c, "成华区", "510108", "电子科技大学(沙河校区)", "建设北路二段4号", 30.675600, 104.100000);
        add(sc, cd, c, "成华区", "510108", "成都大熊猫繁育研究基地", "熊猫大道1375号", 30.733900, 104.145500);
        add(sc, cd, c, "金牛区", "510106", "成都站", "二环路北二段", 30.696300, 104.073500);
        add(sc, cd, c, "金牛区", "510106", "西南交通大学(九里校区)", "二环路北一段111号", 30.697000, 104.053000);
        add(sc, cd, c, "双流区", "510116", "成都双流国际机场", "机场东三路", 30.578500, 103.947100);
        add(sc, cd, c, "简阳市", "510185", "成都天府国际机场", "芦葭镇", 30.319700, 104.441300);
        add(sc, cd, c, "龙泉驿区", "510112", "洛带古镇", "洛带镇老街", 30.635600, 104.320900);
        add(sc, cd, c, "新都区", "510114", "宝光寺", "宝光街81号", 30.826200, 104.160300);
        add(sc, cd, c, "郫都区", "510117", "西南交通大学(犀浦校区)", "犀安路999号", 30.769700, 103.984800);
        add(sc, cd, c, "温江区", "510115", "国色天乡乐园", "万春镇天乡路", 30.720000, 103.795000);
        add("北京市", "北京市", "010", "东城区", "110101", "天安门", "东长安街", 39.908700, 116.397500);
        add("北京市", "北京市", "010", "顺义区", "110113", "北京首都国际机场", "机场路", 40.079900, 116.603100);
        add("上海市", "上海市", "021", "黄浦区", "310101", "外滩", "中山东一路", 31.240000, 121.490000);
        add("上海市", "上海市", "021", "闵行区", "310112", "上海虹桥站", "申贵路1500号", 31.194000, 121.320500);
        add("重庆市", "重庆市", "023", "渝中区", "500103", "解放碑", "民族路177号", 29.557300, 106.577500);
        add("广东省", "广州市", "020", "海珠区", "440105", "广州塔", "阅江西路222号", 23.106400, 113.324500);
    }

    private PlaceTable() {
    }

    public static List<Place> all() {
        return Collections.unmodifiableList(PLACES);
    }

    /** The nearest place, or null when the point is outside the table's area. */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double d = distance(lat, lng, place.lat, place.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        // A point more than 50 km from every row gets null, so it has no address here, whereas
        // AMap's service still answers for places this table lacks.
        return bestDistance <= AREA_LIMIT ? best : null;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
