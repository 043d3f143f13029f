/*
 * Feeds a list of gift packs into list rows that show the game and pack name, logo, end date and
 * code, and switches each row between an action button and a selection check box. getView creates
 * or reuses a row and its GiftViewHolder, then bindView fills it from the pack at that position.
 * Selection state lives in static fields of MyGiftActivity: selectMode decides which control
 * shows, and selectedIds, keyed by the pack id as a string, decides whether the box is ticked.
 * updateCount writes the selected total into the supplied text view and asks the activity to
 * refresh its action button.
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
import com.fenvelio.gamestrategy.activity.MyGiftActivity;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyGiftAdapter extends BaseAdapter {

    Pack selectedPack = null;
    Context context;
    List<Pack> packs;
    private SimpleDateFormat dateFormat;
    /**
     * Label outside the list, owned by the caller, that updateCount rewrites each time it runs.
     */
    private TextView countText;

    public MyGiftAdapter(Context context, List<Pack> packs, TextView countText) {
        super();
        this.context = context;
        this.packs = packs;
        this.countText = countText;
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    }

    private void bindView(GiftViewHolder holder, Pack pack, int position, ViewGroup parent) {
        //game name - pack name
        holder.titleText.setText(pack.getGameName() + "-" + pack.getName());
        // logo icon
        ImageUtils.with(context).loadListImage(pack.getLogoUrl(), holder.logoView, parent, R.drawable.default_v_item_icon, 0, true, false, 5.0F);
        //end date
        holder.dateText.setText(String.format(context.getString(R.string.packdate1), dateFormat.format(new Date(pack.getEndtime().longValue()))));
        //code
        holder.codeText.setText(pack.getPackcode());
        // button listener
        holder.button.setOnClickListener(new GiftButtonClickListener(this, pack));
        // The static flag is read only at bind time, so rows already on screen switch controls
        // only when they are bound again.
        if (MyGiftActivity.selectMode) {
            // show check box
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.button.setVisibility(View.GONE);
            // A recycled row still carries the listener for its previous pack; clearing it first
            // stops setChecked below from firing that listener against the old pack.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Ids are looked up as strings, so a pack with id 42 is ticked only if the key "42" is
            // present.
            if (MyGiftActivity.selectedIds.containsKey(pack.getId() + ""))
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }

        // check listener
        holder.checkBox.setOnCheckedChangeListener(new GiftCheckListener(this, pack));
    }

    /**
     * Shows the selected label followed by " (n)": three selected ids give label + " (3)", and a
     * null or empty map gives " (0)". The context must be a MyGiftActivity, since it is cast to
     * pass the current row count to updateActionButton.
     */
    public void updateCount() {
        // 更新选中按钮的数量
        if (MyGiftActivity.selectedIds != null && MyGiftActivity.selectedIds.size() > 0)
            countText.setText(context.getString(R.string.selected) + " (" + MyGiftActivity.selectedIds.size() + ")");
        else
            countText.setText(context.getString(R.string.selected) + " (" + 0 + ")");

        ((MyGiftActivity) context).updateActionButton(this.getCount());

    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list.
        return packs != null && packs.size() > 0 ? packs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return packs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        // New rows are inflated with no parent and their views looked up once, then kept in the
        // holder stored as the row's tag so reused rows skip findViewById.
        if (convertView == null) {
            holder = new GiftViewHolder(this);
            convertView = View.inflate(context, R.layout.list_item_my_gift, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_gift_title);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_gift_date);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_gift_avatar);
            holder.codeText = (TextView) convertView.findViewById(R.id.tv_gift_code);
            holder.button = (Button) convertView.findViewById(R.id.bt_status);
            // tag
            convertView.setTag(holder);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selected);
            // tag
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        // item listener
        convertView.setOnClickListener(new GiftItemClickListener(this, position));

        // fill data
        Pack pack = packs.get(position);
        // bindView rewrites the texts, logo and both listeners, so a reused row shows the current
        // pack rather than the one it held before.
        bindView(holder, pack, position, parent);
        return convertView;
    }

}
