/*
 * Shows one row per search type entry. Tapping a row opens a history list screen chosen by the
 * listType given at construction: 0 opens HolyWineHistoryListActivity, 1 opens
 * WineMasterHistoryListActivity, and any other value does nothing. Rows are recycled through a
 * holder kept in each view's tag.
 */
package com.js.winechainfast.business.collectwine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.winechainfast.R;
import com.js.winechainfast.entity.SearchTypeListEntity;

import java.util.ArrayList;

public class SearchTypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Count and rows are read from this list on each call, and the whole list is also passed to
     * the opened screen.
     */
    private ArrayList<SearchTypeListEntity> types;
    private int listType;

    public SearchTypeAdapter(Context context, ArrayList<SearchTypeListEntity> list, int listType) {
        this.context = context;
        this.types = list;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not its
        // entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and given a holder only when there is no view to recycle; a recycled
        // view already carries its holder in its tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_search_type_item, null);
            holder = createHolder(convertView);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.typeText.setText(types.get(position).getTypeName());
        // Set again on every bind, so a recycled row does not keep the listener captured for its
        // old position.
        holder.contentLayout.setOnClickListener(v -> {
            if (listType == 0){
                //神酒库
                Intent intent = new Intent(context,HolyWineHistoryListActivity.class);
                // Both screens get the same three extra keys: the tapped type's name as the title,
                // its search type, and the full type list.
                intent.putExtra("holy_wine_history_title", types.get(position).getTypeName());
                intent.putExtra("holy_wine_history_type", types.get(position).getSearchType());
                intent.putParcelableArrayListExtra("holy_wine_history_list",types);
                context.startActivity(intent);
            }else   if (listType == 1){
                //酒大师
                Intent intent = new Intent(context, WineMasterHistoryListActivity.class);
                intent.putExtra("holy_wine_history_title", types.get(position).getTypeName());
                intent.putExtra("holy_wine_history_type", types.get(position).getSearchType());
                intent.putParcelableArrayListExtra("holy_wine_history_list",types);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private ViewHolder createHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.typeText = convertView.findViewById(R.id.txt_type_name);
        holder.contentLayout = convertView.findViewById(R.id.content_ly);
        convertView.setTag(holder);
        return holder;
    }

    class ViewHolder {
        TextView typeText;
        RelativeLayout contentLayout;
    }
}
