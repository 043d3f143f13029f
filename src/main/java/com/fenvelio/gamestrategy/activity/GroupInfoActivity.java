/*
 * Shows the group given by the "groupId" extra. Its members appear in a grid, the user can quit,
 * and the owner can rename the group. Each onResume runs GroupInfoLoadTask. refreshView needs the
 * group field already set; it fills the grid, shows the name and enables the rename row only for
 * the owner. Renaming goes through an edit dialog to ModifyGroupNameTask, and quitting sends the
 * user's own stored id to QuitGroupTask.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GroupInfoMemberAdapter;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi", "ValidFragment"})
public class GroupInfoActivity extends BaseActivity implements
        OnItemClickListener {

    private TextView titleView;
    private RelativeLayout memberSection;
    private GridView memberGrid;
    private Button quitButton;
    protected SimpleGroup group;// 绑定的讨论组信息
    private boolean isOwner; // 自己是讨论组创建者且成员多于一人
    String groupId;
    private RelativeLayout nameRow;
    TextView nameText;
    // Replaced on each showEditDialog call; its buttons dismiss the current instance.
    Dialog editDialog;
    @Override
    protected void onResume() {
        loadMembers();
        super.onResume();
    }



    // Shows a centred edit dialog 80% of the screen width wide, so 864 px on a 1080 px screen. It
    // is prefilled with the current name, with the cursor at the end.
    private void showEditDialog(final int id,String value){
        View contentView = getLayoutInflater().inflate(R.layout.dialog_edit, null);
        editDialog = new Dialog(this,R.style.dialog_style);
        editDialog.setContentView(contentView);
        editDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = editDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // A Dialog window keeps the soft keyboard away while FLAG_ALT_FOCUSABLE_IM is set;
        // clearing it lets the keyboard appear for the edit box.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int)(MobileDeviceUtil.getInstance(getApplicationContext()).getScreenWidth()*0.8);
        dialogWindow.setAttributes(params);
        editDialog.show();

        TextView descTv = (TextView) contentView.findViewById(R.id.dialog_title);
        TextView titleTv = (TextView) contentView.findViewById(R.id.dialog_content);
        final EditText contentEt = (EditText) contentView.findViewById(R.id.dialog_et);

        titleTv.setVisibility(View.GONE);
        contentEt.setVisibility(View.VISIBLE);
        contentEt.setText(value);
        contentEt.setSelection(contentEt.getText().toString().length());
        contentEt.requestFocus();
        // The keyboard is requested 200 ms after the dialog is shown, which gives its window time
        // to take focus. The task runs on the main thread.
        contentEt.postDelayed(new Runnable() {

            @Override
            public void run() {
                showSoftInput(contentEt);
            }
        }, 200);
        descTv.setText(getString(R.string.dialog_modify));
        Button cancelBtn = (Button) contentView.findViewById(R.id.dialog_cancel);
        Button confirmBtn = (Button) contentView.findViewById(R.id.dialog_confirm);
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                editDialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String trim = contentEt.getText().toString().trim();
                // A name that is empty after trimming is ignored and the dialog stays open.
                if (!trim.isEmpty()) {
                    modifyGroupName(trim);
                    editDialog.dismiss();
                }
            }
        });
    }

    private void initViews() {
        groupId = getIntent().getStringExtra("groupId");
        titleView = (TextView) findViewById(R.id.intercom_title_text);
        titleView.setOnClickListener(this);
        titleView.setText(getString(R.string.group_info));
        memberSection = (RelativeLayout) findViewById(R.id.member_section);
        memberGrid = (GridView) findViewById(R.id.member_grid);
        quitButton = (Button) findViewById(R.id.quit);
        quitButton.setOnClickListener(this);
        nameRow = (RelativeLayout) findViewById(R.id.name_row);
        nameText = (TextView) findViewById(R.id.group_name);
    }

    // Runs on every resume, so the members are reloaded after returning from other screens.
    private void loadMembers() {
        AsyncUtils.execute(
                new GroupInfoLoadTask(this, this, memberSection, false, groupId));
    }

    private void quitGroup() {
        List<String> uids = new ArrayList<String>();
        // Quits only the current user, by the id stored in preferences.
        uids.add(PreferenceUtils.getStringValue("userId", ""));
        AsyncUtils.execute(
                new QuitGroupTask(this, this, null, true, uids, groupId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.intercom_title_text:
                finish();
                break;
            case R.id.quit:
                quitGroup();
                break;
            // Reached only after refreshView has set this listener, which it does only for the
            // owner.
            case R.id.name_row:
            	showEditDialog(R.id.name_row, nameText.getText().toString());
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    protected void refreshView() {
        // isOwner becomes true only when the user owns the group and it has more than one member.
        // A sole owner can still rename the group.
        if (PreferenceUtils.getStringValue("userId", "").equals(group.getOwnerId())) {
            if (group.getMembers()!= null && group.getMembers().size() > 1) {
                isOwner = true;
            } else {
                isOwner = false;
            }
            nameRow.setOnClickListener(this);
        }
        // The adapter is rebuilt on every refresh and gets the owner flag.
        GroupInfoMemberAdapter adapter = new GroupInfoMemberAdapter(
                this, group.getMembers(), isOwner,
                group.getGroupId(), false, memberGrid);
        memberGrid.setAdapter(adapter);
        nameText.setText(group.getGroupName());
    }

    /**
     * 显示软键盘
     *
     * @param editText
     *            获取焦点的EditText
     */
    public void showSoftInput(EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext()
                    .getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    // The same name is passed twice to the task; the name label is not changed here.
    protected void modifyGroupName(String name) {
        AsyncUtils.execute(
                new ModifyGroupNameTask(this, this, null, true, name, groupId, name));
    }

}
