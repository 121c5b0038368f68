/*
 * Feeds a list of feature entries to a CanInScrollviewListView adapter. Each row shows an icon
 * loaded through ImageLoader from getIcon(), a name and a condition text. A tap on a row is passed
 * out by its position to the PrivilegeClickListener given to setListener. onClick calls that
 * listener directly, so it has to be set before the first tap.
 */
package com.js.winechainfast.business.manor.happyexchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.winechainfast.R;
import com.js.winechainfast.application.ImageLoader;
import com.js.winechainfast.entity.FeatureInfoEntity;
import com.js.winechainfast.widget.CanInScrollviewListView;

import java.util.List;

public class FeatureAdapter extends CanInScrollviewListView.InScrollAdapter {


    public PrivilegeClickListener listener;
    private Context context;
    private List<FeatureInfoEntity> features;

    public FeatureAdapter(Context context, List<FeatureInfoEntity> features) {
        this.context = context;
        this.features = features;
    }

    public void setListener(PrivilegeClickListener privilegeClickListener) {
        this.listener = privilegeClickListener;
    }

    @Override
    public int getCount() {
        return features.size();
    }

    @Override
    public Object getItem(int position) {
        return features.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means a new row must be inflated and its holder attached. Otherwise
        // the holder stored on the recycled row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_feature_item, null);
            viewHolder = buildViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FeatureInfoEntity privilegeEntity = features.get(position);
        // The image request targets the holder's ImageView, so a recycled row starts a new load
        // for its current entry on each bind.
        ImageLoader.with(context).load(privilegeEntity.getIcon()).into(viewHolder.icon);
        viewHolder.nameText.setText(privilegeEntity.getName());
        viewHolder.tipText.setText(privilegeEntity.getConditionDesc());

        // A new listener is set on every bind and replaces the one from the row's previous use, so
        // the captured position is the row now shown. For example, a row first shown at position 0
        // and reused at position 7 reports 7 when tapped.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });

        return convertView;
    }

    private ViewHolder buildViewHolder(View convertView) {
        ViewHolder viewHolder;
        viewHolder = new ViewHolder();
        viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.privilege_ly);
        viewHolder.icon = (ImageView) convertView.findViewById(R.id.privilege_icon);
        viewHolder.nameText = (TextView) convertView.findViewById(R.id.privilege_name);
        viewHolder.tipText = (TextView) convertView.findViewById(R.id.is_show_flag_tip);
        convertView.setTag(viewHolder);
        return viewHolder;
    }

    class ViewHolder {
        LinearLayout layout;
        ImageView icon;
        TextView nameText;
        TextView tipText;
    }

    /**
     * Receives the index, in the features list, of the tapped row.
     */
    public interface PrivilegeClickListener {
        void onClick(int position);
    }
}
