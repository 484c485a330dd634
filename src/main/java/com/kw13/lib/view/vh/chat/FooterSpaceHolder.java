/*
 * Plain RecyclerView holder with no binding logic that just wraps the view it is given.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FooterSpaceHolder extends RecyclerView.ViewHolder {
    public FooterSpaceHolder(@NonNull View itemView) {
        super(itemView);
    }
}
