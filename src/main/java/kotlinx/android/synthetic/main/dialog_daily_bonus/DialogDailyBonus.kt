package kotlinx.android.synthetic.main.dialog_daily_bonus

import android.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.view.base.button.TextButton

// Synthetic view properties of layout dialog_daily_bonus (Kotlin Android Extensions are not available with Maven).
val Fragment.recyclerView: RecyclerView get() = view!!.findViewById(R.id.recyclerView)
val Fragment.acceptButton: TextButton? get() = view?.findViewById(R.id.acceptButton)
