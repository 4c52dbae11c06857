/*
 * Reduces an ordered list of section controls to one entry per run of neighbouring same-state
 * sections, numbered from 1 with summed widths.
 */
package com.lanvilin.gps_guidance.maps.model.section_control

import android.util.Log

abstract class SectionBuilder {
    protected var prevMargetSections = arrayListOf<NavigationSectionControl>()
    protected var currMargetSection = arrayListOf<NavigationSectionControl>()

    // Merges neighbouring sections with the same state into one section with their summed width
    protected fun getMargetSections(originalSections: List<NavigationSectionControl>):ArrayList<NavigationSectionControl>{
        val margetSections: MutableList<NavigationSectionControl> = arrayListOf()

        var onSectionWidth = 0.0
        var offSectionWidth = 0.0
        var singleSectionWidth : Double
        var tempSectionNumber = 1
        var lastSectionValueRate = 0.0
        // Seeding with the first section's state stops the first item from closing an empty run;
        // empty input yields one section numbered 1 with width 0.0.
        var prevSate:SectionState = if(originalSections.isEmpty()){
            SectionState.OFF_MANUALLY
        }else{
            originalSections[0].state
        }

        originalSections.forEach {
            lastSectionValueRate = it.valueRate
            // A state change closes the previous run: ON 2, ON 3, OFF 1 gives section 1 ON width 5
            // and section 2 OFF width 1.
            if(it.state!=prevSate){
                singleSectionWidth =  if(prevSate==SectionState.ON){
                    onSectionWidth
                }else{
                    offSectionWidth
                }
                Log.i("SEC_WIDTH_H", "$tempSectionNumber = $prevSate --> singleSectionWidth = $singleSectionWidth")
                margetSections.add(
                    NavigationSectionControl(tempSectionNumber, prevSate, lastSectionValueRate, singleSectionWidth)
                )
                tempSectionNumber++
                offSectionWidth = 0.0
                onSectionWidth = 0.0
            }
            // Any non-ON state adds to offSectionWidth, but two differing non-ON states still
            // split runs, since the check above compares exact states.
            if(it.state== SectionState.ON){
                onSectionWidth += it.width
            }else{
                offSectionWidth += it.width
            }
            prevSate = it.state
        }
        // The last run is never followed by a state change, so it is closed here.
        singleSectionWidth =  if(prevSate==SectionState.ON){
            onSectionWidth
        }else{
            offSectionWidth
        }
        margetSections.add(
            NavigationSectionControl(tempSectionNumber, prevSate, lastSectionValueRate, singleSectionWidth)
        )
        Log.d("SEC_WIDTH_LAST1", margetSections.toString())
        return margetSections as ArrayList<NavigationSectionControl>
    }

}
