/*
 * Shows a pop-up list of three moderation actions and reports the tapped row's position and label.
 * The first two labels depend on the is_shield and is_shield_user flags; the third is always the
 * report action. Each getView call builds a new row with its own click handler, which calls the
 * listener only when one is set.
 */
package com.tellerel.homewear.widght.popupwindow;

import android.content.Context;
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

public class PopMainHomeManagement  extends PopupWindow {
    private List<String> data = new ArrayList<>();
    private Context context;
    private ListView listView;
    private OnItemClickListener listener;
    String is_shield,is_shield_user;// 1屏蔽过 0没有屏蔽过
    /**
     * contentView must contain a ListView with id listView; rows are added after setAdapter, which
     * still works because the adapter reads this same list.
     */
    public PopMainHomeManagement(Context context, View contentView, int width, int height,String is_shield,String is_shield_user) {
        super(contentView, width, height);
        this.context = context;
        // 找到布局中的ListView
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new Adapter());
        this.is_shield=is_shield;
        this.is_shield_user=is_shield_user;
        // Labels follow the flags only when both are non-empty; otherwise the block labels are
        // used. With both set, any value other than "0" gives the unblock label, e.g. is_shield
        // "1" and is_shield_user "0" give unblock post, block user, report.
        if(is_shield!=null&&!is_shield.equals("")&&is_shield_user!=null&&!is_shield_user.equals("")){
            if(is_shield.equals("0")){
                data.add("屏蔽这条动态");
            }else{
                data.add("取消屏蔽该动态");
            }
            if(is_shield_user.equals("0")){
                data.add("屏蔽此用户");
            }else{
                data.add("取消屏蔽此用户");
            }
            data.add("举报");
        }else{
            data.add("屏蔽这条动态");
            data.add("屏蔽此用户");
            data.add("举报");
        }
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
            tv.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                // Position 0 to 2 follows the order the labels were added in the
                                // constructor.
                                listener.doNext(position,tv.getText().toString().trim());
                            }
                        }
                    });
            return tv;
        }
    }
}
