/*
 * A full-screen, centered dialog that inflates the group-notice management layout, shows an
 * optional title and offers choices in a radio group. Picking the tvAlreadyDo option calls
 * onDelClick on the callback registered through setOnSelectOperation, and any pick dismisses the
 * dialog. Tapping outside also cancels it.
 */
package com.tellerel.homewear.widght;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;

public class DialogGroupNoticeManage extends Dialog {


    private Context context;
    private String title;
    private onManageOperation onManageOperation;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    public DialogGroupNoticeManage(Context context, String title) {
        super(context, R.style.diy_dialog);
        // The title must be set before init, because init reads it. The other constructors leave
        // it null, so the layout's own title text stays.
        this.title = title;
        init(context);
    }

    public DialogGroupNoticeManage(Context context) {
        super(context, R.style.diy_dialog);
        init(context);
    }

    public DialogGroupNoticeManage(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        Window w = getWindow(); // 得到当前窗体
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER; // 设置重力
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        setCanceledOnTouchOutside(true); // 外部点击取消
        // 设置window属性

        View v = View.inflate(context, R.layout.dialog_groupnotice_manage, null);

        setContentView(v);
        ButterKnife.bind(this, v);
        // A null or empty title keeps whatever text the layout defines for tvTitle.
        if (title != null && !title.equals("")) {
            tvTitle.setText(title);
        }

        // Fires on any change of checked option. Only tvAlreadyDo reaches the callback, but every
        // choice closes the dialog.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (R.id.tvAlreadyDo == checkedId) {
                    // With no callback registered, choosing tvAlreadyDo just dismisses the dialog.
                    if (onManageOperation != null) {
                        onManageOperation.onDelClick();
                    }
                }
                dismiss();
            }
        });


    }

    /**
     * This can be called any time before a choice is made, because the listener reads the field
     * only when a choice happens.
     */
    public void setOnSelectOperation(DialogGroupNoticeManage.onManageOperation operation) {
        this.onManageOperation = operation;
    }


    public interface onManageOperation {
        public void onDelClick();
    }

}
