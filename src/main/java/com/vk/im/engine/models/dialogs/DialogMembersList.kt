/*
 * An ArrayList of dialog members, copied from a collection or from varargs.
 */
package com.vk.im.engine.models.dialogs

class DialogMembersList(members: Collection<DialogMember>) : ArrayList<DialogMember>(members) {
    constructor(vararg members: DialogMember) : this(members.toList())
}
