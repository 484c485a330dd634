/*
 * Turns tag groups into checkboxes that mirror the contents of a bound EditText. bindToEdit and
 * init must run before updateView, which inflates one titled block per CommentTagGroup and
 * pre-checks each box whose tag text already appears in the field. Toggling a box goes through
 * onTagCheckChanged, which appends or removes that text and reports it through onTagClick.
 * updateCheckWithText pushes later edits back onto the boxes, and subclasses supply the groups
 * through getObserver.
 */
package com.kw13.app.decorators.prescription

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.model.bean.CommentTag
import com.kw13.app.model.bean.CommentTagGroup
import com.kw13.app.widget.FlexLayout
import com.kw13.lib.widget.LimitedEditLayout
import rx.Observable

abstract class TagDelegate {

    var edtInput:EditText?=null
    fun bindToEdit(edtInput:EditText){
        this.edtInput = edtInput
    }

    open fun bindToEdit(edtInput: LimitedEditLayout){
        bindToEdit(edtInput.inputEdit)
    }

    /**
     * Receives the exact text added or removed, including the ';' for non-diagnosis delegates; it
     * does nothing by default.
     */
    open fun onTagClick(key:String,group:String,checked:Boolean){}
    fun updateCheckWithText(text:String){
        checkBoxes.forEach {
            // A DiagnosesDelegate matches bare tag names, and the others need the name followed by
            // ';'; for example, tag "cough" counts only if "cough;" is present.
            val checked = if(this is DiagnosesDelegate)
                text.contains(it.key.name)
            else
            text.contains(it.key.name+";")
            // Changing a box here fires its listener, so onTagCheckChanged runs for it too.
            if(it.value.isChecked != checked)
                it.value.isChecked=checked
        }
    }

    private val checkBoxes = hashMapOf<CommentTag,CheckBox>()
    lateinit var layout:ViewGroup
    open fun init(container: ViewGroup){
        layout=container
    }


    fun updateView(list:List<CommentTagGroup>){
        // An empty list leaves the previous tags on screen.
        if(list.isNotEmpty())
            layout.removeAllViews()
        val text = edtInput?.text.toString()
        // Throws if bindToEdit has not been called.
        val edtInput=this.edtInput!!
        list.forEach {
            val view = R.layout.item_group_tag.inflate(layout.context,layout,false)
            layout.addView(view)
            with(view){
                val group = it
                findViewById<TextView>(R.id.title_show).text=group.title
                val tagLayout = findViewById<FlexLayout>(R.id.layout_tags)
                group.tags.forEach {
                    val tag = it
                    val checkBox = R.layout.item_tag_option.inflate(layout.context,tagLayout,false) as CheckBox
                    val checked = if(this@TagDelegate is DiagnosesDelegate)
                        text.contains(tag.name)
                    else
                        text.contains(tag.name+";")
                    checkBox.isChecked=checked
                    checkBox.text=tag.name
                    checkBoxes.put(tag,checkBox)
                    checkBox.setOnCheckedChangeListener(
                            { button, isChecked -> onTagCheckChanged(edtInput,tag,this@TagDelegate,group,button,isChecked) }
                    )
                    tagLayout.addView(checkBox)
                }
            }
        }
    }

    abstract fun getObserver(): Observable<out List<CommentTagGroup>?>

    companion object {
        fun onTagCheckChanged(edtInput:EditText, tag:CommentTag,
                              delegate:TagDelegate,group:CommentTagGroup,
                              button: CompoundButton, checked: Boolean){
            var text = edtInput.text.toString()
            // Rejects a check when current length plus name length reaches maxEms, e.g. 18 + 3 ≥
            // 20. The listener is detached while unchecking so the revert does not re-enter here,
            // then reattached.
            if(checked && (text.length + tag.name.length >= edtInput.maxEms)){
                ToastUtils.show("输入过长")
                button.setOnCheckedChangeListener(null)
                button.isChecked = false
                button.setOnCheckedChangeListener(
                        { b, isChecked -> onTagCheckChanged(edtInput,tag,delegate,group,b,isChecked) }
                )
            }else{
                val tagText = if(delegate is DiagnosesDelegate)
                    tag.name
                else
                    tag.name+";"
                if(checked && !text.contains(tagText)){
                    text+=tagText
                    edtInput.setText(text)
                    delegate.onTagClick(tagText,group.title,true)
                }
                if(!checked && text.contains(tagText)){
                    // replace strips every occurrence of tagText, not only the first.
                    text = text.replace(tagText,"")
                    edtInput.setText(text)
                    delegate.onTagClick(tagText,group.title,false)
                }
                // Keeps the cursor at the end of the rewritten text.
                edtInput.setSelection(text.length)
            }
        }
    }
}
