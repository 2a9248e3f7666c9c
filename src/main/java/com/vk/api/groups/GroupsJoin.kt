/*
 * Sends groups.join, adding not_sure only when notSure is set; each result on the UI observable
 * also posts a profile event for the group.
 */
package com.vk.api.groups

import app.events.profile.bus.ProfleEvents
import app.events.profile.bus.ProfleEventsBus
import com.vk.api.base.ApiThreadHolder
import com.vk.api.base.BooleanApiRequest
import io.reactivex.Observable

/** groups.join; notSure joins an event as "maybe going". */
class GroupsJoin(val groupId: Int, notSure: Boolean) : BooleanApiRequest("groups.join") {
    init {
        paramInt("group_id", groupId)
        if (notSure) paramInt("not_sure", 1)
    }

    /**
     * The id is negated because communities are named by negative owner ids.
     */
    override fun toUiObservable(preferences: ApiThreadHolder): Observable<Boolean> =
        super.toUiObservable(preferences).doOnNext { ProfleEventsBus.getInstance().post(ProfleEvents(-groupId, true)) }
}
