/*
 * Lists downloads in progress, each with an icon, a title, a progress bar, a status line and a
 * percent, all derived from each DownloadTask's state and byte counts. bindView maps state codes
 * to the check box's ticked state and to the status text. It also gives the check box and the
 * action icon listeners that carry the task and its holder. showDeleteDialog, which those
 * listeners can reach, builds a centred confirmation dialog at 80 percent of screen width, stores
 * it in the dialog field and first pauses the task if any bytes were downloaded. Rows are recycled
 * through a holder kept in the view tag.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadingAdapter extends BaseAdapter {
    Context context;
    HashMap<String, Boolean> checkedMap = new HashMap<String, Boolean>();
    private ArrayList<DownloadTask> tasks;
    /**
     * The most recently shown delete dialog; it has package visibility, so other code in this
     * package can reach it.
     */
    Dialog dialog;

    public DownloadingAdapter(Context context, ArrayList<DownloadTask> tasks) {
        this.context = context;
        this.tasks = tasks;
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return  (tasks != null && tasks.size() > 0 ? tasks.size() : 0);
    }

    @Override
    public Object getItem(int index) {
        return tasks.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }
    
    private void bindView(DownloadingHolder holder, DownloadTask task, 
    		int position,ViewGroup parent){
    	ImageUtils.with(context).loadListImage(task.getIconUrl(),
    			holder.iconView,parent, R.drawable.default_game_image);
    	if(!TextUtils.isEmpty(task.getFileName())){
	        // Drops the last four characters, so game.apk becomes game; this step is skipped for a
	        // null or empty name.
	        String appName = task.getFileName().substring(0,task.getFileName().length() - 4);
	        holder.titleView.setText(appName);
    	}
        
        // States 5, 0, 1, -1 and 7 and failed tasks untick the box, and every other state ticks
        // it; the same groups pick the status text below.
        if (task.getState() == 5
                || task.getState() == 0
                || task.getState() == 1
                || task.getState() == -1
                || task.getState() == 7
                || task.isFailed()) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }

        int percent = 0;
        // A total size of 0 or less leaves the bar and percent at 0 instead of dividing by it;
        // the labels below reuse this percent.
        if (task.getTotalSize() <= 0) {
            holder.progressBar.setProgress(0);
        } else {
            // Multiplying by the long 100 makes the product long, so 30,000,000 bytes times 100
            // does not overflow int; 1,500,000 of 3,000,000 gives 50.
            percent = (int) (task.getDownloadedSize() * 100l / task.getTotalSize());
            holder.progressBar.setProgress(percent);
        }

        // State 5 shows the connecting text and never shows less than 3 percent, so 1 percent
        // reads as 3%.
        if (task.getState() == 5) {
            holder.sizeText.setText(context.getString(R.string.connecting));
            if(percent<3){
            	holder.percentText.setText("3%");
            }else{
            	holder.percentText.setText(String.valueOf(percent) + "%");
            }
        } else if (task.getState() == 0
                || task.getState() == 1) {
            // States 0 and 1 show the downloading text with the real percent.
            holder.sizeText.setText(context.getString(R.string.downloading));
            holder.percentText.setText(String.valueOf(percent) + "%");
        }else if (task.getState() == -1
                || task.getState() == 7
                || task.isFailed()) {// 下载失败
            // Failed tasks also clear the secondary progress.
            holder.sizeText.setText(context.getString(R.string.download_failed));
            holder.percentText.setText(String.valueOf(percent) + "%");
            holder.progressBar.setSecondaryProgress(0);
        }
        else {
            // All other states show downloaded and total sizes. The percent is computed again here
            // with the same formula, and, as for state 5, the label never goes below 3%.
            if (task.getTotalSize() <= 0) {
                holder.progressBar.setProgress(0);
                holder.sizeText.setText( "0M/0M");
                holder.percentText.setText("0%");
            } else {
            	// The secondary bar is set to a fixed 10 for these states.
            	holder.progressBar.setSecondaryProgress(10);
                percent = (int) (task.getDownloadedSize() * 100l / task.getTotalSize());
                holder.progressBar.setProgress(percent);
                holder.sizeText.setText(CommonUtility.formetFileSize(task.getDownloadedSize()) + "/"
                        + CommonUtility.formetFileSize(task.getTotalSize()));
                percent = (int) (task.getDownloadedSize() * 100l / task.getTotalSize());
                if(percent<3){
                	holder.percentText.setText("3%");
                }else{
                	holder.percentText.setText(String.valueOf(percent) + "%");
                }
            }
        }
        // New listeners on each bind keep a recycled row pointing at the task it now shows.
        holder.checkBox.setOnClickListener(new DownloadActionClickListener(this,task,holder));
        holder.actionView.setOnClickListener(new DownloadActionClickListener(this,task,holder));
    }
    

    /**
     * Builds a new dialog on each call from the shared alert layout; its width is 80 percent of
     * the screen, so a 1080 wide screen gives 864. The window attributes are set before show, so
     * the dialog opens centred and at that size.
     */
    final void showDeleteDialog(
    		final DownloadTask task,final DownloadingHolder holder) {
        View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_logout,
        		null);
        dialog = new Dialog(context,R.style.NiftyDialogTheme);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attr = window.getAttributes();
        int screenWidth = MobileDeviceUtil.getInstance(
        		context.getApplicationContext()).getScreenWidth();
        attr.width = (int) (screenWidth * 0.8);
        window.setAttributes(attr);
        dialog.show();
        TextView title = (TextView) view.findViewById(R.id.tv_common_dialog_title);
        TextView info = (TextView) view.findViewById(R.id.tv_common_dialog_text);
        title.setText(context.getString(R.string.delete_task));
        info.setText(context.getString(R.string.delete_task_text, 
        		task.getFileName().split("\\.")[0]));
        // The button named cancel is bound to the positive id and confirm to the negative id; both
        // get the same listener type with this task and holder.
        Button cancel = (Button) view.findViewById(R.id.btn_common_dialog_positive);
        Button confirm = (Button) view.findViewById(R.id.btn_common_dialog_negative);
        
        cancel.setOnClickListener(new DownloadActionClickListener(this,task,holder));
        confirm.setOnClickListener(new DownloadActionClickListener(this,task,holder));
        // 已有下载数据时先暂停任务
        if (task.getDownloadedSize() > 0) {
        	GlobalApplication.downloadHelper.pauseTask(task);
        }
    }



    /**
     * Builds and tags a holder only for a fresh row, then always binds through bindView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	DownloadingHolder holder;
        if(convertView == null){
        	holder = new DownloadingHolder(this);
        	convertView = View.inflate(context,R.layout.downloadmanager_ing_item, null);
        	holder.titleView = (TextView) convertView.findViewById(R.id.downloadmanager_complete_title);
        	holder.iconView = (ImageView) convertView.findViewById(R.id.downloadmanager_complete_icon);
        	holder.checkBox = (CheckBox) convertView.findViewById(R.id.downloadmanager_ing_cb_delete);
        	holder.sizeText = (TextView) convertView.findViewById(R.id.downloadmanager_ing_size);
        	holder.percentText = (TextView) convertView.findViewById(R.id.downloadmanager_ing_percent);
           	holder.progressBar = (ProgressBar) convertView.findViewById(R.id.downloadmanager_ing_pb);
        	holder.actionView = (ImageView) convertView.findViewById(R.id.downloadmanager_ing_del_but);
        	convertView.setTag(holder);
        }else{
        	holder = (DownloadingHolder) convertView.getTag();
        }
        DownloadTask task = tasks.get(position);
        bindView(holder,task,position,parent);
        return convertView;
    }

  
}
