/*
 * Supplies the tab titles for a MagicIndicator CommonNavigator, one per TabInfoEntity in the list,
 * each built from the tab item layout with an icon and a name. Clicking a title moves the
 * ViewPager to that index. The navigator's selection callbacks then swap the icon between the
 * entity's selected and unselected resources and switch the text colour. The list is held by
 * reference, so its size at each getCount call sets how many titles the navigator asks for.
 */
package com.lanrania.module_host.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanrania.module_host.R;
import com.lanrania.module_host.entity.TabInfoEntity;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MainTabAdapter extends CommonNavigatorAdapter {
    private IPagerIndicator iPagerIndicator;
    private FragmentActivity activity;
    private List<TabInfoEntity> tabTitleList;
    private ViewPager viewPager;
    /**
     * Both colours are parsed once per adapter. onDeselected applies unselectColor and onSelected
     * applies selectColor.
     */
    private int unselectColor = Color.parseColor("#8E8E93");
    private int selectColor = Color.parseColor("#E8E8ED");

    public MainTabAdapter(FragmentActivity activity,
                          ViewPager viewPager,
                          List<TabInfoEntity> tabTitleList) {
        this.activity = activity;
        this.tabTitleList = tabTitleList;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // Throws if the list passed to the constructor was null. An empty list yields no titles.
        return tabTitleList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        commonPagerTitleView.setContentView(R.layout.module_host_tab_item_layout);
        final ImageView ivTabIcon = commonPagerTitleView.findViewById(R.id.ivTabIcon);
        final TextView tvTabName = commonPagerTitleView.findViewById(R.id.tvTabName);

        // index comes from the navigator and must be below getCount, or get throws
        // IndexOutOfBoundsException.
        final TabInfoEntity tabInfo = tabTitleList.get(index);
        // Every title starts with the unselected icon. The selected icon and colour appear only
        // once onSelected fires for this index.
        ivTabIcon.setImageResource(tabInfo.getUnSelIcon());
        tvTabName.setText(tabInfo.getName());
        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false jumps straight to the page with no scroll animation. If no pager
                // was given, the click does nothing.
                if (viewPager != null) viewPager.setCurrentItem(index, false);
            }

        });
        // The listener captures this tab's own icon, text and entity, so each callback restyles
        // only its own title. The enter and leave fractions are ignored, so the change is a hard
        // switch rather than a fade.
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                ivTabIcon.setImageResource(tabInfo.getSelIcon());
                tvTabName.setTextColor(selectColor);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                ivTabIcon.setImageResource(tabInfo.getUnSelIcon());
                tvTabName.setTextColor(unselectColor);
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }
        });
        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return iPagerIndicator;
    }
}
