/*
 * Shows a pop-up grid whose cells come from AdapterWorkClass, built from the given entries and
 * listener. The constructor sets data and listener before init, because init hands both to the
 * adapter. Calling setOnItemClickListener later only replaces this field; the adapter keeps the
 * listener it was given.
 */
package com.tellerel.homewear.widght.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterWorkClass;
import com.tellerel.homewear.bean.FindStyleBean;

import java.util.List;

//找方案 风格 PopupWindow
public class PopFindSpace extends PopupWindow {
    @BindView(R.id.gridView)
    GridView gridView;
    Context context;
    List<FindStyleBean.DataBean> data;
    private OnItemClickListener listener;
    public PopFindSpace(Context context, List<FindStyleBean.DataBean> data, int width, int height , OnItemClickListener listener) {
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
        // Inflates the same layout as PopFindStyle, which provides the gridView bound below.
        View v = View.inflate(context, R.layout.pop_findstyle, null);
        this.setContentView(v);
        ButterKnife.bind(this, v);
        gridView.setAdapter(new AdapterWorkClass(data,context,listener));

    }
}
