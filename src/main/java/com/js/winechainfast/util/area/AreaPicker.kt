/*
 * Turns a flat list of AreaEntity records into nested, index-aligned province/city/district lists
 * and shows a bigkoo options picker over them. show dispatches on level to a build method. That
 * method groups records by their level field and links children to parents by matching parentId to
 * regionId. It then hands the nested lists to a show method, which configures the picker with a
 * matching options listener. The listener later maps the picker's selected indexes back through
 * these same lists, so the nesting built here decides which entities the callback receives.
 */
package com.js.winechainfast.util.area

import android.content.Context
import android.graphics.Color
import com.js.winechainfast.R
import com.js.winechainfast.entity.AreaEntity

object AreaPicker {
    /**
     * 展示选择器
     *
     * @param context   上下文
     * @param areaEntityList    地区数据
     * @param level     级别：2：两级，3：三级
     * @param areaSelectListener  选择回调
     */
    fun show(
        context: Context,
        areaEntityList: List<AreaEntity>,
        level: Int,
        areaSelectListener: AreaSelectListener
    ) {
        // Any level other than 2 or 3 falls through silently, so nothing is built or shown.
        when (level) {
            2 -> buildTwoLevelData(context, areaEntityList, areaSelectListener)
            3 -> buildThreeLevelData(context, areaEntityList, areaSelectListener)
        }
    }
    private fun  filterByLevel(level:Int,list:List<AreaEntity>):List<AreaEntity>{
        val arrayList = ArrayList<AreaEntity>()
        for (item in list){
            if(level == item.level){
                arrayList.add(item)
            }
        }
        return arrayList
    }

    /**
     * 构建三级数据结构
     */
    private fun buildThreeLevelData(
        context: Context,
        list: List<AreaEntity>,
        listener: AreaSelectListener
    ) {
        // provinces[i], cities[i] and districts[i] all describe the same province, and
        // districts[i][j] holds the districts of cities[i][j]. The picker and
        // ThreeLevelOptionsListener both rely on this parallel indexing.
        val provinces = mutableListOf<AreaEntity>()
        val cities = mutableListOf<List<AreaEntity>>()
        val districts = mutableListOf<List<List<AreaEntity>>>()
        val provinceList= mutableListOf<AreaEntity>()
        val cityList= mutableListOf<AreaEntity>()
        val districtList= mutableListOf<AreaEntity>()
        // Records are split by level in input order, and records whose level is not 1, 2 or 3 are
        // dropped.
        for (item in list){
            when(item.level){
                1->{provinceList.add(item)}
                2->{cityList.add(item)}
                3->{districtList.add(item)}
            }
        }
        // Each province scans every city, and each matching city scans every district, so the cost
        // grows with provinces × cities × districts. Example: with provinces A (regionId 1) and B
        // (regionId 2) and cities X and Y with parentId 1, cities becomes [[X, Y], []] and
        // districts becomes [[X's districts, Y's districts], []].
        for (provinceItem in provinceList) {
            val provinceCode = provinceItem.regionId
            val cityEntities = mutableListOf<AreaEntity>()
            val districtLists = mutableListOf<List<AreaEntity>>()
            provinces.add(provinceItem)
            for (cityEntity in cityList) {
                if (cityEntity.parentId == provinceCode) {
                    cityEntities.add(cityEntity)
                    val cityCode = cityEntity.regionId
                    val districtEntities = mutableListOf<AreaEntity>()
                    for (districtEntity in districtList) {
                        if (districtEntity.parentId == cityCode) {
                            districtEntities.add(districtEntity)
                        }
                    }
                    // Added even when empty, so districtLists stays the same length as
                    // cityEntities.
                    districtLists.add(districtEntities)
                }
            }
            // A province with no matching cities still gets an empty list here, which keeps cities
            // and districts aligned with provinces.
            cities.add(cityEntities)
            districts.add(districtLists)
        }
        showThreeLevelPicker(context, provinces, cities, districts, listener)
    }

    /**
     * 构建二级数据结构
     */
    private fun buildTwoLevelData(
        context: Context,
        list: List<AreaEntity>,
        listener: AreaSelectListener
    ) {
        // Same grouping as the three-level build but without districts: cities[i] holds the
        // level-2 records whose parentId equals provinces[i].regionId.
        val provinces = mutableListOf<AreaEntity>()
        val cities = mutableListOf<List<AreaEntity>>()
        val provinceList= mutableListOf<AreaEntity>()
        val cityList= mutableListOf<AreaEntity>()
        for (item in list){
            when(item.level){
                1->{ provinceList.add(item)}
                2->{cityList.add(item)}
            }
        }
        for (provinceItem in provinceList) {
            val provinceCode = provinceItem.regionId
            val cityEntities = mutableListOf<AreaEntity>()
            provinces.add(provinceItem)
            for (cityEntity in cityList) {
                if (cityEntity.parentId == provinceCode) {
                    cityEntities.add(cityEntity)
                }
            }
            cities.add(cityEntities)
        }
        showTwoLevelPicker(context, provinces, cities, listener)
    }

    /**
     * 显示二级选择器
     */
    private fun showTwoLevelPicker(
        context: Context,
        provinces: List<AreaEntity>,
        cities: List<List<AreaEntity>>,
        listener: AreaSelectListener
    ) {
        // Both show methods configure the picker the same way; only the listener and the number of
        // lists passed to setPicker differ.
        val pickerView = com.bigkoo.pickerview.builder.OptionsPickerBuilder(
            context,
            TwoLevelOptionsListener(provinces, cities, listener)
        )
            .setTitleText("城市选择")
            .setTitleColor(Color.BLACK)
            .setTextColorCenter(context.resources.getColor(R.color.common_color_160e03))
            .setCancelColor(context.resources.getColor(R.color.common_color_afadac))
            .setSubmitColor(context.resources.getColor(R.color.common_color_ffa128))
            .setContentTextSize(20)
            .build<AreaEntity>()
        // The same lists were given to TwoLevelOptionsListener, so the indexes the picker reports
        // resolve to the entities it displayed.
        pickerView.setPicker(provinces, cities)
        pickerView.show()
    }

    /**
     * 显示三级选择器
     */
    private fun showThreeLevelPicker(
        context: Context,
        provinces: List<AreaEntity>,
        cities: List<List<AreaEntity>>,
        districts: List<List<List<AreaEntity>>>,
        listener: AreaSelectListener
    ) {
        val pickerView = com.bigkoo.pickerview.builder.OptionsPickerBuilder(
            context,
            ThreeLevelOptionsListener(provinces, cities, districts, listener)
        )
            .setTitleText("城市选择")
            .setTitleColor(Color.BLACK)
            .setTextColorCenter(context.resources.getColor(R.color.common_color_160e03))
            .setCancelColor(context.resources.getColor(R.color.common_color_afadac))
            .setSubmitColor(context.resources.getColor(R.color.common_color_ffa128))
            .setContentTextSize(20)
            .build<AreaEntity>()
        // Must match the lists held by ThreeLevelOptionsListener, which indexes into them on
        // selection.
        pickerView.setPicker(provinces, cities, districts)
        pickerView.show()
    }

}
