// Stand-in for Android-PickerView's item text interface (library not served).
package com.contrarywind.interfaces

interface IPickerViewData {
    val pickerViewText: String?
}
