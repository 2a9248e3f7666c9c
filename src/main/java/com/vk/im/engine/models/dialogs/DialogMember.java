/*
 * An immutable pair of a member and its inviter, where equality and hash use both. With one
 * argument, the inviter is the member itself, so entries for the same member are unequal when only
 * one records another inviter.
 */
package com.vk.im.engine.models.dialogs;

import com.vk.im.engine.models.Member;

/** A member of a dialog and who invited it (itself when nobody did). */
public final class DialogMember {
    private final Member member;
    private final Member inviter;

    public DialogMember(Member member, Member inviter) {
        this.member = member;
        this.inviter = inviter;
    }

    public DialogMember(Member member) {
        // Self-invited: for user 5 this gives DialogMember(5, inviter=5).
        this(member, member);
    }

    public Member member() {
        return member;
    }

    public Member inviter() {
        return inviter;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DialogMember && member.equals(((DialogMember) o).member) && inviter.equals(((DialogMember) o).inviter);
    }

    @Override
    public int hashCode() {
        return member.hashCode() * 31 + inviter.hashCode();
    }

    @Override
    public String toString() {
        return "DialogMember(" + member + ", inviter=" + inviter + ")";
    }
}
