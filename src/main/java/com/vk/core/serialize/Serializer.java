package com.vk.core.serialize;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes and reads models field by field, either into a Parcel (so a model is also an Android
 * Parcelable) or into a byte stream (caches and inter-process blobs). Reads must mirror writes.
 * A StreamParcelable is written with its class name, so a reader needs only a class loader; its
 * class must hold a static CREATOR that is a {@link Creator}.
 */
public abstract class Serializer
{
    /**
     * createFromSerializer must read fields in the same order and of the same kinds that
     * serializeTo wrote them. newArray comes from Parcelable.Creator and is used by readArray.
     */
    public interface Creator<T> extends Parcelable.Creator<T>
    {
        T createFromSerializer(@NonNull Serializer s);

        @Override
        default T createFromParcel(Parcel source)
        {
            // A Parcel goes through the same reads as a stream, so one CREATOR serves both.
            return createFromSerializer(of(source));
        }
    }

    /**
     * A model that writes its fields into a Serializer; as a Parcelable it goes through the same
     * writes, so only serializeTo and a CREATOR are needed.
     */
    public interface StreamParcelable extends Parcelable
    {
        void serializeTo(@NonNull Serializer s);

        @Override
        default int describeContents()
        {
            return 0;
        }

        @Override
        default void writeToParcel(Parcel dest, int flags)
        {
            // Only the fields are written here; the Parcel framework writes the class name itself.
            // flags are not used.
            serializeTo(of(dest));
        }
    }

    /**
     * Base for models that would rather extend a class; it adds nothing to the interface.
     */
    public abstract static class StreamParcelableAdapter implements StreamParcelable
    {
    }

    // The primitives each backing store provides; everything else is built on them.

    public abstract void writeInt(int v);

    public abstract int readInt();

    public abstract void writeLong(long v);

    public abstract long readLong();

    public abstract void writeFloat(float v);

    public abstract float readFloat();

    public abstract void writeDouble(double v);

    public abstract double readDouble();

    public abstract void writeString(@Nullable String v);

    @Nullable
    public abstract String readString();

    public abstract void writeByteArray(@Nullable byte[] v);

    @Nullable
    public abstract byte[] readByteArray();

    /**
     * An Android Parcelable (or a Bundle) goes through a Parcel in both stores.
     */
    protected abstract void writeAndroidParcelable(@Nullable Parcelable p);

    @Nullable
    protected abstract <T extends Parcelable> T readAndroidParcelable(@Nullable ClassLoader loader);

    // Static entry points.

    public static Serializer of(@NonNull Parcel parcel)
    {
        return new ParcelSerializer(parcel);
    }

    public static Serializer of(@NonNull DataOutputStream out)
    {
        // Each stream serializer works in one direction; using the other direction throws
        // IllegalStateException.
        return new StreamSerializer(out, null);
    }

    public static Serializer of(@NonNull DataInputStream in)
    {
        return new StreamSerializer(null, in);
    }

    public static byte[] serialize(@Nullable StreamParcelable p)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The class name goes first, so deserialize needs no creator. For null the blob is only
        // the null-name marker: writeInt(-1), 4 bytes.
        of(new DataOutputStream(bytes)).writeStreamParcelable(p);
        return bytes.toByteArray();
    }

    @Nullable
    public static <T extends StreamParcelable> T deserialize(@NonNull byte[] blob, @Nullable ClassLoader loader)
    {
        // A truncated blob ends in an EOFException, thrown on as IllegalStateException.
        return of(new DataInputStream(new ByteArrayInputStream(blob))).readStreamParcelable(loader);
    }

    public static byte[] toByteArray(@Nullable List<? extends StreamParcelable> list)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        of(new DataOutputStream(bytes)).writeStreamParcelableList(list);
        return bytes.toByteArray();
    }

    @Nullable
    public static <T extends StreamParcelable> ArrayList<T> fromByteArray(@NonNull byte[] blob, @Nullable ClassLoader loader)
    {
        // Null items are dropped, so the list may be shorter than the one written.
        return of(new DataInputStream(new ByteArrayInputStream(blob))).readArrayList(loader);
    }

    // Scalars.

    public void writeBoolean(boolean v)
    {
        // A boolean takes a whole int, 4 bytes in a stream; any non-zero value reads back as true.
        writeInt(v ? 1 : 0);
    }

    public boolean readBoolean()
    {
        return readInt() != 0;
    }

    public void writeChar(char v)
    {
        writeInt(v);
    }

    public char readChar()
    {
        // A char is 16 bits, so the write through int and this cast lose nothing.
        return (char) readInt();
    }

    public void writeNullableInt(@Nullable Integer v)
    {
        // A presence flag comes first and the value only if present. In a stream null costs 4
        // bytes and 7 costs 8.
        writeBoolean(v != null);
        if (v != null)
        {
            writeInt(v);
        }
    }

    @Nullable
    public Integer readNullableInt()
    {
        return readBoolean() ? readInt() : null;
    }

    /**
     * Same layout as writeNullableInt, so either reader works for either writer.
     */
    public void writeInteger(@Nullable Integer v)
    {
        writeNullableInt(v);
    }

    @Nullable
    public Integer readInteger()
    {
        return readNullableInt();
    }

    public void writeNullableLong(@Nullable Long v)
    {
        writeBoolean(v != null);
        if (v != null)
        {
            writeLong(v);
        }
    }

    @Nullable
    public Long readNullableLong()
    {
        return readBoolean() ? readLong() : null;
    }

    // Models.

    public void writeStreamParcelable(@Nullable StreamParcelable p)
    {
        if (p == null)
        {
            // A null model is a null class name, and the reader stops there without reading any
            // fields.
            writeString(null);
        }
        else
        {
            // Readers look the class up by this name, so moving or renaming a model class makes
            // earlier blobs unreadable.
            writeString(p.getClass().getName());
            p.serializeTo(this);
        }
    }

    @Nullable
    public <T extends StreamParcelable> T readStreamParcelable(@Nullable ClassLoader loader)
    {
        String name = readString();
        if (name == null)
        {
            return null;
        }
        // Throws IllegalStateException when the class or its CREATOR cannot be found.
        Creator<T> creator = creatorOf(name, loader);
        return creator.createFromSerializer(this);
    }

    /**
     * Reads a model written by writeStreamParcelable with a known creator; the stored class name
     * only tells null apart.
     */
    @Nullable
    private <T> T readWith(Creator<T> creator)
    {
        // The stored name is read and dropped; the given creator builds the object whatever class
        // was written.
        return readString() == null ? null : creator.createFromSerializer(this);
    }

    @SuppressWarnings("unchecked")
    private static <T> Creator<T> creatorOf(String name, @Nullable ClassLoader loader)
    {
        try
        {
            // initialize=true runs static initializers, so a static CREATOR is set before it is
            // read. A null loader falls back to this class's loader.
            Class<?> cls = Class.forName(name, true, loader != null ? loader : Serializer.class.getClassLoader());
            Field field;
            try
            {
                // public, possibly inherited: a subclass may be rebuilt by its parent's CREATOR
                field = cls.getField("CREATOR");
            }
            catch (NoSuchFieldException e)
            {
                // a Kotlin companion property without @JvmField keeps a private static field
                field = cls.getDeclaredField("CREATOR");
                // Needed to read a private field.
                field.setAccessible(true);
            }
            // Static field, so get takes null. A CREATOR that is not a Serializer.Creator throws
            // ClassCastException here, and the catch below does not wrap it.
            return (Creator<T>) field.get(null);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("No Serializer.Creator in " + name, e);
        }
    }

    public void writeParcelable(@Nullable Parcelable p)
    {
        if (p instanceof StreamParcelable)
        {
            // Tag 1 marks a StreamParcelable; tag 0 marks any other Parcelable or null, and
            // readParcelable branches on it.
            writeInt(1);
            writeStreamParcelable((StreamParcelable) p);
        }
        else
        {
            writeInt(0);
            writeAndroidParcelable(p);
        }
    }

    @Nullable
    public <T extends Parcelable> T readParcelable(@Nullable ClassLoader loader)
    {
        // Only exactly 1 takes the stream path; any other tag reads an Android parcelable.
        if (readInt() == 1)
        {
            StreamParcelable p = readStreamParcelable(loader);
            //noinspection unchecked
            return (T) p;
        }
        return readAndroidParcelable(loader);
    }

    public void writeBundle(@Nullable Bundle b)
    {
        writeAndroidParcelable(b);
    }

    @Nullable
    public Bundle readBundle(@Nullable ClassLoader loader)
    {
        // Bundle is a framework class, so it is read with the framework's loader. The caller's
        // loader is set on the bundle for reading its values.
        Bundle b = readAndroidParcelable(Bundle.class.getClassLoader());
        if (b != null && loader != null)
        {
            b.setClassLoader(loader);
        }
        return b;
    }

    public void writeSerializable(@Nullable Serializable v)
    {
        if (v == null)
        {
            writeByteArray(null);
            return;
        }
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(v);
            // Closing flushes the object stream's buffered data before the bytes are taken.
            out.close();
            writeByteArray(bytes.toByteArray());
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T readSerializable()
    {
        byte[] blob = readByteArray();
        if (blob == null)
        {
            return null;
        }
        try
        {
            // The cast is unchecked, so a stored object of another type fails where the caller
            // uses it.
            return (T) new ObjectInputStream(new ByteArrayInputStream(blob)).readObject();
        }
        catch (IOException | ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    // Lists and arrays: a size, -1 for null, then the items.

    public void writeStreamParcelableList(@Nullable List<? extends StreamParcelable> list)
    {
        if (list == null)
        {
            // -1 marks a null list and 0 an empty one, so the two stay apart on reading.
            writeInt(-1);
            return;
        }
        writeInt(list.size());
        for (StreamParcelable p : list)
        {
            writeStreamParcelable(p);
        }
    }

    /**
     * writeList, writeTypedList and writePolymorphicList all write class names, so both
     * readArrayList forms can read them back.
     */
    public void writeList(@Nullable List<? extends StreamParcelable> list)
    {
        writeStreamParcelableList(list);
    }

    public void writeTypedList(@Nullable List<? extends StreamParcelable> list)
    {
        writeStreamParcelableList(list);
    }

    public void writePolymorphicList(@Nullable List<? extends StreamParcelable> list)
    {
        writeStreamParcelableList(list);
    }

    public <T extends StreamParcelable> void writeArray(@Nullable T[] array)
    {
        // Arrays.asList wraps the array without copying it.
        writeStreamParcelableList(array == null ? null : java.util.Arrays.asList(array));
    }

    @Nullable
    public <T extends StreamParcelable> ArrayList<T> readArrayList(@Nullable ClassLoader loader)
    {
        int size = readInt();
        if (size < 0)
        {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
        {
            T item = readStreamParcelable(loader);
            // Null items are dropped, so later items move up: [a, null, b] reads back as [a, b].
            if (item != null)
            {
                list.add(item);
            }
        }
        return list;
    }

    @Nullable
    public <T> ArrayList<T> readArrayList(@NonNull Creator<T> creator)
    {
        return readStreamParcelableArrayList(creator);
    }

    @Nullable
    public <T> ArrayList<T> readStreamParcelableArrayList(@NonNull Creator<T> creator)
    {
        int size = readInt();
        if (size < 0)
        {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
        {
            T item = readWith(creator);
            if (item != null)
            {
                list.add(item);
            }
        }
        return list;
    }

    @Nullable
    public <T extends StreamParcelable> List<T> readStreamParcelableList(@Nullable ClassLoader loader)
    {
        return readArrayList(loader);
    }

    @Nullable
    public <T> List<T> readStreamParcelableList(@NonNull Creator<T> creator)
    {
        return readStreamParcelableArrayList(creator);
    }

    @Nullable
    public <T extends StreamParcelable> List<T> readList(@Nullable ClassLoader loader)
    {
        return readArrayList(loader);
    }

    @Nullable
    public <T> List<T> readList(@NonNull Creator<T> creator)
    {
        return readStreamParcelableArrayList(creator);
    }

    @Nullable
    public <T> List<T> readTypedList(@NonNull Creator<T> creator)
    {
        return readStreamParcelableArrayList(creator);
    }

    @Nullable
    public <T> ArrayList<T> readTypedArrayList(@NonNull Creator<T> creator)
    {
        return readStreamParcelableArrayList(creator);
    }

    @Nullable
    public <T> ArrayList<T> createTypedArrayList(@NonNull Creator<T> creator)
    {
        return readStreamParcelableArrayList(creator);
    }

    @Nullable
    public <T extends StreamParcelable> List<T> readPolymorphicList(@Nullable ClassLoader loader)
    {
        return readArrayList(loader);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T[] readArray(@NonNull Creator<T> creator)
    {
        ArrayList<T> list = readStreamParcelableArrayList(creator);
        // newArray gives an array of the right element type and size, which toArray fills in
        // place.
        return list == null ? null : list.toArray(creator.newArray(list.size()));
    }

    public void writeParcelableList(@Nullable List<? extends Parcelable> list)
    {
        if (list == null)
        {
            writeInt(-1);
            return;
        }
        writeInt(list.size());
        for (Parcelable p : list)
        {
            // Each item carries its own stream/Android tag.
            writeParcelable(p);
        }
    }

    @Nullable
    public <T extends Parcelable> List<T> readParcelableList(@Nullable ClassLoader loader)
    {
        int size = readInt();
        if (size < 0)
        {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
        {
            T item = readParcelable(loader);
            if (item != null)
            {
                list.add(item);
            }
        }
        return list;
    }

    @Nullable
    public <T extends StreamParcelable> List<T> readParcelableList(@NonNull Creator<T> creator)
    {
        int size = readInt();
        if (size < 0)
        {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
        {
            // Every item must carry tag 1; an Android parcelable anywhere aborts the read, naming
            // its index.
            if (readInt() != 1)
            {
                throw new IllegalStateException("Not a StreamParcelable at " + i);
            }
            T item = readWith(creator);
            if (item != null)
            {
                list.add(item);
            }
        }
        return list;
    }

    public void writeSerializableList(@Nullable List<? extends Serializable> list)
    {
        // A List is not necessarily Serializable while ArrayList is, and the reader always gets an
        // ArrayList back, whatever list type was passed. The items themselves must still be
        // serializable.
        writeSerializable(list == null ? null : new ArrayList<>(list));
    }

    @Nullable
    public <T extends Serializable> List<T> readSerializableList()
    {
        return readSerializable();
    }

    public void writeStringList(@Nullable List<String> list)
    {
        if (list == null)
        {
            writeInt(-1);
            return;
        }
        writeInt(list.size());
        for (String s : list)
        {
            writeString(s);
        }
    }

    @Nullable
    public ArrayList<String> readStringArrayList()
    {
        int size = readInt();
        if (size < 0)
        {
            return null;
        }
        ArrayList<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
        {
            // Null strings are kept in place, unlike null models.
            list.add(readString());
        }
        return list;
    }

    @Nullable
    public ArrayList<String> getStringArrayList()
    {
        return readStringArrayList();
    }

    @Nullable
    public List<String> readStringList()
    {
        return readStringArrayList();
    }

    public void writeStringArray(@Nullable String[] array)
    {
        writeStringList(array == null ? null : java.util.Arrays.asList(array));
    }

    @Nullable
    public String[] readStringArray()
    {
        ArrayList<String> list = readStringArrayList();
        // An empty array lets toArray allocate one of the right size.
        return list == null ? null : list.toArray(new String[0]);
    }

    public void writeIntArray(@Nullable int[] array)
    {
        if (array == null)
        {
            writeInt(-1);
            return;
        }
        // The length comes first, or -1 for null. In a stream, {7, 8} takes 12 bytes.
        writeInt(array.length);
        for (int v : array)
        {
            writeInt(v);
        }
    }

    @Nullable
    public int[] readIntArray()
    {
        int size = readInt();
        if (size < 0)
        {
            return null;
        }
        int[] array = new int[size];
        for (int i = 0; i < size; i++)
        {
            array[i] = readInt();
        }
        return array;
    }

    /**
     * Reads what writeIntArray wrote, boxed.
     */
    @Nullable
    public List<Integer> readIntList()
    {
        // Reads the layout of writeIntArray.
        int[] array = readIntArray();
        if (array == null)
        {
            return null;
        }
        ArrayList<Integer> list = new ArrayList<>(array.length);
        for (int v : array)
        {
            list.add(v);
        }
        return list;
    }

    /**
     * Backed by a Parcel: the Parcelable path of every StreamParcelable.
     */
    private static final class ParcelSerializer extends Serializer
    {
        private final Parcel parcel;

        ParcelSerializer(Parcel parcel)
        {
            this.parcel = parcel;
        }

        @Override
        public void writeInt(int v)
        {
            parcel.writeInt(v);
        }

        @Override
        public int readInt()
        {
            return parcel.readInt();
        }

        @Override
        public void writeLong(long v)
        {
            parcel.writeLong(v);
        }

        @Override
        public long readLong()
        {
            return parcel.readLong();
        }

        @Override
        public void writeFloat(float v)
        {
            parcel.writeFloat(v);
        }

        @Override
        public float readFloat()
        {
            return parcel.readFloat();
        }

        @Override
        public void writeDouble(double v)
        {
            parcel.writeDouble(v);
        }

        @Override
        public double readDouble()
        {
            return parcel.readDouble();
        }

        @Override
        public void writeString(@Nullable String v)
        {
            parcel.writeString(v);
        }

        @Nullable
        @Override
        public String readString()
        {
            return parcel.readString();
        }

        @Override
        public void writeByteArray(@Nullable byte[] v)
        {
            parcel.writeByteArray(v);
        }

        @Nullable
        @Override
        public byte[] readByteArray()
        {
            // createByteArray is the read that pairs with writeByteArray, null included.
            return parcel.createByteArray();
        }

        @Override
        protected void writeAndroidParcelable(@Nullable Parcelable p)
        {
            parcel.writeParcelable(p, 0);
        }

        @Nullable
        @Override
        protected <T extends Parcelable> T readAndroidParcelable(@Nullable ClassLoader loader)
        {
            return parcel.readParcelable(loader);
        }
    }

    /**
     * Backed by a data stream: blobs for caches and other processes. An IOException here means a
     * broken store and is thrown on as IllegalStateException.
     */
    private static final class StreamSerializer extends Serializer
    {
        @Nullable
        private final DataOutputStream out;
        @Nullable
        private final DataInputStream in;

        StreamSerializer(@Nullable DataOutputStream out, @Nullable DataInputStream in)
        {
            this.out = out;
            this.in = in;
        }

        private DataOutputStream out()
        {
            // Guards use in the wrong direction; a stream serializer has only one of out and in.
            if (out == null)
            {
                throw new IllegalStateException("Serializer opened for reading");
            }
            return out;
        }

        private DataInputStream in()
        {
            if (in == null)
            {
                throw new IllegalStateException("Serializer opened for writing");
            }
            return in;
        }

        @Override
        public void writeInt(int v)
        {
            try
            {
                out().writeInt(v);
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int readInt()
        {
            try
            {
                return in().readInt();
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void writeLong(long v)
        {
            try
            {
                out().writeLong(v);
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public long readLong()
        {
            try
            {
                return in().readLong();
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void writeFloat(float v)
        {
            // Stored as raw IEEE bits, so 1.0f is written as 0x3F800000. Infinities and -0.0 come
            // back unchanged; every NaN comes back as the one canonical NaN.
            writeInt(Float.floatToIntBits(v));
        }

        @Override
        public float readFloat()
        {
            return Float.intBitsToFloat(readInt());
        }

        @Override
        public void writeDouble(double v)
        {
            writeLong(Double.doubleToLongBits(v));
        }

        @Override
        public double readDouble()
        {
            return Double.longBitsToDouble(readLong());
        }

        @Override
        public void writeString(@Nullable String v)
        {
            // The prefix is the UTF-8 byte count, not the char count: "hé" is 3 bytes and takes 7
            // with its length.
            writeByteArray(v == null ? null : v.getBytes(StandardCharsets.UTF_8));
        }

        @Nullable
        @Override
        public String readString()
        {
            byte[] bytes = readByteArray();
            return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
        }

        @Override
        public void writeByteArray(@Nullable byte[] v)
        {
            if (v == null)
            {
                // -1 marks null, and 0 marks an empty array.
                writeInt(-1);
                return;
            }
            writeInt(v.length);
            try
            {
                out().write(v);
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e);
            }
        }

        @Nullable
        @Override
        public byte[] readByteArray()
        {
            int size = readInt();
            if (size < 0)
            {
                return null;
            }
            byte[] bytes = new byte[size];
            try
            {
                // readFully throws EOFException when the stream ends before size bytes.
                in().readFully(bytes);
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e);
            }
            return bytes;
        }

        @Override
        protected void writeAndroidParcelable(@Nullable Parcelable p)
        {
            // An Android parcelable is marshalled into a pooled Parcel and kept as a byte array.
            // The finally returns the Parcel to the pool even if writing throws.
            Parcel parcel = Parcel.obtain();
            try
            {
                parcel.writeParcelable(p, 0);
                writeByteArray(parcel.marshall());
            }
            finally
            {
                parcel.recycle();
            }
        }

        @Nullable
        @Override
        protected <T extends Parcelable> T readAndroidParcelable(@Nullable ClassLoader loader)
        {
            byte[] bytes = readByteArray();
            if (bytes == null)
            {
                return null;
            }
            Parcel parcel = Parcel.obtain();
            try
            {
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the position at the end, so it must go back to 0 before
                // reading.
                parcel.setDataPosition(0);
                return parcel.readParcelable(loader);
            }
            finally
            {
                parcel.recycle();
            }
        }
    }
}
