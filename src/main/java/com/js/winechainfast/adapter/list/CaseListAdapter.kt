/*
 * Shows one TextView per case, numbered from one, and a null list gives zero rows.
 */
package com.js.winechainfast.adapter.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.js.winechainfast.R
import com.js.winechainfast.entity.CaseListEntity

/** The cases of one bonus period (PreviousReviewAdapter), one numbered row each. */
class CaseListAdapter(private val context: Context, private val list: List<CaseListEntity>?) : BaseAdapter() {
    override fun getCount(): Int = list?.size ?: 0

    override fun getItem(position: Int): CaseListEntity? = list?.get(position)

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Reuses convertView only when it is a TextView. The row shows only its number, position plus
     * one (position 0 shows case 1), and no field of the entity.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        ((convertView as? TextView) ?: TextView(context)).apply {
            text = context.getString(R.string.case_number, position + 1)
        }
}
