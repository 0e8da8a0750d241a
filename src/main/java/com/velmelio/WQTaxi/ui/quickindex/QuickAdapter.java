/*
 * Fills a list with city rows, each showing the city name and, when its pinyin starts with a
 * different character than the row before, a header with that character. The list must be sorted
 * by pinyin for each letter to get one header. Tapping a name hands it to the ChooseCallBack,
 * which setChooseCallBack must install before any click.
 */
package com.velmelio.WQTaxi.ui.quickindex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.bean.CityListModel;

import java.util.ArrayList;

public class QuickAdapter extends BaseAdapter
{
    /**
     * Stored by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private final ArrayList<CityListModel.ListBean> cityList;
    private final Context mContext;

    ChooseCallBack chooseCallBack;
    public QuickAdapter(Context mContext,
                                ArrayList<CityListModel.ListBean> cityList)
    {
        chooseCallBack = null;
        this.mContext = mContext;
        this.cityList = cityList;
    }

    @Override
    public int getCount()
    {
        return cityList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.item_quickindex,
                    null);
        }
        final ViewHolder holder = ViewHolder.getHolder(convertView);
        final CityListModel.ListBean city = cityList
                .get(position);
        String pinyin = city.area_pinyin;
        // area_pinyin must be non-empty; a pinyin of "beijing" gives the header "b".
        String currentLetter = ""
                + pinyin.charAt(0);
        // Stays null for row 0, so the comparison below fails and the first row always gets a
        // header.
        String preLetter = null;
        if (position != 0)
        {
            preLetter = ""
                    + cityList.get(position - 1).area_pinyin.charAt(0);
        }
        String result = null;
        if (!TextUtils.equals(preLetter, currentLetter))
        {
            result = currentLetter;
        }
        // Set on every bind because a recycled row may still show the header of the row it last
        // held.
        holder.mIndex
                .setVisibility(result == null ? View.GONE : View.VISIBLE);

        if (result != null)
        {
            holder.mIndex.setText(result);
        }

        holder.mContent.setText("" + city.area_name);
        // Replaced on every bind so a recycled row reports its current city, not the previous one.
        holder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCallBack.doResult(city.area_name);
            }
        });
        return convertView;
    }

    public void setChooseCallBack(
            ChooseCallBack chooseCallBack) {
        this.chooseCallBack = chooseCallBack;
    }

    public interface ChooseCallBack
    {
        void doResult(String name);
    }

    static class ViewHolder
    {
        TextView mIndex;
        TextView mContent;

        /**
         * Returns the tagged holder if any; since nothing here calls setTag, untagged views repeat
         * both findViewById lookups on each call.
         */
        public static ViewHolder getHolder(View view)
        {
            Object tag = view.getTag();
            if (tag != null)
            {
                return (ViewHolder) tag;
            }
            ViewHolder holder = new ViewHolder();
            holder.mIndex = (TextView) view.findViewById(R.id.tv_index);
            holder.mContent = (TextView) view
                    .findViewById(R.id.tv_content);
            return holder;
        }
    }
}
