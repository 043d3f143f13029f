/*
 * Lists completed downloads, each with an icon, a name taken from the file name, and either a
 * delete button or a selection box. Whether a row shows the box, and whether the box is ticked,
 * comes from the static editMode flag and selectedPackages map on DownloadManagerActivity, so the
 * activity and this adapter share that state. refreshSelection writes the selected count into the
 * caller's text view. It then asks the activity, which must be the context passed in, to update
 * its action button with the row count.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.ArrayList;

public class DownloadCompletedAdapter extends BaseAdapter {
    Context context;
    ArrayList<DownloadTask> downloads;
    /**
     * A text view owned by the caller; refreshSelection writes the select-all label and the count
     * into it.
     */
    private TextView countText;

    public DownloadCompletedAdapter(Context context, ArrayList<DownloadTask> downloads, 
    		TextView countText) {
        this.context = context;
        this.downloads = downloads;
        this.countText = countText;
    }
    
    private void bindView(DownloadCompletedHolder holder, DownloadTask download, 
    		int position,ViewGroup parent){
    	//加载图标
    	ImageUtils.with(context).loadListImage(download.getIconUrl(),
    			holder.iconView, parent,R.drawable.default_game_image,5.0F);
		// Keeps the part before the first dot: game.apk gives game, but my.game.apk gives my.
		String appName = download.getFileName().split("\\.")[0];
		holder.titleView.setText(appName);

        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, download));
		
        // In edit mode the box replaces the delete button, which is set INVISIBLE so it keeps its
        // space; otherwise the box is GONE.
        if (DownloadManagerActivity.editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.INVISIBLE);
            // The old listener is removed before the tick is restored, so setChecked on a recycled
            // row cannot fire a listener bound to a different task.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (DownloadManagerActivity.selectedPackages.containsKey(download.getPackageName())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
        	holder.checkBox.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // Attached after the tick is restored, whether or not edit mode is on, so it only reacts
        // to later changes made by the user.
        holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, download));
    }

    /**
     * Shows the select-all label followed by the selected count, so 2 selected packages give the
     * label plus " (2)", and a null or empty map gives " (0)". The cast requires the context to be
     * a DownloadManagerActivity.
     */
    public void refreshSelection() {
        if (DownloadManagerActivity.selectedPackages != null
                && DownloadManagerActivity.selectedPackages.size() > 0) {
            countText.setText(context.getString(R.string.select_all) + " ("
                    + DownloadManagerActivity.selectedPackages.size() + ")");
        } else {
            countText.setText(context.getString(R.string.select_all) + " (" + "0)");
        }
        ((DownloadManagerActivity) context).updateActionButton(getCount());
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (downloads != null && downloads.size() > 0 ? downloads.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return downloads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadCompletedHolder holder;
        if (convertView == null) {
            holder = new DownloadCompletedHolder(this);
            convertView = View.inflate(context, R.layout.downloadmanager_complete_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.downloadmanager_complete_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.downloadmanager_complete_icon);
            holder.deleteButton = (Button) convertView.findViewById(R.id.downloadmanager_complete_del_but);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.downloadmanager_complete_cb_select);
            convertView.setTag(holder);
        } else {
            holder = (DownloadCompletedHolder) convertView.getTag();
        }
        DownloadTask download = downloads.get(position);
        bindView(holder, download, position, parent);
        return convertView;
    }
}
