/*
 * Binds a list of user addresses to the rows of an address picker and marks one row as selected.
 * getView reuses recycled rows through a view holder kept as the row's tag. It fills the row text
 * from the address parts, then styles the row first from the default flag and then from
 * selectedIndex. setSelectedIndex moves the mark and asks the list to redraw.
 */
package com.js.winechainfast.business.manor.happyexchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.library.common.util.ResourceUtils;
import com.js.winechainfast.R;
import com.js.winechainfast.entity.UserAddressEntity;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private List<UserAddressEntity> addresses;
    private Context context;
    /**
     * Position of the row drawn as selected. Any value outside 0..getCount()-1, such as -1, leaves
     * every row unselected, because the check is a plain equality.
     */
    private int selectedIndex;

    public AddressAdapter(Context context, List<UserAddressEntity> addresses,int selectedIndex) {
        this.context = context;
        this.addresses = addresses;
        this.selectedIndex=selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Without this call the visible rows keep their old styling until the list redraws for
        // some other reason.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses != null ? addresses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder viewHolder = null;
        // A null convertView means no row is free for reuse, so a new one is inflated and given a
        // holder. Otherwise the holder attached at inflation is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_buttom_address_dialog, null);
            viewHolder = buildViewHolder(convertView);
        } else {
            viewHolder = (AddressViewHolder) convertView.getTag();
        }

        UserAddressEntity address = addresses.get(position);
        // The shown address joins the province, city, district and street parts with no separator.
        viewHolder.detailText.setText(
                address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());
        if (address.getIsDefault()) {
            viewHolder.locationIcon.setBackgroundResource(R.drawable.dialog_location_press);
            viewHolder.detailText.setTextColor(ResourceUtils.getColor(R.color.common_color_dc1243));
        } else {
            viewHolder.locationIcon.setBackgroundResource(R.drawable.dialog_location_default);
            viewHolder.detailText.setTextColor(ResourceUtils.getColor(R.color.common_color_202020));
        }
        // This block sets the icon and text colour in both branches, so it replaces the styling
        // chosen from the default flag above. The row's final look follows selectedIndex alone,
        // and only this block controls the check mark.
        if(selectedIndex==position){
            viewHolder.locationIcon.setBackgroundResource(R.drawable.dialog_location_press);
            viewHolder.detailText.setTextColor(ResourceUtils.getColor(R.color.common_color_dc1243));
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.locationIcon.setBackgroundResource(R.drawable.dialog_location_default);
            viewHolder.detailText.setTextColor(ResourceUtils.getColor(R.color.common_color_202020));
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }



    /**
     * Looks up the row's child views once and stores them on the row as its tag, so the reuse
     * branch of getView can skip findViewById.
     */
    private AddressViewHolder buildViewHolder(View convertView) {

        AddressViewHolder viewHolder;
        viewHolder = new AddressViewHolder();
        viewHolder.locationIcon = (ImageView) convertView.findViewById(R.id.address_location);
        viewHolder.detailText = (TextView) convertView.findViewById(R.id.address_detail);
        viewHolder.checkIcon=(ImageView)convertView.findViewById(R.id.is_choice);
        convertView.setTag(viewHolder);
        return viewHolder;
    }

    class AddressViewHolder {
        ImageView locationIcon;
        TextView detailText;
        ImageView checkIcon;
    }
}
