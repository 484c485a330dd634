package com.kw13.app.model.bean

import java.io.Serializable

/**
 * One variant of a market good: its id, name, unit price, stock and type ("Default" for the only
 * variant); selectCount is how many the doctor picked.
 */
data class SKU(
        var id: Int,
        var name: String,
        var price: Int,
        var stock: Int,
        var type: String?,
        var selectCount: Int = 0
) : Serializable
