/*
 * Shows the style or space options as a grid of names. Tapping a name sends its position and its
 * id, converted to a string, to the shared popup OnItemClickListener through doNext. The option
 * list and the listener are fixed in the constructor, and the adapter itself keeps no selection
 * state.
 */
package com.tellerel.homewear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.bean.FindStyleBean;
import com.tellerel.homewear.widght.popupwindow.OnItemClickListener;

import java.util.List;

/**
 * Option grid of the style and space popups on the Find pages. A tap sends the option's position
 * and its id, which the page uses as the filter value (as the sort popup does).
 */
public class AdapterWorkClass extends BaseAdapter {
    /**
     * The options as parsed from the style response; a null list shows no options.
     */
    private List<FindStyleBean.DataBean> data;
    private Context context;
    /**
     * May be null, in which case taps do nothing.
     */
    private OnItemClickListener listener;

    public AdapterWorkClass(List<FindStyleBean.DataBean> data, Context context, OnItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Zero for a null list, so no option is ever looked up.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The cell is inflated once and reused afterwards with the holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_workclass, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FindStyleBean.DataBean bean = data.get(position);
        // A missing name is shown as empty text.
        viewHolder.tvName.setText(bean.getName() == null ? "" : bean.getName());
        // Only the name text takes the tap. The listener is set on each bind so a recycled cell
        // reports the option it shows now.
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The id is converted with String.valueOf because doNext takes a string value,
                    // the same form the sort popup sends.
                    listener.doNext(position, String.valueOf(bean.getId()));
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
