/*
 * Custom layout that draws the player's transport, accommodation and marital status as images
 * taken from the shared engine's session stats. A local receiver for ACTION_CHANGE_VALUE calls
 * update whenever one of those three stats changes. initData registers it and sets inited;
 * detaching unregisters it and clears inited, so the next attach or update registers it again.
 * update reads each stat, maps it to a drawable named after the stat and positions the transport
 * image with two guidelines.
 */
package com.zalmerio.zero2hero.view.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.databinding.PropertyBinding
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.util.ResourceHelper

class PropertyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)
{
    private lateinit var binding: PropertyBinding
    private var engine: LifeEngine? = null
    private var inited = false

    /**
     * Only broadcasts whose extra_id names one of the three displayed stats trigger a redraw;
     * others are ignored.
     */
    private var valueChangeReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getStringExtra("extra_id")) {
                "marital_stat", "accommodation_stat", "transport_stat" -> update()
            }
        }
    }

    init
    {
        View.inflate(context, R.layout.property, this)
        binding = PropertyBinding.bind(this)
        engine = LifeEngine.getSharedEngine(context)

        // Registration happens at construction, so the attach check below only re-registers after
        // a detach.
        initData()
    }

    override fun onAttachedToWindow()
    {
        super.onAttachedToWindow()

        if (!inited)
        {
            initData()
        }
    }

    override fun onDetachedFromWindow()
    {
        val context: Context? = context
        val receiver = valueChangeReceiver

        if (context != null && receiver != null)
        {
            LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(receiver)
            // A detached view stops reacting to value broadcasts until it is attached again.
            inited = false
        }

        super.onDetachedFromWindow()
    }

    fun update()
    {
        if (!inited)
        {
            initData()
        }

        val engine = engine
        val session = engine?.session
        val context = context

        // Without an engine or session nothing is redrawn and the images keep their previous
        // state.
        if (engine != null && session != null)
        {
            val availableBenchTransports = listOf(14, 15, 16, 19)
            val availableLinesTransports = mapOf(13 to 0.3f)
            val availableLinesTransports2 = arrayListOf(.5f, .5f, .5f, .5f, .5f, .4f, .42f, .43f, .43f, .5f, .53f, .51f, .45f, .33f, .36f, .3f, .47f, .45f, .3f)

            val transportStat = session.getStat("transport_stat")
            val transportValue = transportStat.getValue(context).toInt()
            var transporationIdentifier: String? = null

            // The stat value is 1-based: a value of 3 reads index 2 of the percent list. Values of
            // 0 or beyond the list size leave the guidelines untouched and the identifier null, so
            // transportArt yields resource id 0.
            if (transportValue > 0 && availableLinesTransports2.size > transportValue - 1) {
                transporationIdentifier = transportStat.experience?.identifier
                binding.transportTopLine.setGuidelinePercent(availableLinesTransports2[transportValue - 1])
                // The start guideline has a specific percent only for value 13 and falls back to
                // half the width otherwise.
                binding.transportStartLine.setGuidelinePercent(availableLinesTransports[transportValue] ?: .5f)
            }

            val transportDrawable = transportArt(context, transporationIdentifier)
            binding.transportImage.setImageResource(transportDrawable)

            // свойства
            val homeStat = session.getStat("accommodation_stat")
            // With no accommodation experience the image is cleared rather than left over from an
            // earlier state.
            homeStat.experience?.let { experiance ->

                val imageResource = experiance.identifier
                val imageDrawable = accommodationArt(context, imageResource)
                binding.accomodationImage.setImageResource(imageDrawable)
            } ?: run {
                binding.accomodationImage.setImageDrawable(null)
            }

            //семейное положение
            val maritalStat = session.getStat("marital_stat")
            // The marital value is truncated to an int, so 2.7 selects
            // marital_stat_modifier_2_full_size.
            val value = maritalStat.getValue(context)
            val imageDrawable = maritalArt(context, value)
            binding.maritalImage.setImageResource(imageDrawable)

            // самолет
            binding.planeImage.setImageDrawable(null)
        }
    }

    private fun initData() {
        // inited is set before registering, so update and onAttachedToWindow skip a second
        // registration.
        inited = true

        valueChangeReceiver?.let { receiver ->
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, IntentFilter("com.zalmerio.zero2hero.ACTION_CHANGE_VALUE"))
        }
    }

    private fun transportArt(context: Context, carIdentifier:String?) : Int
    {
        // Builds the drawable name from the experience identifier plus _full_size; a null
        // identifier yields 0.
        return carIdentifier?.let {
            val resIdentifier = String.format("%s_full_size", it)
            ResourceHelper.getDrawableResource(context, resIdentifier)
        } ?: 0
    }

    private fun maritalArt(context: Context, value: Double) : Int
    {
        val resIdentifier = String.format("marital_stat_modifier_%d_full_size", value.toInt())
        return ResourceHelper.getDrawableResource(context, resIdentifier)
    }

    private fun accommodationArt(context: Context, identifier:String) : Int
    {
        val resIdentifier = String.format("%s_full_size", identifier)
        return ResourceHelper.getDrawableResource(context, resIdentifier)
    }
}
