package com.mm.android.direct.widget.wheel;

import java.util.List;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
@SuppressWarnings("UnusedDeclaration")
public class ArrayWheelAdapter<T> implements WheelAdapter {
	
    private List<T> items;

    private int length;

    public static final int DEFAULT_LENGTH = -1;

	/**
     * Constructor
     * @param items the items
     */
	public ArrayWheelAdapter(List<T> items) {
		this(items, DEFAULT_LENGTH);
	}
	
    /**
     * Constructor
     * @param items the items
     * @param length the max items length
     */
    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public String getItem(int index) {
        // An empty list gives null. Any out-of-range index, negative ones included, falls back to
        // the last item.
        if (items.size() == 0) {
            return null;
        }
        if (index >= 0 && index < items.size()) {
            return items.get(index).toString();
        }
        return items.get(items.size() - 1).toString();
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int getMaximumLength() {
        // Computed once from the longest toString() and kept in length. Example: "5" and "12" give
        // 3. If every item is empty, it is recomputed on each call.
        if (length <= 0) {
            for (T o : items) {
                length = Math.max(length, o.toString().length());
            }
        }
        return length + 1;
    }
}
