/*
 * Lets the user pick one SKU of a market good and step its selected count up or down. show() must
 * run first to hand over the good and a change callback. onOpen then fills in the title and price
 * and adds one checkbox per SKU, selecting the first. The buttons change selectCount on the good's
 * own SKU objects, update the count and price text, and report each change through the callback.
 * refreshControlVisibility swaps the single add button for the plus/minus area once the selected
 * SKU's count is above zero.
 */
package com.kw13.app.decorators.market

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.FragmentManager
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.MarketGood
import com.kw13.app.model.bean.SKU
import com.kw13.lib.base.BaseDialogFragment
import kotlinx.android.synthetic.main.layout_market_attr_selector.*

class MarketItemAttrSelectDialogFragment:BaseDialogFragment(){
    // One checkbox per SKU, kept so that checking one can uncheck the others; it is cleared in
    // onDestroyView so a reopened view does not keep old boxes.
    private val attrCheckBoxes:ArrayList<CheckBox> = arrayListOf()
    lateinit var itemData:MarketGood.Good
    // Starts at -1 and is reset to -1 on destroy; bindItemData replaces it with the first SKU's id
    // when the list is not empty.
    private var selectedSkuId = -1;
    // Set by show(); it is called with the SKU id and true after each increment, or false after
    // each decrement.
    lateinit var itemNumChangeListener:(skuId:Int,isPlus:Boolean)->Unit
    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        rly_remove_area.onClick {
            removeSelectedSku()
            refreshControlVisibility()
        }
        rly_add_area.onClick {
            // The good's canAdd decides whether another unit of the selected SKU may be added;
            // this area adds without refreshing visibility.
            if(itemData.canAdd(selectedSkuId)){
                addSelectedSku()
            }
        }
        // After the first unit is added, the refresh hides this button and shows the plus/minus
        // area.
        tv_add_card.onClick {
            if(itemData.canAdd(selectedSkuId)){
                addSelectedSku()
                refreshControlVisibility()
            }
        }
        iv_close.onClick {
            dismiss()
        }
    }

    override fun getContentViewLayoutResId(): Int=R.layout.layout_market_attr_selector

    override fun onDestroyView() {
        super.onDestroyView()
        selectedSkuId = -1
        attrCheckBoxes.clear()
    }
    // bindItemData must run first because it sets selectedSkuId, which refreshControlVisibility
    // reads.
    override fun onOpen() {
        super.onOpen()
        bindItemData()
        refreshControlVisibility()
    }
    // Both lateinit fields must be set before super.show, because onOpen and the click handlers
    // read them.
    fun show(manager: FragmentManager?, item:MarketGood.Good, callBack:(skuId:Int,isPlus:Boolean)->Unit){
        itemData = item;
        itemNumChangeListener = callBack
        super.show<BaseDialogFragment>(manager)
    }

    // For example, a selected SKU with count 2 shows the plus/minus area, while count 0 or no
    // matching id shows the add button.
    private fun refreshControlVisibility() {
        tv_add_card.setVisible(true)
        lly_control_area.setVisible(false)
        val selectedSku = itemData.sku_list.find { it.id == selectedSkuId }
        if (null != selectedSku && selectedSku.selectCount > 0) {
            tv_add_card.setVisible(false)
            lly_control_area.setVisible(true)
        }
    }

    private fun bindItemData(){
        tv_name.text = itemData.title
        tv_price.text = itemData.price.toString()
        if(!itemData.sku_list.isEmpty()){
            selectedSkuId = itemData.sku_list[0].id
            tv_item_count.text = itemData.sku_list[0].selectCount.toString()
            // The price shows count times unit price, or the unit price alone at zero: 3 units at
            // 10 shows 30, and 0 units shows 10.
            tv_price.text =  (if (itemData.sku_list[0].selectCount > 0) itemData.sku_list[0].selectCount * itemData.sku_list[0].price else itemData.sku_list[0].price).toString()
        }
        // Each box is 80% of the screen width, minus 50dp, split three ways; on a 1080px screen at
        // density 3 that is (864 − 150) / 3 = 238px.
        val availableWidth = DisplayUtils.getScreenWidth(activity) * 0.8f;
        val perItemWidth = ((availableWidth - DisplayUtils.dip2px(activity,50))/3).toInt()
        val perItemHeight = DisplayUtils.dip2px(activity,34);
        itemData.sku_list.forEach { sku ->
            val cb  = R.layout.item_market_attr.inflate(fly_attr_holder.context,fly_attr_holder,false) as CheckBox
            val layoutParams = ViewGroup.LayoutParams(perItemWidth,perItemHeight)
            cb.isChecked = sku.id == selectedSkuId
            cb.text = sku.name;
            // The tag holds the SKU id, which the listener reads back to know which SKU was
            // checked.
            cb.tag = sku.id
            attrCheckBoxes.add(cb)
            cb.setOnCheckedChangeListener { buttonView, isChecked ->
                if(isChecked){
                    selectedSkuId = buttonView.tag as Int
                    val selectedSku = itemData.sku_list.find { it.id == selectedSkuId }
                    selectedSku?.let {
                        tv_item_count.text = selectedSku.selectCount.toString()
                        if (selectedSku.selectCount > 0) {
                            tv_price.text = (selectedSku.selectCount * selectedSku.price).toString()
                        } else {
                            tv_price.text = selectedSku.price.toString()
                        }
                        refreshControlVisibility()
                    }
                }
                // This runs on check and on uncheck, so only the selected box stays checked:
                // checking another box unchecks the old one, and unchecking the selected box
                // checks it again.
                attrCheckBoxes.forEach {
                    it.isChecked = it.tag as Int == selectedSkuId
                }
            }
            fly_attr_holder.addView(cb,layoutParams);
        }
    }

    private fun removeSelectedSku(){
        val selectedSku = itemData.sku_list.find { it.id == selectedSkuId }
        // The guard keeps the count from going below zero, and the callback fires only when a unit
        // was really removed.
        if(null != selectedSku && selectedSku.selectCount > 0){
            selectedSku.selectCount -= 1
            tv_item_count.text = selectedSku.selectCount.toString()
            if (selectedSku.selectCount > 0) {
                tv_price.text = (selectedSku.selectCount * selectedSku.price).toString()
            } else {
                tv_price.text = selectedSku.price.toString()
            }
            itemNumChangeListener(selectedSkuId,false)
        }
    }
    private fun addSelectedSku(){
        val selectedSku = itemData.sku_list.find { it.id == selectedSkuId }
        if(null != selectedSku){
            selectedSku.selectCount += 1
            tv_item_count.text = selectedSku.selectCount.toString()
            tv_price.text = (selectedSku.selectCount * selectedSku.price).toString()
            itemNumChangeListener(selectedSkuId,true)
        }
    }
}
