package com.vk.im.engine.models;

/**
 * A participant of a dialog: a user, a phone contact, an email or a community. Without a type it
 * is told by the id: communities are negative, emails below -2000000000.
 */
public final class Member {
    private final MemberType type;
    private final int id;

    public Member(MemberType type, int id) {
        this.type = type;
        this.id = id;
    }

    /**
     * Examples: -2000000001 is EMAIL, -5 is GROUP, 0 and 5 are USER. CONTACT never comes from an
     * id.
     */
    public Member(int id) {
        this(id < -2000000000 ? MemberType.EMAIL : id < 0 ? MemberType.GROUP : MemberType.USER, id);
    }

    public int getId() {
        return id;
    }

    public MemberType memberType() {
        return type;
    }

    public boolean isType(MemberType type) {
        return this.type == type;
    }

    /**
     * Type counts too: a user and a contact with the same id are not equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Member && ((Member) o).type == type && ((Member) o).id == id;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + id;
    }

    @Override
    public String toString() {
        return "Member(" + type + ", " + id + ")";
    }
}
