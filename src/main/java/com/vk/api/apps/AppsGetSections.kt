/*
 * Lists app sections for a platform as Section objects (id, name) through the list request base
 * class. A single SectionParser is passed to the superclass.
 */
package com.vk.api.apps

import com.vk.api.base.ListAPIRequest
import com.vk.dto.common.data.JsonParser

import org.json.JSONObject

class AppsGetSections(platform: String) : ListAPIRequest<AppsGetSections.Section>("apps.getSections", parser) {
    class Section(val id: Int, val name: String)

    /**
     * getInt and getString throw when "id" or "name" is missing, so there is no null return in
     * practice.
     */
    private class SectionParser : JsonParser<Section>() {
        override fun parse(json: JSONObject): Section? {
            val id = json.getInt("id")
            val name = json.getString("name")
            return Section(id, name)
        }
    }

    init {
        addParam("platform", platform)
    }

    /**
     * The parser lives in the companion because the superclass constructor call cannot refer to
     * instance members.
     */
    private companion object {
        private val parser = SectionParser()
    }
}
