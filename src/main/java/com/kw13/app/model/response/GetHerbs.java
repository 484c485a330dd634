/*
 * Holds a list of HerbsBean items with plain accessors, plus a map from string keys to lists of
 * Integer in herb_pharmacs.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.HerbsBean;

import java.util.List;
import java.util.Map;

public class GetHerbs {
    public List<HerbsBean> herbs;

    public Map<String, List<Integer>> herb_pharmacs;

    public List<HerbsBean> getHerbs() {
        return herbs;
    }

    public void setHerbs(List<HerbsBean> herbs) {
        this.herbs = herbs;
    }
}
