/*
 * Picks up to count sidejobs for the current life session. It first skips those already active or
 * unavailable, then favours heavier weights by random acceptance. It returns an empty list when
 * there is no session, and fewer than count when too few candidates remain.
 */
package com.zalmerio.zero2hero.engine

import android.content.Context
import com.zalmerio.zero2hero.engine.model.modifier.Modifier
import com.zalmerio.zero2hero.engine.model.modifier.SidejobModifier
import java.util.Random

class SidejobGenerator {
    companion object {
        fun getNextSidejobs(modifiers: List<Modifier>, context: Context, count: Int): List<SidejobModifier> {
            val engine = LifeEngine.getSharedEngine(context)
            val lifeSession = engine.getSession()
            lifeSession?.let { session ->
                val unlockedJobs = session.settings.activeSideJobs

                val random = Random()
                var filtered = modifiers
                    .map { it as SidejobModifier }
                    .filter { !(unlockedJobs?.contains(it.identifier) ?: false) }
                    .filter { it.isAvailable(context) }
                    .shuffled()

                // For a heaviest weight of 0.8, maxWeight is 1.6. An empty list gives 1.0, but the
                // loop never runs.
                val maxWeight = (filtered.maxByOrNull { it.weight!! }?.weight ?: 0.5) * 2.0
                val result = mutableListOf<SidejobModifier>()
                // Heavier sidejobs are picked with higher probability; repeat until enough are chosen
                while (result.size < count && filtered.isNotEmpty()) {
                    for (it in filtered) {
                        // Accepts with probability weight/maxWeight. With weight 0.8 and maxWeight
                        // 1.6, that is 0.5, so each pass may accept none.
                        if ((maxWeight - it.weight!!) <= random.nextDouble() * maxWeight) {
                            result.add(it)
                            if (result.size == count) {
                                break
                            }
                        }
                    }
                    if (result.size >= count) break
                    // Removing chosen items prevents duplicates in later passes, and the loop ends
                    // once every candidate has been picked.
                    filtered = filtered.filter { !result.contains(it) }
                }

                return result
            }
            // Reached only when there is no active session.
            return mutableListOf()
        }
    }
}
