package com.brabelor.lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a row that the adapter builds and styles itself, such as the completed header.
 */
public class CommonHolder extends RecyclerView.ViewHolder {

    public CommonHolder(View itemView) {
        super(itemView);
    }
}
