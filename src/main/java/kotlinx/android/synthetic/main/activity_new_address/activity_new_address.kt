// The views of layout activity_new_address, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_new_address

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.js.winechainfast.R

val Activity.et_contact_name: EditText get() = findViewById(R.id.et_contact_name)
val Activity.et_contact_tel: EditText get() = findViewById(R.id.et_contact_tel)
val Activity.tv_area: TextView get() = findViewById(R.id.tv_area)
val Activity.et_address: EditText get() = findViewById(R.id.et_address)
val Activity.btn_save: Button get() = findViewById(R.id.btn_save)
