/*
 * One herb search hit with an id, a type and a name, plus the HerbsBean entries grouped under it.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.HerbsBean;

import java.util.List;

public class SearchHerbItem {
    /**
     * id : 2
     * type : herb
     * name : 茯苓
     * herbs : [{"id":"794","herb":"茯苓","apply":"水煎9-90克　外用适量","category":"za","herb_id":"2","avoid":null,"herb_id_merge":"0","is_show":"Y"},{"id":"5792","herb":"茯苓皮","apply":"水煎60克～90克","category":"za","herb_id":"0","avoid":null,"herb_id_merge":"0","is_show":"N"}]
     */

    public int id;
    /**
     * Free text; nothing here limits it to the herb value shown in the sample.
     */
    public String type;
    public String name;
    public List<HerbsBean> herbs;
}
