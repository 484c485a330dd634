/*
 * Displays poster images in a list and reports a tapped poster to onPreView. The click listener is
 * registered once with BaseAdapter in init and looks the poster up by position, while each bind
 * loads the poster's image into the row's poster_img view through ImageHelper.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.SecretePosterDecorator.PosterResult
import com.kw13.lib.base.ImageHelper

class PosterAdapter(list: MutableList<PosterResult>) : BaseAdapter<PosterAdapter.PosterViewHolder, PosterResult>(list) {
    /**
     * Receives the tapped poster; while it is null, taps are ignored.
     */
    var onPreView: ((PosterResult) -> Unit)? = null

    init {
        setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                onPreView?.invoke(getItemData(position))
            }
        })
    }

    override fun onBindViewHolder(holder: PosterViewHolder, position: Int, data: PosterResult) {
        holder.onBind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): PosterViewHolder {
        return PosterViewHolder(inflater.inflate(R.layout.item_poster, parent, false))
    }

    inner class PosterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val root: View = view

        fun onBind(data: PosterResult) {
            // The image view is looked up on every bind, the bind does nothing if it is absent,
            // and the poster is passed as its toString text or null.
            root.findViewById<ImageView>(R.id.poster_img)
                    ?.apply {
                        ImageHelper.loadImage(
                                this,
                                data.poster?.toString()
                        )
                    }
        }

    }
}
