package com.js.winechainfast.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.contrarywind.interfaces.IPickerViewData

/** A region (province, city or district) of the server's region list, kept in table areas. */
@Entity(tableName = "areas")
data class AreaEntity(
    @PrimaryKey @ColumnInfo(name = "region_Id") val regionId: Int,
    @ColumnInfo(name = "parent_id") val parentId: Int,
    @ColumnInfo(name = "Level") val level: Int,
    @ColumnInfo(name = "Name") val name: String,
    @ColumnInfo(name = "Spell") val spell: String
) : IPickerViewData {
    /** What the area picker shows. */
    override val pickerViewText get() = name
}
