package kotlinx.android.synthetic.main.item_donate_bonus_card.view

import android.view.View
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.view.base.text.AttributedTextView
import com.zalmerio.zero2hero.view.base.text.OutlineTextView

// The views of layout item_donate_bonus_card, as the synthetic import names them.
val View.titleText: OutlineTextView get() = findViewById(R.id.titleText)
val View.detailText: AttributedTextView get() = findViewById(R.id.detailText)
