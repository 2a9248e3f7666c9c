package common.core.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes and reads lists of parcelable models: the count (-1 for no list), then each model.
 */
public final class ModelUtils {

    private ModelUtils() {
    }

    public static void writeModelList(Parcel dest, List<? extends Parcelable> list) {
        if (list == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(list.size());
        for (Parcelable item : list) {
            // Flags are 0; each item's class name is written too, so the reader can recreate it.
            dest.writeParcelable(item, 0);
        }
    }

    /** Adds the models read from [in] to [into]; a list written as null adds none. */
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> void readModelList(Parcel in, List<T> into, Class<T> type) {
        // The -1 written for a null list fails the loop test, so nothing is added and into keeps
        // its contents.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // The type's class loader resolves the written classes; an item written as null is
            // added as null.
            into.add((T) in.readParcelable(type.getClassLoader()));
        }
    }
}
