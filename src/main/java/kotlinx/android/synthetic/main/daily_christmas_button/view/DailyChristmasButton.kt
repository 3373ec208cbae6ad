package kotlinx.android.synthetic.main.daily_christmas_button.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalmerio.zero2hero.R

// Synthetic view properties of layout daily_christmas_button (Kotlin Android Extensions are not available with Maven).
val View.badge: ImageView? get() = findViewById(R.id.badge)
val View.timeLeftText: TextView? get() = findViewById(R.id.timeLeftText)
