/*
 * Single callback that an observed data source calls after its data changes.
 */
package com.js.winechainfast.widget;

public interface DataChangeListener {
    void onDataChanged();
}
