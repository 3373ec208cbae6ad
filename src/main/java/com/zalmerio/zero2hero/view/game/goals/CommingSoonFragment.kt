package com.zalmerio.zero2hero.view.game.goals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zalmerio.zero2hero.databinding.FragmentGoalsCommingsoonBinding

/**
 * Page shown for the goals and dreams tabs, which have no content yet.
 */
class CommingSoonFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentGoalsCommingsoonBinding.inflate(inflater, container, false).root
    }
}
