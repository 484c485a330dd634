/*
 * Binds one DoctorArticleGroup: shows its name, shows the more button only when hasMore is true,
 * and sends clicks from the holder to the showMore callback.
 */
package com.kw13.app.view.viewholder

import android.view.View

import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.model.bean.DoctorArticleGroup
import com.kw13.lib.view.multitype.viewbinder.CommonBaseViewBinder

class ArticleGroupBinder(private val showMore: ((DoctorArticleGroup) -> Unit)) :
        CommonBaseViewBinder<DoctorArticleGroup>(R.layout.item_doctor_article_group) {
    override fun onBindViewHolder(holder: UniversalRVVH, data: DoctorArticleGroup) {
        holder.setText(com.kw13.proxylib.R.id.title_show, data.name)
        holder.setVisible(R.id.btn_show_more, data.hasMore)
        holder.setOnClickListener(View.OnClickListener {
            // A group with id -1 ignores the click, so showMore never gets such a group.
            if (data.id != -1)
                showMore.invoke(data)
        })
    }
}
