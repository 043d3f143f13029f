/*
 * Lays out the pictures of one set as a vertical list, each row showing an index such as "2/5", a
 * description and a cover image sized to the screen width with the picture's aspect ratio. The set
 * title appears only above the first row. Pictures 4096 pixels tall or more go to the custom
 * SubsamplingScaleImageView through setImageAsset with setBigPic(true); the rest load through
 * ImageUtils. Each row and its image get separate click listeners that carry the position.
 */
package com.fenvelio.gamestrategy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.square.Picture;
import com.fenvelio.gamestrategy.constom.SubsamplingScaleImageView;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class PictureDetailAdapter extends BaseAdapter {

    ArrayList<Picture> pictures;
    Context context;
    /**
     * Shown only above the first row.
     */
    private String title;

    public PictureDetailAdapter(Context context, ArrayList<Picture> pictures, String title) {
        super();
        this.context = context;
        this.pictures = pictures;
        this.title = title;
    }

    private void bindView(PictureDetailViewHolder holder, Picture picture, int position, ViewGroup parent) {
        // Visibility is set both ways because rows are reused; a first row that is reused further
        // down must hide its title again.
        if (position == 0) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(title);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }

        // page count
        holder.indexText.setText((position + 1) + "/" + pictures.size());
        // descrip
        holder.contentText.setText(picture.getContent());

        // set the size by image width
        int width = MobileDeviceUtil.getInstance(context).getScreenWidth() - (int) context.getResources().getDimensionPixelSize(R.dimen.article_pdatding);
        // Converting to Double makes the division below floating-point, so 1040 / 800 gives 1.3
        // rather than 1.
        Double scale = Double.valueOf(width);
        // The width is the screen width minus the article padding dimension, and the height keeps
        // the picture's ratio: a 1080 px screen with 40 px padding and an 800 × 1200 picture gives
        // 1040 / 800 × 1200 = 1560 px.
        int setHeight = (int) (scale / picture.getWidth() * picture.getHeight());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, setHeight);
        // The row gets its computed height here, before any image is set.
        holder.imageView.setLayoutParams(params);
        // Disable user controls
        holder.imageView.setZoomEnabled(false);
        holder.imageView.setPanEnabled(false);

        // cover image
        if (picture.getHeight() >= 4096) {
            // Pictures at least 4096 pixels tall take the asset path on the custom view, marked
            // with setBigPic(true).
            holder.imageView.setImageAsset(picture.getCoverimg());
            holder.imageView.setBigPic(true);
        } else {
            // Clears the flag that a reused row may still carry from a tall picture.
            holder.imageView.setBigPic(false);
            ImageUtils.with(context).loadListImage(picture.getCoverimg(), holder.imageView, parent, R.drawable.default_item_icon, 0, true, false, 0.0F);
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
        PictureDetailViewHolder holder = null;
        if (convertView == null) {
            holder = new PictureDetailViewHolder(this);
            convertView = View.inflate(context, R.layout.list_item_picture_detail, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_list_picture_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_list_picture_detail_descrip);
            holder.indexText = (TextView) convertView.findViewById(R.id.tv_total_index);
            holder.imageView = (SubsamplingScaleImageView) convertView.findViewById(R.id.iv_list_picture_cover);

            // tag
            convertView.setTag(holder);
        } else {
            holder = (PictureDetailViewHolder) convertView.getTag();
        }

        // fill data
        Picture picture = pictures.get(position);
        // After binding, the row and its image view each get their own listener that carries the
        // position.
        bindView(holder, picture, position, parent);
        // listener
        convertView.setOnClickListener(new PictureDetailItemClickListener(this, position));
        // image click listener
        holder.imageView.setOnClickListener(new PictureDetailImageClickListener(this, position));
        return convertView;
    }

}
