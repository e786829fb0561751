/*
 * Builds a sort pop-up with one radio button per entry and reports the chosen entry through an
 * OnItemClickListener. The constructor stores data and listener before init runs, because init
 * loops over the data and the handlers read the listener field. init inflates the layout, binds
 * the radio group, and adds each button with the entry name as its text and the entry id as its
 * tag. When a button becomes checked, a click handler is attached to it, and clicks on it report
 * the selection.
 */
package com.tellerel.homewear.widght.popupwindow;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.bean.FindStyleBean;

import java.util.List;

//找灵感 排序 PopupWindow
public class PopFindSort extends PopupWindow {
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    Context context;
    List<FindStyleBean.DataBean> data;
    private OnItemClickListener listener;
    Adapter adapter;
    /**
     * width and height set the pop-up size; data must not be null, because init loops over it at
     * once.
     */
    public PopFindSort(Context context, List<FindStyleBean.DataBean> data, int width, int height , OnItemClickListener listener) {
        super(width, height);
        this.context = context;
        this.data = data;
        this.listener = listener;
        init(context);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    private void init(Context context) {
        View v = View.inflate(context, R.layout.pop_findsort, null);
        this.setContentView(v);
        ButterKnife.bind(this, v);
        for (int i = 0; i < data.size(); i++) {
            RadioButton tempButton = (RadioButton) View.inflate(context, R.layout.item_findsort_rv, null);
            tempButton.setText(data.get(i).getName());
            // The tag carries the entry id, which is later read back as the content string.
            tempButton.setTag(data.get(i).getId());
            radioGroup.addView(tempButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    RadioButton tempButton= (RadioButton) group.findViewById(checkedId);
                    tempButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Passes the checked button's view id, not its position in data,
                                // plus the entry id as text.
                                listener.doNext(checkedId, tempButton.getTag().toString());
                            }
                        }
                    });
                }
            });
        }
    }
    class Adapter extends BaseQuickAdapter<String> {

        public Adapter(List<String> data) {
            super(R.layout.item_findsort_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String bean) {

        }
    }
}
