/*
 * Holds a group invitation's accepted flag, group and owner; its text form is the group's.
 */
package com.vk.dto.group;

import com.vk.dto.common.Model;
import com.vk.dto.newsfeed.Owner;

public class GroupInvitation extends Model {

    public Boolean accepted;

    public Group group;

    public Owner owner;

    @Override
    public String toString() {
        return group.toString();
    }
}
