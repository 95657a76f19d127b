package au.edu.drarinex.msa.ui;

import java.util.Iterator;

public class CyclicIterator {

    /**
     * Convert an array of items into an iterator that cycles through them
     * indefinitely.
     * @param items Array of items to iterate cyclically.
     */
    public static <E> Iterator<E> cycle(final E[] items) {
        return new Iterator<E>() {
            private int index = 0;

            @Override
            public boolean hasNext() {
                // Never runs out. It stays true forever for a non-empty array and is false from
                // the start for an empty one, so callers must bound their own loops.
                return (items.length > 0);
            }

            @Override
            public E next() {
                // Wraps to the first item after the last one. With 3 items, calls return indexes
                // 0, 1, 2, 0, 1, …
                if (index == items.length) index = 0;
                return items[index++];
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
