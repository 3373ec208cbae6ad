package kotlinx.android.synthetic.main.daily_bonus.view

import android.view.View
import android.widget.TextView
import com.zalmerio.zero2hero.R

// Synthetic view properties of layout daily_bonus (Kotlin Android Extensions are not available with Maven).
val View.timeLeftText: TextView? get() = findViewById(R.id.timeLeftText)
