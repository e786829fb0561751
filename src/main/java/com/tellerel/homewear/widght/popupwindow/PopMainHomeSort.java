/*
 * Shows three fixed sort options in a pop-up list, colors the one matching the current sort, and
 * reports the tapped option's position and label. The match is against the label text itself, so a
 * caller must pass one of these labels for any row to be highlighted.
 */
package com.tellerel.homewear.widght.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellerel.homewear.R;

import java.util.ArrayList;
import java.util.List;

public class PopMainHomeSort  extends PopupWindow {
    private List<String> data = new ArrayList<>();
    private Context context;
    private ListView listView;
    private String sort;
    private OnItemClickListener listener;
    public PopMainHomeSort(Context context, View contentView, int width, int height,String sort) {
        super(contentView, width, height);
        this.context = context;
        // 找到布局中的ListView
        listView = (ListView) contentView.findViewById(R.id.listView);
        // Stored before any rows are drawn, because getView reads it to pick each row's color.
        this.sort=sort;
        listView.setAdapter(new Adapter());
        data.add("最新");
        data.add("热门");
        data.add("精华");
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TextView tv = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.spinner_item_member, null);
            tv.setText(data.get(position));
            // A null or empty sort highlights nothing; e.g. passing the second label colors only
            // position 1 with the highlight color and the others with the default.
            if(sort!=null&&!sort.equals("")&&sort.equals(data.get(position))){
                tv.setTextColor(Color.parseColor("#FF6213"));
            }else{
                tv.setTextColor(Color.parseColor("#1A1A1A"));
            }
            tv.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                // Position follows the add order in the constructor, 0 for the
                                // first label through 2 for the last.
                                listener.doNext(position,tv.getText().toString().trim());
                            }
                        }
                    });
            return tv;
        }
    }
}
