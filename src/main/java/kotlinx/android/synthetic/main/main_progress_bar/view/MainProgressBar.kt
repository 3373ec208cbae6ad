// The views of layout main_progress_bar, as the Kotlin Android Extensions would expose them.
package kotlinx.android.synthetic.main.main_progress_bar.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalmerio.zero2hero.R

/**
 * Each getter calls findViewById on every access and caches nothing, so each read searches the
 * view tree again. Unlike the nullable properties of the other layouts, these declare non-null
 * types.
 */
val View.current_progress: View get() = findViewById(R.id.current_progress)
val View.current_job_title: TextView get() = findViewById(R.id.current_job_title)
val View.current_job_view: View get() = findViewById(R.id.current_job_view)
val View.current_job_icon: ImageView get() = findViewById(R.id.current_job_icon)
val View.start_icon: ImageView get() = findViewById(R.id.start_icon)
val View.end_icon: ImageView get() = findViewById(R.id.end_icon)
