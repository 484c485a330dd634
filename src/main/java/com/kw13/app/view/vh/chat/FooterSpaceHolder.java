/*
 * Empty RecyclerView holder for footer spacing rows; it has no fields and binds nothing.
 */
package com.kw13.app.view.vh.chat;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FooterSpaceHolder extends RecyclerView.ViewHolder{
    public FooterSpaceHolder(@NonNull View itemView) {
        super(itemView);
    }
}
