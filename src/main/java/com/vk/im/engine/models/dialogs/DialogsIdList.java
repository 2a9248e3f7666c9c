package com.vk.im.engine.models.dialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An ordered list of dialog ids, such as the recent dialogs. */
public final class DialogsIdList {
    private final List<Integer> ids;

    public DialogsIdList(List<Integer> ids) {
        // Copied, then wrapped, so neither the caller's list nor getIds' result can change it.
        this.ids = Collections.unmodifiableList(new ArrayList<>(ids));
    }

    public DialogsIdList() {
        this(Collections.emptyList());
    }

    public List<Integer> getIds() {
        return ids;
    }

    /** The dialogs in this list's order; dialogs it does not name are left out. */
    public List<Dialog> orderDialogs(List<Dialog> dialogs) {
        // Ids with no matching dialog are skipped, and an id named twice adds its dialog twice.
        // Among dialogs sharing an id, the first wins. The cost is ids times dialogs.
        List<Dialog> result = new ArrayList<>();
        for (Integer id : ids) {
            for (Dialog dialog : dialogs) {
                if (dialog.getId() == id) {
                    result.add(dialog);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DialogsIdList && ids.equals(((DialogsIdList) o).ids);
    }

    @Override
    public int hashCode() {
        return ids.hashCode();
    }

    @Override
    public String toString() {
        return "DialogsIdList" + ids;
    }
}
