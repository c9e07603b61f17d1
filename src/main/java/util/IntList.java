/*
 * Keeps values in a plain int array with a separate size. The array only grows, doubling or
 * jumping straight to the needed length, and clear or removeValue never shrink it; get and set
 * check against size, so slots past it are unreachable.
 */
package util;

import java.util.Arrays;

/**
 * A growable list of ints, without boxing.
 */
public class IntList {
    private int[] data;
    private int size;

    public IntList() {
        this(8);
    }

    public IntList(int capacity) {
        // At least one slot, so a zero or negative capacity still gives a usable array.
        data = new int[Math.max(capacity, 1)];
    }

    public IntList(java.util.Collection<Integer> values) {
        this(values.size());
        for (Integer v : values) {
            // Each element is unboxed, so a null in values throws NullPointerException.
            add(v);
        }
    }

    public boolean contains(int value) {
        for (int i = 0; i < size; i++) {
            if (data[i] == value) {
                return true;
            }
        }
        return false;
    }

    public void add(int value) {
        ensureCapacity(size + 1);
        data[size++] = value;
    }

    public int get(int index) {
        checkIndex(index);
        return data[index];
    }

    public void set(int index, int value) {
        checkIndex(index);
        data[index] = value;
    }

    /** Removes the first element equal to value; returns whether one was found. */
    public boolean removeValue(int value) {
        for (int i = 0; i < size; i++) {
            if (data[i] == value) {
                // Shifts the tail left by one to keep order. Example: [4, 7, 9] removing 7 copies
                // 9 into index 1, and size goes from 3 to 2.
                System.arraycopy(data, i + 1, data, i, size - i - 1);
                size--;
                return true;
            }
        }
        return false;
    }

    public void clear() {
        size = 0;
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * Sets the size to newSize; the values up to it read 0.
     */
    public void resize(int newSize) {
        ensureCapacity(newSize);
        // A negative newSize makes Arrays.fill throw before size changes.
        Arrays.fill(data, 0, newSize, 0);
        size = newSize;
    }

    private void ensureCapacity(int capacity) {
        if (capacity > data.length) {
            // Example: with length 8, adding a ninth value asks for 9 and gets max(9, 16) = 16.
            data = Arrays.copyOf(data, Math.max(capacity, data.length * 2));
        }
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
    }
}
