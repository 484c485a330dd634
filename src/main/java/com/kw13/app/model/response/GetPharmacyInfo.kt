/*
 * Holds nullable pharmacy and price lists from one response.
 */
package com.kw13.app.model.response

import java.util.ArrayList

class GetPharmacyInfo {

    var pharmacies:ArrayList<PharmacyBean>? = null

    var prices:ArrayList<PriceBean>? = null

}
