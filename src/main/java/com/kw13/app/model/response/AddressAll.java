/*
 * Holds the full region lists and offers lookups that narrow cities to one province and zones to
 * one city.
 */
package com.kw13.app.model.response;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.kw13.app.model.bean.City;
import com.kw13.app.model.bean.Province;
import com.kw13.app.model.bean.Zone;

import java.util.List;

public class AddressAll {
    public List<Province> provinces;
    public List<City> cities;
    public List<Zone> zones;
    /**
     * Keeps the cities whose getPid equals province_id; for example, province_id 3 returns only
     * the cities with pid 3.
     */
    public List<City> getSafeCity(int province_id){
        return ListUtils.filter(cities, city -> city.getPid() == province_id);
    }
    public List<Province> getSafeProvince(){
        return SafeValueUtils.getList(provinces);
    }
    /**
     * Filters zones the same way, matching getCid against city_id.
     */
    public List<Zone> getSafeZones(int city_id){
        return ListUtils.filter(zones, zone -> zone.getCid() == city_id);
    }
}
