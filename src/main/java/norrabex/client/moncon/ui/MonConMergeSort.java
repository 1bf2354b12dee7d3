/*
 * Sorts an array in place with a top-down merge sort that asks the subclass to compare elements by
 * index. sort keeps the array and a scratch array in fields for the length of the run, so
 * compareElementsAt can read toSort; because of these fields one instance must not sort two arrays
 * at once.
 */
package norrabex.client.moncon.ui;

/**
 * Merge sort of an object array; subclasses compare two of its elements.
 */
public abstract class MonConMergeSort {

    protected Object[] toSort;
    protected Object[] swapSpace;

    public void sort(Object[] array) {
        // Null, empty and one-element arrays are left as they are.
        if (array != null && array.length > 1) {
            toSort = array;
            swapSpace = new Object[array.length];
            mergeSort(0, array.length - 1);
            // Clearing the fields leaves the instance holding no reference to the caller's array.
            swapSpace = null;
            toSort = null;
        }
    }

    /**
     * Negative, zero or positive as the element at a sorts before, with or after the one at b.
     */
    public abstract int compareElementsAt(int a, int b);

    protected void mergeSort(int begin, int end) {
        if (begin != end) {
            // E.g. indices 0 to 4 split into 0 to 2 and 3 to 4.
            int mid = (begin + end) / 2;
            mergeSort(begin, mid);
            mergeSort(mid + 1, end);
            merge(begin, mid, end);
        }
    }

    protected void merge(int begin, int middle, int end) {
        int firstHalf = begin;
        int secondHalf = middle + 1;
        int count = begin;
        while (firstHalf <= middle && secondHalf <= end) {
            // Takes from the second half only when it is strictly smaller, so equal elements keep
            // their order and the sort is stable.
            if (compareElementsAt(secondHalf, firstHalf) < 0) {
                swapSpace[count++] = toSort[secondHalf++];
            } else {
                swapSpace[count++] = toSort[firstHalf++];
            }
        }
        while (firstHalf <= middle) {
            swapSpace[count++] = toSort[firstHalf++];
        }
        while (secondHalf <= end) {
            swapSpace[count++] = toSort[secondHalf++];
        }
        // Copies the merged run back, so indices passed to compareElementsAt always refer to the
        // current contents of toSort.
        System.arraycopy(swapSpace, begin, toSort, begin, end - begin + 1);
    }
}
