/*
 * Implements Parcelable by hand. writeToParcel writes typeName and then searchType, and the Parcel
 * constructor reads them back in the same order, so a new field must be added at the same position
 * in both.
 */
package com.js.winechainfast.entity

import android.os.Parcel
import android.os.Parcelable

/** A search type of the wine history lists, passed between screens in an Intent. */
class SearchTypeListEntity() : Parcelable {
    var typeName: String? = null
    var searchType: Int = 0

    constructor(parcel: Parcel) : this() {
        typeName = parcel.readString()
        searchType = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(typeName)
        parcel.writeInt(searchType)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks for a creator under the name CREATOR to rebuild instances from a Parcel, so
     * this object keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<SearchTypeListEntity> {
        override fun createFromParcel(parcel: Parcel): SearchTypeListEntity = SearchTypeListEntity(parcel)

        override fun newArray(size: Int): Array<SearchTypeListEntity?> = arrayOfNulls(size)
    }
}
