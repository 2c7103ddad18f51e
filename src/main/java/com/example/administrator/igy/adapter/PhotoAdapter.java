/*
 * Shows each entry of the path list as a thumbnail in a RecyclerView, loading the local file at
 * that path with Glide into the holder's ImageView. The list is kept by reference, so added or
 * removed paths appear once the adapter is notified.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 已选照片的缩略图列表
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    private ArrayList<String> photoPaths;
    private Context context;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Each path is turned into a file Uri, so entries must be local file paths. A new Glide
        // load on a recycled view replaces its previous one.
        Glide.with(context).load(Uri.fromFile(new File(photoPaths.get(position)))).into(holder.ivPhoto);
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;

        PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
