/*
 * Shows picture sets as list rows with a title, a cover image and a count badge such as "12P".
 * getView makes or reuses a row with a PictureViewHolder, bindView fills it, and each row gets a
 * PictureItemClickListener that carries its position. appendPictures adds a further batch to the
 * same list and refreshes the view.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.square.ParentPicture;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class PictureListAdapter extends BaseAdapter {

    Context context;
    List<ParentPicture> pictures;

    public PictureListAdapter(Context context, List<ParentPicture> pictures) {
        super();
        this.context = context;
        this.pictures = pictures;
    }

    private void bindView(PictureViewHolder holder, ParentPicture picture, int position, ViewGroup parent) {
        // title
        holder.titleText.setText(picture.getTitle());

        holder.totalText.setVisibility(View.VISIBLE);
        // A literal "P" follows the count, so a total of 12 reads "12P".
        holder.totalText.setText(picture.getTotal() + "P");
        holder.totalText.setBackgroundResource(R.drawable.picture_count);
        ImageUtils.with(context).loadListImage(picture.getCoverimg(), holder.coverView, parent, R.drawable.default_item_icon, 0, true, false, 0.0F);
    }

    /**
     * Appends in order to the list given to the constructor, so that list must accept add. A null
     * batch does nothing and triggers no refresh, while an empty batch still calls
     * notifyDataSetChanged.
     */
    public void appendPictures(List<ParentPicture> list) {
        if (list != null) {
            for (ParentPicture picture : list) {
                pictures.add(picture);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list.
        return pictures != null && pictures.size() > 0 ? pictures.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureViewHolder holder = null;
        // New rows have their views looked up once and kept in the holder tag.
        if (convertView == null) {
            holder = new PictureViewHolder(this);
            convertView = View.inflate(context, R.layout.list_item_picture, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_list_picture_title);
            holder.coverView = (ImageView) convertView.findViewById(R.id.iv_list_picture_cover);
            holder.totalText = (TextView) convertView.findViewById(R.id.tv_total_index);

            // tag
            convertView.setTag(holder);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }

        // fill data
        ParentPicture picture = pictures.get(position);
        bindView(holder, picture, position, parent);
        // listener
        convertView.setOnClickListener(new PictureItemClickListener(this, position));
        return convertView;
    }

}
