/*
 * Adds gender and age filters to SearchParams for poll results, and turns all active filters into
 * one readable summary with describeFilters. The two filter ints are handled in step with the base
 * fields: serializeTo writes them after the base fields, the serializer constructor reads them
 * back in that order, and isDefault, reset and copy each cover both of them. Whenever a field is
 * added, all five methods need to change together.
 */
package com.vk.dto.polls

import common.core.model.ModelConfig
import app.models.config.StringResources
import com.vk.core.serialize.Serializer
import com.vk.dto.common.SearchParams

class PollFilterParams : SearchParams {
    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PollFilterParams> {
            override fun createFromSerializer(s: Serializer) = PollFilterParams(s)
            override fun newArray(size: Int) = arrayOfNulls<PollFilterParams>(size)
        }
    }

    /**
     * 0 means no gender filter. describeFilters labels only 2 and 1, so any other value adds
     * nothing to the summary.
     */
    var genderFilter: Int = 0
    /**
     * 0 means no age filter. Only 2 and 3 get a label in describeFilters.
     */
    var ageFilter: Int = 0


    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeInt(genderFilter)
        s.writeInt(ageFilter)
    }

    constructor() : super()

    /**
     * This must read in the order serializeTo writes: first the base fields through
     * deserializeFrom, then genderFilter, then ageFilter. Swapping them would give the values to
     * the wrong fields.
     */
    constructor(s: Serializer) : this() {
        deserializeFrom(s)
        genderFilter = s.readInt()
        ageFilter = s.readInt()
    }

    override fun isDefault(): Boolean {
        return super.isDefault() && genderFilter == 0 && ageFilter == 0
    }

    override fun reset() {
        super.reset()
        genderFilter = 0
        ageFilter = 0
    }

    fun copy(): PollFilterParams {
        val copy = PollFilterParams()
        copy.copyFrom(this)
        copy.genderFilter = genderFilter
        copy.ageFilter = ageFilter
        return copy
    }

    /**
     * Returns null when no filter differs from its default. Otherwise it appends location, then
     * gender, then age. For example, a set city with genderFilter 2 and ageFilter 0 gives the city
     * title followed by the male label.
     */
    fun describeFilters(): String? {
        if (this.isDefault()) {
            return null
        }
        val builder = SearchParams.DescriptionBuilder()

        val city = this.city
        val country = this.country
        // A city takes precedence, so the country title is used only when no city is set.
        if (city != null) {
            builder.append(city.title)
        } else if (country != null) {
            builder.append(country.title)
        }

        val ctx = ModelConfig.callback.getContext()
        // 2 = male, 1 = female
        when (genderFilter) {
            2 -> builder.append(ctx.getString(StringResources.poll_filter_gender_man_full))
            1 -> builder.append(ctx.getString(StringResources.poll_filter_gender_female_full))
        }
        // 2 = 18+, 3 = 36+
        when (ageFilter) {
            2 -> builder.append(ctx.getString(StringResources.poll_result_filter_age_18_plus))
            3 -> builder.append(ctx.getString(StringResources.poll_result_filter_age_36_plus))
        }

        return builder.toString()
    }
}
